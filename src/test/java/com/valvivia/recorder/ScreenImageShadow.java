/*
 * Gives every ImageReader image one RGBA plane filled with opaque red (0xFF, 0, 0, 0xFF). The row
 * stride is exactly width * 4, so there is no row padding. A 720x1280 image gets 921600 * 4 =
 * 3686400 bytes, and a new buffer is made on each getPlanes call.
 */
package com.valvivia.recorder;

import android.media.Image;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;

import java.nio.ByteBuffer;

/** Stands for the pixels the screen puts in an ImageReader: every pixel opaque red (RGBA). */
@Implements(className = "android.media.ImageReader$SurfaceImage")
public class ScreenImageShadow extends ShadowImageReader.ShadowSurfaceImage {
    @Implementation
    protected Image.Plane[] getPlanes() {
        int width = getWidth();
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * getHeight() * 4);
        while (pixels.hasRemaining()) {
            pixels.put(new byte[] {(byte) 0xFF, 0, 0, (byte) 0xFF});
        }
        // Filling moved the position to the end, so rewinding lets readers start at byte 0.
        pixels.rewind();
        return new Image.Plane[] {new Image.Plane() {
            @Override public int getRowStride() { return width * 4; }
            @Override public int getPixelStride() { return 4; }
            @Override public ByteBuffer getBuffer() { return pixels; }
        }};
    }
}
