/*
 * Tears down a capture and reports it as cancelled. run() closes the image reader and releases the
 * virtual display stored in the Ref holders, then passes the holders' current Uri and path to the
 * session listener's onCancelled. The holders are read only when run() executes, so values written
 * into them after construction are what the listener sees.
 */
package app.recorder.core;

import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.net.Uri;

import kotlin.jvm.internal.Ref;

public final class CleanupRunnable implements Runnable {

    public final CaptureSession owner;
    public final Ref.ObjectRef imageReader;
    public final Ref.ObjectRef virtualDisplay;
    public final Ref.ObjectRef imageFileUri;
    public final Ref.ObjectRef imageFilePath;

    public CleanupRunnable(CaptureSession session, Ref.ObjectRef finalImageReader, Ref.ObjectRef finalVirtualDisplay,
                    Ref.ObjectRef finalImageFileUri, Ref.ObjectRef finalImageFilePath) {

        owner = session;
        imageReader = finalImageReader;
        virtualDisplay = finalVirtualDisplay;
        imageFileUri = finalImageFileUri;
        imageFilePath = finalImageFilePath;
    }

    @Override
    public final void run() {
        ImageReader oldImageReader = (ImageReader) imageReader.element;
        VirtualDisplay oldVirtualDisplay = (VirtualDisplay) virtualDisplay.element;
        // Either holder may still be empty if setup never filled it, so each is checked before
        // closing.
        if (null != oldImageReader) oldImageReader.close();
        if (null != oldVirtualDisplay) oldVirtualDisplay.release();

        CaptureSession.ResultListener callback = owner.callback;
        if (callback != null) {
            callback.onCancelled((Uri) imageFileUri.element, (String) imageFilePath.element);
        }
    }
}
