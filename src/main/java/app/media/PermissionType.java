/*
 * Three permission kinds the app distinguishes: STORAGE, RECORD and CAMERA.
 */
package app.media;

public enum PermissionType {
   STORAGE,
   RECORD,
   CAMERA;

}
