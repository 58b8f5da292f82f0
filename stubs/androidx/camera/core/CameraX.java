// Stand-in for CameraX's CameraX (androidx.camera is not served): the camera runtime handle, no device behind it.
package androidx.camera.core;

/**
 * Has no members in this stub, unlike the library's CameraX class, which has members.
 */
public final class CameraX {
}
