/*
 * Wraps the system screen-capture consent screen as an activity-result contract. The launched
 * intent comes from MediaProjectionManager, and the result code and data come back together as one
 * ActivityResult.
 */
package app.capture

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

class ScreenCaptureContract : ActivityResultContract<Unit, ActivityResult>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        val manager = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        return manager.createScreenCaptureIntent()
    }

    /**
     * Both values pass through unchanged, so the caller checks the result code itself.
     */
    override fun parseResult(resultCode: Int, data: Intent?): ActivityResult {
        return ActivityResult(resultCode, data)
    }

}
