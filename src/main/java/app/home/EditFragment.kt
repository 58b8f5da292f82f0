/*
 * Shows the edit tab, where two cards open a single-item gallery picker, one for videos and one
 * for photos, and start MediaActivity with the chosen item's path. The picker's answer comes
 * through MediaSelectCallback, which reduces it to the first item, or to null on an empty result
 * or a cancel. Each time the view is created, the fragment destroys the native ads held under the
 * previous token and requests new ones. It keeps the new token so onDestroy can release those ads.
 */
package app.home

import app.ads.AdManager
import app.home.NativeAdListener
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.valvivia.dev.screen.recorder.R

class EditFragment : Fragment() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Turns the picker's list into a single item: the first entry, or null when the list is null
     * or empty and when the pick is cancelled.
     */
    class MediaSelectCallback(private val callback: ((LocalMedia?) -> Unit)?) : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: MutableList<LocalMedia>?) {
            LogUtils.log(LogUtils.D, "EditFragment", "result=${result?.joinToString()}")
            callback?.invoke(if (result != null && result.size > 0) result[0] else null)
        }

        override fun onCancel() {
            callback?.invoke(null)
        }
    }

    fun openMediaPicker(isImage: Boolean, callback: ((LocalMedia?) -> Unit)?) {
        val model = PictureSelector.create(this)
            .openGallery(if (isImage) PictureMimeType.ofImage() else PictureMimeType.ofVideo())
            .theme(R.style.picture_default_style)
        // The shared GlideImageEngine is created only if it is still null after the class lock is
        // taken, and every later picker reuses it.
        if (GlideImageEngine.instance == null) {
            synchronized(GlideImageEngine::class.java) {
                if (GlideImageEngine.instance == null) {
                    GlideImageEngine.instance = GlideImageEngine()
                }
            }
        }
        // With single selection and direct return, one tap ends the picker. Camera capture is off
        // and the grid shows three columns.
        model.imageEngine(GlideImageEngine.instance)
            .selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(true)
            .isCamera(false)
            .imageSpanCount(3)
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_enter,R.anim.picture_anim_exit))
            .forResult(MediaSelectCallback(callback))
    }
    
    
    
    
    private var nativeAdToken : String? = null
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    
        // Ads from an earlier view are released before new ones are requested. The token stays
        // null when there is no host activity.
        AdManager.destroyAllNativeAd(nativeAdToken)
        nativeAdToken = activity?.let {
            AdManager.getList(it, 1, NativeAdListener(this@EditFragment))
        }
    
        view.findViewById<CardView>(R.id.edit_video_layout)?.setOnClickListener { v ->
            openMediaPicker(false){
                // A cancelled or empty pick, or an item with no path, ends the callback without
                // starting MediaActivity.
                it ?: return@openMediaPicker
                activity?.let { ctx ->
                    ctx.startActivity(Intent(ctx, MediaActivity::class.java).apply {
                        putExtra("media", it.path ?: return@openMediaPicker)
                    })
                }
            }
        }
        view.findViewById<CardView>(R.id.edit_photo_layout)?.setOnClickListener { v ->
            openMediaPicker(true) {
                it ?: return@openMediaPicker
                activity?.let { ctx ->
                    ctx.startActivity(Intent(ctx, MediaActivity::class.java).apply {
                        putExtra("media", it.path ?: return@openMediaPicker)
                    })
                }
            }
        }
    }

    /**
     * Releases the ads under the last token once the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdManager.destroyAllNativeAd(nativeAdToken)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edit, container, false)
    }

}
