/*
 * Holds one sticker cell of a RecyclerView list, finding its image view once at creation so
 * binding needs no lookup.
 */
package app.ui.filter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valvivia.dev.screen.recorder.R

/**
 * Holder of one sticker cell; the image view is looked up once.
 */
class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var image: ImageView = itemView.findViewById(R.id.sticker_image)
}
