/*
 * Shows the screenshot or recording that was just saved. The launch extras set the title and
 * whether the play icon is shown. A coroutine then resolves the content Uri to a File off the main
 * thread. Back on the main thread, it loads the preview and wires the view, share and edit
 * listeners. Without a Uri the screen closes, and every close plays a fade.
 */
package com.valvivia.dev.screen.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valvivia.dev.screen.recorder.R
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ResultActionClickListener
import permission.NativeAdListener
import permission.ResultClickListener

class ResultShowActivity : AppCompatActivity() {

    companion object {
        //图片
        private const val TYPE_IMG = "extra_key_image"

        //视频
        private const val TYPE_VIDEO = "extra_key_video"

        /**
         * Callers must pass the same strings as TYPE_IMG or TYPE_VIDEO, since those constants are
         * private. FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service, start
         * this screen.
         */
        fun start(context: Context, type: String?, uri: Uri?, filePath: String?) {
            context.startActivity(Intent(context, ResultShowActivity::class.java).apply {
                putExtra("type", type)
                putExtra("uri", uri)
                putExtra("filePath", filePath)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_show)
        AdManager.getList(this, 1, NativeAdListener(this))
        //设置全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // An empty payload is posted on refresh_key each time the screen is created, so observers
        // of that key are notified even when the screen then closes because the Uri is missing.
        LiveEventBus.get<Any>("refresh_key").post("")

        //接收传递过来的相关数据
        val type =
            intent.getStringExtra("type") ?: TYPE_IMG
        // A missing type has already defaulted to the image case above; a missing Uri is handled
        // only later, inside the coroutine.
        val uri: Uri? = intent.getParcelableExtra("uri")
        // A missing filePath falls back to an empty string, which is only used when the Uri does
        // not resolve to a file.
        val filePath =
            intent.getStringExtra("filePath") ?: ""
        // Tapping the backdrop and tapping the close icon both dismiss the screen.
        findViewById<FrameLayout>(R.id.root_layout).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener {
                finish()
            }
        // A type matching neither constant leaves the layout's own title and play-icon visibility
        // untouched.
        if (type == TYPE_IMG) {
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.screenshot_success)
            findViewById<ImageView>(R.id.iv_video_play).visibility = View.GONE
        } else if (type == TYPE_VIDEO) {
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.screen_record_success)
            findViewById<ImageView>(R.id.iv_video_play).visibility = View.VISIBLE
        }
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // holder is handed to ResultClickListener, so it carries whichever File is chosen
                // below.
                val holder = Ref.ObjectRef<File>()
                var fileStr = filePath
                // uri2File gives null when the Uri cannot be mapped to a local file. In that case
                // fileStr keeps the passed path and holder falls back to a File built from that
                // same path.
                holder.element = UriUtils.uri2File(uri)
                if (holder.element != null) {
                    fileStr = holder.element.absolutePath
                } else {
                    holder.element = File(filePath)
                }
                // Views are touched only after switching back to the main thread. The file lookup
                // above runs even when uri is null, because the null check happens here.
                withContext(Dispatchers.Main) {
                    when {
                        uri != null -> {
                            Glide.with(this@ResultShowActivity)
                                .load(uri)
                                .into(findViewById<ImageView>(R.id.iv_content))
                            findViewById<ImageView>(R.id.iv_content)
                                .setOnClickListener(ResultClickListener(type, this@ResultShowActivity, uri, fileStr, holder))
                            // Share receives the Uri and type, while edit receives the resolved
                            // path, so editing works on fileStr rather than on the Uri.
                            findViewById<ImageView>(R.id.btn_share)
                                .setOnClickListener(ResultActionClickListener(this@ResultShowActivity, uri, type))
                            findViewById<ImageView>(R.id.btn_edit)
                                .setOnClickListener(
                                    ResultActionClickListener(type, this@ResultShowActivity, fileStr)
                                )
                        }
                        else -> {
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * The fade is applied after every finish, including those from the click handlers and from a
     * missing Uri.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out)
    }
}
