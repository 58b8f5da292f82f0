package app.ui.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvivia.dev.screen.recorder.R

/**
 * Views are looked up once per holder, so binding an item never repeats findViewById.
 */
class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var image: ImageView = itemView.findViewById<View>(R.id.filter_image) as ImageView
    @JvmField
    var name: TextView = itemView.findViewById<View>(R.id.filter_name) as TextView
}
