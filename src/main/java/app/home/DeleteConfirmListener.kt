/*
 * Deletes the selected media when a dialog button is pressed, choosing the route by Android
 * version. On Android 11 and later it hands the system a MediaStore delete request through the
 * fragment's intentSenderLauncher, and the outcome arrives with that result. On Android 10 it
 * deletes the rows itself with one ContentResolver call, and on older versions it deletes the
 * files directly. A direct deletion that succeeds closes edit mode for the tab, shows a toast and
 * reloads the fragment.
 */
package app.home

import android.content.DialogInterface
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.IntentSenderRequest
import model.MediaItem
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.main.HomeActivity

class DeleteConfirmListener(val fragment: BaseMediaFragment<*>, val models: List<MediaItem>, val activity: HomeActivity, val tabIndex: Int) : DialogInterface.OnClickListener {
     override fun onClick(dialog: DialogInterface?, which: Int) {
        var success : Boolean = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = Utils.getApp().contentResolver
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                // Android 11+
                val uris = models.map { it.getUri() }
                val deleteRequest = MediaStore.createDeleteRequest(resolver, uris)
    
                val request = IntentSenderRequest.Builder(deleteRequest).build()
                fragment.intentSenderLauncher.launch(request)
                // The user still has to confirm in the system dialog, so the success steps below
                // are skipped here.
                success = false
            }else {
    
                try {
                    // Tab 0 lists videos, the other list tab images; one placeholder per selected id.
                    val table = if (tabIndex == 0) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    // A result of zero or less counts as failure. For example, ids 12 and 15 give
                    // the selection "_id IN (?,?)" with the arguments "12" and "15".
                    if (resolver.delete(table, MediaStore.MediaColumns._ID + " IN (" + models.joinToString(",") { "?" } + ")", models.map { it.getId().toString() }.toTypedArray()) <= 0) {
                        success = false
                    }
                } catch (e: java.lang.Exception) {
                    LogUtils.e(e)
                    success = false
                }
                if (!success) {
                    ToastUtils.showShort(R.string.delete_failed)
                }
            }
        } else {
            // The results of FileUtils.delete are not checked, so success stays true and the
            // success steps below run.
            models.map { it.getFile() }.forEach{ FileUtils.delete(it) }
        }
    
        if (success) {
            activity.exitEditMode(tabIndex)
            ToastUtils.showShort(R.string.delete_success)
            fragment.refreshData(false)
        }
    }
}
