/*
 * One object implements eight callback interfaces for camera setup, picture preview, image editing
 * and the video list. Each public constructor fixes kind for its target type. Most handlers just
 * cast target, while accept and onViewTap pick a branch by kind. In the editing kinds, a result
 * arrives as a bitmap, is set as the main image through the fragment's edit activity, and usually
 * sends the fragment back to the main menu. The camera kinds complete a future from another
 * future, fill in the process camera provider, and keep the camera use cases' rotation matched to
 * the device.
 */
package androidx.camera.core.impl.utils.futures

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast

import androidx.arch.core.util.Function
import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.ContextUtil
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.CameraController
import androidx.camera.view.RotationProvider
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.luck.picture.lib.PictureExternalPreviewActivity
import com.luck.picture.lib.adapter.PictureSimpleFragmentAdapter
import com.luck.picture.lib.photoview.OnViewTapListener
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.preview.SimplePlayer

import app.media.adapter.VideoItemAdapter as VideoAdapter

import stickers.ColorAdapter

import com.google.common.util.concurrent.ListenableFuture

import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import app.home.MainFragment

import imageedit.AdjustFragment
import imageedit.ApplyFragment
import imageedit.PreviewFragment
import imageedit.SaveFragment
import fragments.StickerFragment
import imageedit.TextFragment
import fragments.FilterFragment
import com.blankj.utilcode.util.ActivityUtils

import com.chad.library.adapter.base.listener.OnItemClickListener as ItemClickListener

import overlay.OverlayFragment

import com.chad.library.adapter.base.BaseQuickAdapter as ItemAdapter

import io.reactivex.functions.Consumer as ResultConsumer

import toolbox.ToolFragment

import com.scwang.smart.refresh.layout.api.RefreshLayout

