/*
 * Holds the image and name views of one filter list item, looked up once when the holder is built;
 * @JvmField exposes them as plain fields.
 */
package app.ui.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvivia.dev.screen.recorder.R

class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var image: ImageView = itemView.findViewById(R.id.filter_image)
    @JvmField
    var name: TextView = itemView.findViewById(R.id.filter_name)
}
