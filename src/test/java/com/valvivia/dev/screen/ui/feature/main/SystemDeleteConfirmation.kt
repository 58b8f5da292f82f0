/*
 * install wraps the provider Robolectric registered for MediaStore and registers the wrapper under
 * the same authority, so every resolver call on MediaStore uris passes through it. Queries,
 * inserts, updates and file opens go straight to the wrapped provider. A delete request only
 * records its uris in requested; the rows stay until the test calls confirm. The test then
 * delivers the activity result itself. requested lives in the companion, so it is shared by all
 * instances and overwritten by each request.
 */
package com.valvivia.dev.screen.ui.feature.main

import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowContentResolver

/**
 * Robolectric's MediaStore has no system delete confirmation (MediaStore.createDeleteRequest):
 * this provider serves the media rows through Robolectric's and answers that request with a
 * PendingIntent carrying the uris, as the platform's MediaProvider does. A delete on a whole
 * table removes the rows its selection picks, as there too.
 */
class SystemDeleteConfirmation(private val media: ContentProvider) : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = media.query(uri, p, s, a, o)
    override fun getType(uri: Uri) = media.getType(uri)
    override fun insert(uri: Uri, values: ContentValues?) = media.insert(uri, values)
    /**
     * A table uri ends in "media", like the video table's external content uri. An item uri ends
     * in its id and is passed on unchanged.
     */
    override fun delete(uri: Uri, s: String?, a: Array<out String>?): Int {
        // Robolectric's deletes only an item uri; the platform's deletes the rows a selection
        // picks from a whole table, as Android 10's delete does.
        if (uri.lastPathSegment != "media") return media.delete(uri, s, a)
        // The selection picks the ids first; each is then deleted by its item uri and the counts
        // are summed, so no match returns 0. The ids are collected before the cursor closes, and
        // no row is deleted while it is open.
        return media.query(uri, arrayOf("_id"), s, a, null)!!.use { rows ->
            generateSequence { if (rows.moveToNext()) rows.getLong(0) else null }.toList()
        }.sumOf { media.delete(ContentUris.withAppendedId(uri, it), null, null) }
    }
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = media.update(uri, v, s, a)
    override fun openFile(uri: Uri, mode: String) = media.openFile(uri, mode)

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Any other call returns null.
        if (method != "create_delete_request") return null
        val clip = extras!!.getParcelable<ClipData>("clip_data")!!
        // Each ClipData item holds one uri, and their order is kept; the tests compare against
        // that order.
        val uris = ArrayList((0 until clip.itemCount).map { clip.getItemAt(it).uri })
        requested = uris
        val confirm = Intent("test.media.CONFIRM_DELETE").putParcelableArrayListExtra("uris", uris)
        // The tests do not follow this PendingIntent. They answer the request the app makes with
        // it through callOnActivityResult.
        val pending = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, confirm, PendingIntent.FLAG_IMMUTABLE)
        return Bundle().apply { putParcelable("result", pending) }
    }

    companion object {
        /** The uris of the last delete request, which the user has yet to confirm. */
        var requested: List<Uri> = emptyList()

        /** What the system does when the user confirms: the rows go. */
        fun confirm() {
            // These deletes go through the resolver, and so through this provider's item-uri path.
            requested.forEach { RuntimeEnvironment.getApplication().contentResolver.delete(it, null, null) }
        }

        fun install() {
            // The provider found for the video uri is wrapped and then registered under the whole
            // MediaStore authority, replacing it for every MediaStore uri.
            val media = ShadowContentResolver.getProvider(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            val provider = SystemDeleteConfirmation(media)
            // attachInfo gives the new provider its context and authority before it is registered.
            provider.attachInfo(RuntimeEnvironment.getApplication(), ProviderInfo().apply { authority = MediaStore.AUTHORITY })
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider)
        }
    }
}
