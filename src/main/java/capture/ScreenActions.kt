/*
 * Actions the recorder notification's buttons trigger: opening home and the screenshot permission.
 */
package capture

/** What the notification's HOME and SNAPSHOT buttons open. */
interface ScreenActions {
    fun openHome()

    fun openShotPermission()
}
