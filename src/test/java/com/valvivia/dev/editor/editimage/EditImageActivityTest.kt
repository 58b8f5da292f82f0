/*
 * Robolectric tests of the image editor, run with native graphics so bitmaps hold real pixels.
 * Each test inserts a solid-colour image and opens the editor on its uri. It then drives a tool
 * through its buttons and swipes and reads pixels of mainBitmap, the image that apply commits to.
 * Points are picked in image pixels and turned into view positions with viewPoint;
 * viewToBitmapMatrix maps back where a view offset is needed. Tests cover preview, paint and
 * eraser, stickers, filters, leaving a tool without applying, and saving.
 */
package com.valvivia.dev.editor.editimage

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.valvivia.dev.editor.editimage.EditorTestImages.idle
import com.valvivia.dev.editor.editimage.EditorTestImages.idleUntil
import com.valvivia.dev.editor.editimage.EditorTestImages.insertImage
import com.valvivia.dev.editor.editimage.EditorTestImages.isRed
import com.valvivia.dev.editor.editimage.EditorTestImages.swipe
import com.valvivia.dev.editor.editimage.EditorTestImages.viewPoint
import com.valvivia.dev.screen.recorder.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditImageActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Utils.init(app)
        EditorTestImages.ioOnCallingThread()
    }

    @After
    fun tearDown() = EditorTestImages.reset()

    /**
     * Idling after setup lets the image finish loading before a test touches the editor.
     */
    private fun openEditor(color: Int = Color.WHITE): EditImageActivity {
        val uri = insertImage(color)
        val intent = Intent(app, EditImageActivity::class.java).setData(uri)
        val activity = Robolectric.buildActivity(EditImageActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    @Test
    fun previewShowsTheImageAndOpensTheEditorOnIt() {
        val uri = insertImage(Color.BLUE)
        PreviewImageActivity.start(app, uri, "", "ScreenRecorder")
        // start only records the intent; the preview activity is then built from it by hand.
        val previewIntent = shadowOf(app).nextStartedActivity
        val preview = Robolectric.buildActivity(PreviewImageActivity::class.java, previewIntent).setup().get()
        val shown = (preview.requireViewById<ImageView>(R.id.preview_image).drawable as BitmapDrawable).bitmap
        assertEquals(Color.BLUE, shown.getPixel(10, 10))

        preview.requireViewById<View>(R.id.edit_btn).performClick()
        val editIntent = shadowOf(preview).nextStartedActivity
        assertEquals(EditImageActivity::class.java.name, editIntent.component!!.className)
        val editor = Robolectric.buildActivity(EditImageActivity::class.java, editIntent).setup().get()
        // The editor opened from the preview loaded the same blue image.
        assertEquals(Color.BLUE, editor.mainBitmap.getPixel(100, 100))
    }

    @Test
    fun paintDrawsTheStrokeAndTheEraserRemovesIt() {
        val activity = openEditor()
        activity.requireViewById<View>(R.id.btn_paint).performClick()
        idle()
        val (x0, y) = viewPoint(activity, 40f, 100f)
        // The stroke runs along image row 100 from x 40 to 160, through the midpoint.
        val (x1, _) = viewPoint(activity, 160f, 100f)
        swipe(activity.paintView, x0 to y, (x0 + x1) / 2 to y, x1 to y)
        // The eraser removes the stroke's left half before it is applied.
        activity.requireViewById<View>(R.id.eraser_btn).performClick()
        // The eraser runs from x 40 to 30 view pixels short of the midpoint, so image x 50 is
        // cleared and 140 stays red.
        swipe(activity.paintView, x0 to y, (x0 + x1) / 2 - 30 to y)
        activity.requireViewById<View>(R.id.apply).performClick()

        assertTrue(isRed(activity.mainBitmap.getPixel(140, 100)))
        assertEquals(Color.WHITE, activity.mainBitmap.getPixel(50, 100))
        // 50 pixels below the line was never painted.
        assertEquals(Color.WHITE, activity.mainBitmap.getPixel(100, 150))
        assertEquals(View.GONE, activity.paintView.visibility)
    }

    @Test
    fun brushAndEraserSheetsSetColourSizeAndOpacity() {
        val activity = openEditor()
        activity.requireViewById<View>(R.id.btn_paint).performClick()
        activity.requireViewById<View>(R.id.settings).performClick()
        idle()
        val brushSheet = activity.paintFragment.brushFragment.requireView()
        brushSheet.requireViewById<RecyclerView>(R.id.rvColors)
            .findViewHolderForAdapterPosition(2)!!.itemView.performClick() // kelly_3, #F3C300
        brushSheet.requireViewById<SeekBar>(R.id.sbOpacity).progress = 50
        brushSheet.requireViewById<SeekBar>(R.id.sbSize).progress = 100
        val (x0, y) = viewPoint(activity, 10f, 100f)
        val (x1, _) = viewPoint(activity, 190f, 100f)
        swipe(activity.paintView, x0 to y, x1 to y)

        activity.requireViewById<View>(R.id.eraser_btn).performClick()
        activity.requireViewById<View>(R.id.settings).performClick()
        idle()
        activity.paintFragment.eraserFragment.requireView().requireViewById<SeekBar>(R.id.sbSize).progress = 100
        val (xm, _) = viewPoint(activity, 100f, 100f)
        // A vertical eraser swipe at image x 100, from 60 view pixels above the line to 60 below,
        // cuts across it.
        swipe(activity.paintView, xm to y - 60, xm to y + 60)
        activity.requireViewById<View>(R.id.apply).performClick()

        // Half-opaque kelly_3 over white, on the line and well off it (width 100 view pixels).
        val bitmap = activity.mainBitmap
        // 20 view pixels right of and 40 below the line's start, still inside the 100-pixel-wide
        // stroke, mapped to image pixels.
        val offLine = FloatArray(2).also { activity.viewToBitmapMatrix().mapPoints(it, floatArrayOf(x0 + 20, y + 40)) }
        for (pixel in listOf(bitmap.getPixel(30, 100), bitmap.getPixel(offLine[0].toInt(), offLine[1].toInt()))) {
            // Half-opaque #F3C300 over white: green (0xC3 + 0xFF) / 2 = 0xE1, and blue (0x00 +
            // 0xFF) / 2 ≈ 0x80, each checked within 3.
            assertEquals(0xE1, Color.green(pixel), 3f)
            assertEquals(0x80, Color.blue(pixel), 3f)
        }
        // The wide eraser cleared a band around the middle.
        val band = FloatArray(2).also { activity.viewToBitmapMatrix().mapPoints(it, floatArrayOf(xm + 40, y)) }
        // 40 view pixels right of the eraser's path is within its half-width of 50.
        assertEquals(Color.WHITE, bitmap.getPixel(band[0].toInt(), 100))
    }

    /**
     * Compares two ints within a tolerance by widening them to floats.
     */
    private fun assertEquals(expected: Int, actual: Int, delta: Float) =
        org.junit.Assert.assertEquals(expected.toFloat(), actual.toFloat(), delta)

    @Test
    fun stickerTypeListsItsStickersAndApplyDrawsThePickedOne() {
        val activity = openEditor()
        activity.requireViewById<View>(R.id.btn_stickers).performClick()
        idle()
        val fragment = activity.stickerFragment
        val types = fragment.requireView().requireViewById<RecyclerView>(R.id.stickers_type_list)
        // The first type opens its sticker list on the flipper's second child.
        types.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.text).performClick()
        idle()
        assertEquals(1, fragment.flipper.displayedChild)
        assertEquals(listOf("shape_1", "shape_2", "shape_3"), fragment.stickerAdapter.paths)

        val stickers = fragment.requireView().requireViewById<RecyclerView>(R.id.stickers_list)
        val image = { stickers.findViewHolderForAdapterPosition(0)?.itemView?.requireViewById<ImageView>(R.id.sticker_image) }
        // Waits until the first row's image holds its loaded bitmap in its tag.
        idleUntil { image()?.tag != null }
        image()!!.performClick()
        // One click adds exactly one sticker item to the sticker view.
        assertEquals(1, activity.stickerView.items.size)

        activity.requireViewById<View>(R.id.apply).performClick()
        idle()
        // shape_1 is a red circle laid on the centre of the image.
        assertTrue(isRed(activity.mainBitmap.getPixel(100, 100)))
        // The corner lies outside the circle, so it keeps the image's white.
        assertEquals(Color.WHITE, activity.mainBitmap.getPixel(5, 5))
        // Apply draws the sticker into mainBitmap and empties the sticker view.
        assertTrue(activity.stickerView.items.isEmpty())
    }

    @Test
    fun aStickerRowBoundToAnotherTypeAddsNothingOfTheOldTypeWhileItsImageLoads() {
        val activity = openEditor()
        activity.requireViewById<View>(R.id.btn_stickers).performClick()
        idle()
        val view = activity.stickerFragment.requireView()
        val types = view.requireViewById<RecyclerView>(R.id.stickers_type_list)
        val stickers = view.requireViewById<RecyclerView>(R.id.stickers_list)
        val image = { stickers.findViewHolderForAdapterPosition(0)?.itemView?.requireViewById<ImageView>(R.id.sticker_image) }
        types.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.text).performClick()
        idleUntil { image()?.tag != null }
        // The loaded bitmap of the first type's first sticker, kept so it can be recognised later.
        val shape = image()!!.tag

        view.requireViewById<View>(R.id.back_to_type).performClick()
        types.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<TextView>(R.id.text).performClick() // Marks
        // The rows are bound again at once, before any Glide result reaches the main thread.
        stickers.measure(View.MeasureSpec.makeMeasureSpec(stickers.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(stickers.height, View.MeasureSpec.EXACTLY))
        // Measure and layout are forced at the list's current size, so the rows rebind to the new
        // type now.
        stickers.layout(stickers.left, stickers.top, stickers.right, stickers.bottom)
        image()!!.performClick()
        // Identity check: no added item may carry the old type's bitmap.
        assertTrue(activity.stickerView.items.values.none { it.bitmap === shape })
    }

    @Test
    fun filterChangesThePixelsOfTheImage() {
        val activity = openEditor(Color.rgb(200, 40, 40))
        activity.requireViewById<View>(R.id.btn_filter).performClick()
        idle()
        val filters = activity.filterFragment.requireView().requireViewById<RecyclerView>(R.id.filter_group)
        filters.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<View>(R.id.filter_image).performClick() // Gray
        idle()
        // Read before apply, to show that apply keeps the very bitmap shown as the preview.
        val preview = (activity.mainImage.drawable as BitmapDrawable).bitmap
        activity.requireViewById<View>(R.id.apply).performClick()

        val pixel = activity.mainBitmap.getPixel(100, 100)
        assertTrue(preview === activity.mainBitmap)
        assertEquals(Color.red(pixel), Color.green(pixel))
        assertEquals(Color.green(pixel), Color.blue(pixel))
        // Gray makes the three channels equal; the plain average of 200, 40 and 40 is 93, inside
        // the accepted range.
        assertTrue(Color.red(pixel) in 60..120)
    }

    @Test
    fun leavingAToolWithoutApplyingKeepsTheImage() {
        val activity = openEditor(Color.rgb(200, 40, 40))
        val original = activity.mainBitmap
        activity.requireViewById<View>(R.id.btn_filter).performClick()
        idle()
        val filters = activity.filterFragment.requireView().requireViewById<RecyclerView>(R.id.filter_group)
        filters.findViewHolderForAdapterPosition(3)!!.itemView.requireViewById<View>(R.id.filter_image).performClick() // Invert
        idle()
        filters.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.filter_image).performClick() // Original
        // Original, at position 0, puts back the same bitmap object, not a copy.
        assertTrue((activity.mainImage.drawable as BitmapDrawable).bitmap === original)
        filters.findViewHolderForAdapterPosition(3)!!.itemView.requireViewById<View>(R.id.filter_image).performClick()
        idle()
        activity.filterFragment.requireView().requireViewById<View>(R.id.back_to_main).performClick()
        // Going back without apply shows the original object again, even after a second invert.
        assertTrue((activity.mainImage.drawable as BitmapDrawable).bitmap === original)

        activity.requireViewById<View>(R.id.btn_paint).performClick()
        idle()
        val (x0, y) = viewPoint(activity, 40f, 100f)
        swipe(activity.paintView, x0 to y, x0 + 100 to y)
        activity.paintFragment.requireView().requireViewById<View>(R.id.back_to_main).performClick()
        // Leaving paint without apply keeps mainBitmap, shows the main panel again and leaves the
        // paint layer transparent where the stroke was.
        assertTrue(activity.mainBitmap === original)
        assertEquals(View.VISIBLE, activity.mainPanel.visibility)
        assertEquals(Color.TRANSPARENT, activity.paintView.paintBitmap.getPixel(x0.toInt() + 50, y.toInt()))
    }

    @Test
    fun saveWritesTheImageUnderPicturesAppFolder() {
        val activity = openEditor(Color.GREEN)
        activity.requireViewById<View>(R.id.save_btn).performClick()
        idle()

        val resolver = app.contentResolver
        // Looks up images whose relative path begins with the app folder under Pictures.
        val cursor = resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
            "relative_path like ?", arrayOf("Pictures/ScreenRecorder%"), null
        )!!
        assertTrue(cursor.moveToFirst())
        val saved = android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
        cursor.close()
        val bitmap = resolver.openInputStream(saved)!!.use { BitmapFactory.decodeStream(it) }
        assertNotNull(bitmap)
        // The saved file decodes to the same green, and the editor closes after the success toast.
        assertEquals(Color.GREEN, bitmap.getPixel(100, 100))
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failingSaveShowsTheSaveErrorToast() {
        val activity = openEditor()
        // A recycled bitmap cannot be compressed, which makes the save fail.
        activity.mainBitmap.recycle()
        activity.requireViewById<View>(R.id.save_btn).performClick()
        idle()
        assertEquals(app.getString(R.string.save_error), ShadowToast.getTextOfLatestToast())
        // On failure only the error toast shows, and the editor stays open.
        assertFalse(activity.isFinishing)
    }
}
