/*
 * Reading application before it is assigned throws UninitializedPropertyAccessException.
 */
package lifecycle

import android.app.Application

/** The application the float windows are created with; EasyFloatInitializer sets it. */
object AppHolder {
    lateinit var application: Application
}