// Shared callback object; [kind] tells which target type and handler are in use.
class SharedCallback private constructor(
  val kind: Int,
  val target: Any
) :
  CallbackToFutureAdapter.Resolver<Any?>,
  Function<Any?, Any?>,
  RotationProvider.Listener,
  OnViewTapListener,
  ResultConsumer<Any?>,
  ColorAdapter.OnColorSelectedListener,
  OnRefreshListener,
  ItemClickListener
{

  // Each constructor fixes kind for its target type. Every handler casts target to one type, so
  // calling a handler meant for another kind throws ClassCastException.
  constructor(target: ListenableFuture<*>):this(0,target)

  // Kind 1 serves apply, which turns a CameraX instance into the process camera provider.
  constructor(target: Context):this(1,target)

  // Kind 2 serves onRotationChanged.
  constructor(target: CameraController):this(2,target)

  // Kinds 3 and 4 both leave the preview on a tap; onViewTap is the only place that tells them
  // apart.
  constructor(target: PictureExternalPreviewActivity.SimpleFragmentAdapter):this(3, target)

  constructor(target: PictureSimpleFragmentAdapter):this(4, target)

  // Kind 5 is the save screen's error consumer in accept.
  constructor(target: SaveFragment):this(5, target)

  constructor(target: PreviewFragment):this(6, target)

  constructor(target: AdjustFragment):this(7, target)

  constructor(target: ApplyFragment): this(8, target)

  constructor(target: StickerFragment): this(9, target)

  constructor(target: TextFragment): this(10, target)

  constructor(target: ToolFragment): this(11, target)

  constructor(target: OverlayFragment): this(12, target)

  // Kind 13 serves both pull to refresh and row taps in the video list.
  constructor(target: MainFragment): this(13, target)

  // Kind 16 consumes filter results in accept.
  constructor(target: FilterFragment): this(16, target)

  override fun onColorSelected(selectedColor: Int) {
    // Only a TextFragment target works here. The color is stored and also applied to the text
    // input.
    val fragment = target as TextFragment
    fragment.textColor = selectedColor
    fragment.textInput.setTextColor(selectedColor)
  }

  override fun accept(item: Any?) {
    // Every branch but kind 5 expects a Bitmap that may be null. Kind 5 expects a non-null
    // Throwable.
    when(kind) {
      // A null bitmap keeps the current preview; a real one is shown and also kept as
      // previewBitmap for the fragment.
      6 -> {
        val fragment = target as PreviewFragment
        val bitmap = item as Bitmap?
        if (bitmap != null) {
          fragment.editActivity.mainImage.setImageBitmap(bitmap)
          fragment.previewBitmap = bitmap
        }
      }
      7 -> {
        val fragment = target as AdjustFragment
        val bitmap = item as Bitmap?
        if (bitmap != null) {
          // The previous bitmap is recycled unless it already is. A null result leaves the current
          // image untouched.
          fragment.currentBitmap?.takeIf { previous: Bitmap ->
            !previous.isRecycled
          }?.recycle()

          // Set first, so the image view and resultBitmap then point at the same new bitmap.
          fragment.currentBitmap = bitmap
          fragment.editActivity.mainImage.setImageBitmap(fragment.currentBitmap)
          fragment.resultBitmap = fragment.currentBitmap
        }
      }
      // Only a non-null result replaces the main image and closes the apply screen; a null result
      // leaves both as they are.
      8 -> {
        val fragment = target as ApplyFragment
        val bitmap = item as Bitmap?
        bitmap?.also {
          fragment.editActivity.changeMainBitmap(it, true)
          fragment.backToMain()
        }
      }
      9 -> {
        val fragment = target as StickerFragment
        val bitmap = item as Bitmap?
        bitmap?.also {
          // Stickers are cleared before the new bitmap replaces the main image.
          fragment.stickerView.items.clear()
          fragment.stickerView.invalidate()
          fragment.editActivity.changeMainBitmap(it, true)
          fragment.backToMain()
        }
      }
      // Unlike kinds 8 and 9, a null bitmap is passed straight to changeMainBitmap, and the tool
      // screen still closes.
      11 -> {
        val fragment = (target as ToolFragment)
        val bitmap = item as Bitmap?
        fragment.editActivity.changeMainBitmap(bitmap, true)
        fragment.backToMain()
      }
      16 -> {
        // A filter result: shown in the main image and kept as the filter's current bitmap.
        val fragment = target as FilterFragment
        val bitmap = item as Bitmap?
        if (bitmap != null) {
          fragment.editActivity.mainImage.setImageBitmap(bitmap)
          fragment.currentBitmap = bitmap
        }
      }
      5 -> {
        val fragment = target as SaveFragment
        // A null item fails this cast. The loading indicator is hidden before the error toast.
        val e = item as Throwable
        e.printStackTrace()
        fragment.hideLoading()
        Toast.makeText(
          fragment.context,
          fragment.getString(R.string.save_error),
          Toast.LENGTH_SHORT
        ).show()
      }
      else -> {
        // Every kind not listed above, including 12, is handled as an OverlayFragment.
        val fragment = target as OverlayFragment
        // Like kind 11, a null bitmap is passed on as it is; the overlay drawing is cleared
        // whatever the result.
        val bitmap = item as Bitmap?
        fragment.overlayView.clear()
        fragment.editActivity.changeMainBitmap(bitmap, true)
        fragment.backToMain()
      }
    }
  }

  // input must be a CameraX instance or the cast throws. The Function result is the shared
  // provider after these two fields are set.
  override fun apply(input: Any?): ProcessCameraProvider? {
    val context = target as Context
    val cameraX = input as CameraX
    // The object held in ProcessCameraProvider.sAppInstance is updated and returned; no new one is made. It
    // stores the application context, not target itself.
    val companion = ProcessCameraProvider.sAppInstance
    companion.mCameraX = cameraX
    companion.mContext = ContextUtil.getApplicationContext(context)
    return companion
  }


  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
    // Kind 0 only: target is the source future given to the constructor, and this completer
    // finishes the future being built.
    val future = target as ListenableFuture<*>
    // The completer is fed from future on the calling thread through the direct executor.
    Futures.propagateTransform(false, future, Futures.IDENTITY_FUNCTION, completer, CameraXExecutors.directExecutor())
    // The returned string serves as the future's debug label.
    return "nonCancellationPropagating[$future]"
  }

  // Passing true tells refreshData this is a pull to refresh, so the placeholder stays hidden and
  // the refresh indicator is finished once the scan answers.
  override fun onRefresh(layout: RefreshLayout) {
    val fragment = target as MainFragment
    fragment.refreshData(true)
  }

  override fun onItemClick(adapter: ItemAdapter<*, *>, view: View, position: Int) {
    val fragment = target as MainFragment
    // Taps from any adapter other than the video adapter are ignored.
    if (adapter is VideoAdapter) {
      // In select mode a tap toggles that item, refreshes its row and updates the count. Otherwise
      // the video opens in the player.
      if (adapter.isEditMode) {
        val video = adapter.data[position]
        video.selected = !video.selected
        if (position < adapter.data.size) {
          adapter.data[position] = video
          // Only the tapped row is bound again, not the whole list.
          adapter.notifyItemChanged(position + 0)
        }
        // Runs after the flag flips, so the count includes this tap.
        fragment.updateSelectedCount()
      } else {
        // MainFragment registers this listener on this same adapter, so position indexes the same
        // list as in the select-mode branch.
        val adapter = fragment.adapter as VideoAdapter
        val video = adapter.data[position]
        val context = fragment.context
        // A detached fragment has no context, so the tap is ignored.
        if (context != null) {
          // A video without a file is given an empty path; its uri and name are always passed.
          SimplePlayer.start(
            context,
            video.uri,
            if (video.file != null) video.file!!.absolutePath else "",
            video.name
          )
        }
      }
    }
  }

  override fun onRotationChanged(rotation: Int) {
    val controller = target as CameraController
    // mImageAnalysis, mImageCapture and mVideoCapture all receive the same rotation.
    controller.mImageAnalysis.setTargetRotation(rotation)
    controller.mImageCapture.setTargetRotation(rotation)
    controller.mVideoCapture.setTargetRotation(rotation)
  }

  override fun onViewTap(imageView: View, x: Float, y: Float) {
    when(kind) {
      // Kind 3 goes to the external preview adapter. Every other kind goes to
      // PictureSimpleFragmentAdapter.
      3 -> closePreview(
        target as PictureExternalPreviewActivity.SimpleFragmentAdapter,
        imageView, x, y
      )
      else -> closePreview(target as PictureSimpleFragmentAdapter, imageView, x, y)
    }
  }

  // A tap on a previewed picture leaves the preview, as the picture selector's own back does.
  private fun closePreview(adapter: Any, imageView: View, x: Float, y: Float) {
    // The activity found from the tapped view's context handles back. If no activity is found, the
    // tap does nothing.
    ActivityUtils.getActivityByContext(imageView.context)?.onBackPressed()
  }
}
