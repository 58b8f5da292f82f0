/*
 * Registers its own provider for the MediaStore authority with Robolectric's
 * ShadowContentResolver, so it serves every later MediaStore call in the test. Inserts return
 * null, queries return a null cursor, and updates and deletes touch zero rows. install() must run
 * before the code that saves.
 */
package com.valvivia.recorder

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.shadows.ShadowContentResolver

/** A media store that creates no row for an insert: insert answers null, as a full or refusing store does. */
object RefusingMediaStore {
    fun install() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
            override fun getType(uri: Uri): String? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
    }
}
