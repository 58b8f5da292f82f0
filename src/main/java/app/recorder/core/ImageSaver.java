/*
 * Turns a frame from an ImageReader into a JPEG and reports the result. onImageAvailable first
 * cancels the pending failure runnable, then reads the frame's first plane into an ARGB bitmap. It
 * chooses a MediaStore Uri on Android Q and later, or a file path in the configured directory on
 * older versions, and compresses the cropped bitmap into that target. It then closes the reader,
 * releases the virtual display and calls onImageSaved. The Uri and path go into Ref holders passed
 * in by the caller, so whoever shares those holders sees the same target.
 */
package app.recorder.core;

import android.graphics.Bitmap;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.valvivia.recorder.config.ImageStorageConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import kotlin.jvm.internal.Ref;
import media.MediaStoreHelper;

@SuppressWarnings("ConstantConditions")
public final class ImageSaver implements ImageReader.OnImageAvailableListener {

    public final Runnable failedRunnable;
    public final CaptureSession owner;
    public final Ref.ObjectRef imageReader;
    public final Ref.ObjectRef virtualDisplay;
    public final Ref.ObjectRef imageFileUri;
    public final Ref.ObjectRef imageFilePath;

    public ImageSaver(Runnable finalFailedRunnable, CaptureSession session, Ref.ObjectRef finalImageReader,
               Ref.ObjectRef finalVirtualDisplay, Ref.ObjectRef finalImageFileUri,
               Ref.ObjectRef finalImageFilePath) {

        failedRunnable = finalFailedRunnable;
        owner = session;
        imageReader = finalImageReader;
        virtualDisplay = finalVirtualDisplay;
        imageFileUri = finalImageFileUri;
        imageFilePath = finalImageFilePath;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        try {
            // Removes any pending post of the failure runnable on the main handler, so it cannot
            // also run and report a cancellation while this frame is being saved.
            ThreadUtils.getMainHandler().removeCallbacks(failedRunnable);

            // Capture image data
            Image image = reader.acquireNextImage();
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // This is the number of padding bytes at the end of each row. For example, width 1080,
            // pixelStride 4 and rowStride 4352 give 4352 - 4320 = 32 bytes, which is 8 extra
            // pixels, so the bitmap below is 1088 pixels wide.
            int rowPadding = rowStride - pixelStride * imageWidth;

            // Save image to storage
            ImageStorageConfig imageStorage = owner.options.imageStorage;
            // On Q and later the image goes through MediaStore under the configured relative path,
            // and only the Uri holder is set. Earlier versions build a File path instead and leave
            // the Uri holder as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String filename = imageStorage.fileNameFormatter.invoke();
                String filetype = "image/jpeg";
                String relativePath = imageStorage.getDirectoryPath();
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                imageFileUri.element = MediaStoreHelper.insertMedia(filename, relativePath, filetype, contentUri);
            } else {
                File outputDir = new File(imageStorage.directory, imageStorage.directoryName);
                // If the directory is missing and cannot be created, the path holder becomes null.
                // With no Uri set, that leads to the failure branch below.
                if (!outputDir.exists() && !outputDir.mkdirs()) {
                    LogUtils.log(Log.DEBUG, "recorderlib", "failed to create designated output directory");
                    outputDir = null;
                }
                File outputFile = null == outputDir ? null : new File(
                        outputDir.getPath() + File.separator + imageStorage.fileNameFormatter.invoke() + ".jpg");
                imageFilePath.element = null == outputFile ? null : outputFile.getAbsolutePath();
            }

            // Rows may be padded, so the bitmap is made wide enough for the padding and cropped below
            Bitmap bitmap = Bitmap.createBitmap(
                    imageWidth + rowPadding / pixelStride, imageHeight, Bitmap.Config.ARGB_8888);
            if (null != bitmap) {
                bitmap.copyPixelsFromBuffer(buffer);
            }

            // The Uri takes precedence over the path. A null stream from the resolver, or an unset
            // path, both end in the failure branch.
            OutputStream output = imageFileUri.element != null
                    ? owner.context.getContentResolver().openOutputStream((Uri) imageFileUri.element)
                    : (null == imageFilePath.element ? null : new FileOutputStream(new File((String) imageFilePath.element)));
            // With nowhere to write, the reader and display are released and the failure reported.
            if (null == output) {
                failedRunnable.run();
                return;
            }

            if (null != bitmap) {
                // Crops the padded bitmap back to the real width; in the example above, 1088
                // pixels become 1080. Quality 100 is the highest JPEG setting.
                Bitmap realBitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, null, false);
                realBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            }

            if (null != output) output.flush();

            //Cleanup
            if (null != output) {
                output.close();
            }

            // The reader and display are released only after the stream has been flushed and
            // closed, so the listener is told only about a complete file.
            ImageReader oldImageReader = (ImageReader) imageReader.element;
            VirtualDisplay oldVirtualDisplay = (VirtualDisplay) virtualDisplay.element;
            if (null != oldImageReader) oldImageReader.close();
            if (null != oldVirtualDisplay) oldVirtualDisplay.release();

            CaptureSession.ResultListener callback = owner.callback;
            if (callback != null) {
                callback.onImageSaved((Uri) imageFileUri.element, (String) imageFilePath.element);
            }
        } catch (IOException e) {
            // An IOException from opening, writing or closing the stream leaves this method
            // unchecked. When that happens the reader and display are not released here and no
            // listener method is called.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
