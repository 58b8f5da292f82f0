/*
 * Is a ContentProvider used only for its onCreate hook. When it runs, that hook stores the
 * Application in AppHolder and registers an ActivityTracker for every activity lifecycle event.
 * The query, type, insert, delete and update methods are empty stubs that report no data and no
 * changed rows.
 */
package com.valvivia.easyfloat

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import lifecycle.ActivityTracker
import lifecycle.AppHolder

internal class EasyFloatInitializer : ContentProvider() {

    override fun onCreate(): Boolean {
        // The !! throws if the provider has no context, and the cast fails if the application
        // context is not an Application.
        val appContext = this.context!!.applicationContext
        AppHolder.application = appContext as Application
        appContext.registerActivityLifecycleCallbacks(ActivityTracker())
        return true
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, contentValues: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

}
