/*
 * Lets one list hold both content items and ad items, told apart by MediaItem.isAdItem; the view
 * type, the holder layout and click handling all follow that flag. setItems shows the items first
 * and then asks AdManager for enough native ads to interleave. Indexes into data are offset by
 * headerLayoutCount in the adapter, so click handling subtracts it and change notices add it back.
 */
package app.media.adapter

import android.view.View
import android.view.ViewGroup
import app.adapter.ItemLongClickListener
import app.ads.AdManager
import app.home.BaseMediaFragment
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvivia.dev.screen.recorder.R
import model.MediaItem

/**
 * The home lists' adapter: content rows (TYPE_ITEM) and ad rows (TYPE_AD, a full row), an edit
 * mode in which a tap toggles an item's selection, and a long press that enters edit mode.
 */
abstract class BaseMediaItemAdapter<T : MediaItem>(layoutResId: Int, data: MutableList<T>?) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_AD = 1
    }

    /** While true the rows show their check boxes and a tap selects instead of opening. */
    var isEditMode = false

    /** Hears every tap made in edit mode, after the item's selection changed. */
    var itemClickListener: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null

    var permissionCallback: Runnable? = null

    /** The item set as the list's header; the list shows only its content rows. */
    @JvmField
    var headerItem: T? = null

    /** The fragment showing this list; the long press puts its page into edit mode. */
    @JvmField
    var fragment: BaseMediaFragment<*>? = null

    /** The view type that spans the whole row of a grid. */
    val fullRowViewType: Int = TYPE_AD

    /** One ad row is placed ahead of every getAdSpacing() content items. */
    open fun getAdSpacing(): Int = 5

    /** A blank item of the list's own type, used to carry an ad. */
    abstract fun createItem(): MediaItem

    /**
     * Ad items are left out even when their selected flag is set.
     */
    @JvmName("getSelectedItems")
    fun selectedItems(): List<T> = data.filter { it.selected && !it.isAdItem }

    /** Shows the items, then asks for native ads to place between them (see NativeAdListener). */
    @Suppress("UNCHECKED_CAST")
    fun setItems(items: List<T>?) {
        setList(items)
        // With no activity on top no ads are requested, but the items are still shown.
        val activity = ActivityUtils.getTopActivity()
        if (!items.isNullOrEmpty() && activity != null) {
            // Ceiling division: 12 items with spacing 5 give (12 + 4) / 5 = 3 ads; a null or empty
            // list asks for none.
            val adCount = (items.size + getAdSpacing() - 1) / getAdSpacing()
            AdManager.getList(activity, adCount, NativeAdListener(this as BaseMediaItemAdapter<MediaItem>))
        }
    }

    fun setEmptyLayout(layoutResId: Int) {
        setEmptyView(layoutResId)
    }

    fun setItemAnimation(type: AnimationType) {
        setAnimationWithDefault(type)
    }

    fun setHeaderItem(item: T) {
        headerItem = item
    }

    fun convertAd(holder: BaseViewHolder, item: T) {
        val container = holder.getView<ViewGroup>(R.id.ad_container)
        // A recycled ad row may still hold the previous ad's view, so it is emptied before the new
        // ad is shown.
        container.removeAllViews()
        AdManager.showNative(item.ad, container)
    }

    /**
     * position indexes data directly, so it must already exclude header rows.
     */
    override fun getDefItemViewType(position: Int): Int =
        if (data[position].isAdItem) TYPE_AD else TYPE_ITEM

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == TYPE_AD) createBaseViewHolder(parent, R.layout.media_ad_item_layout)
        else super.onCreateDefViewHolder(parent, viewType)

    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        // Ad rows get no tap or long-press handling.
        if (viewType != TYPE_ITEM) return
        viewHolder.itemView.setOnClickListener { v ->
            val position = viewHolder.bindingAdapterPosition
            // NO_POSITION means the row is no longer bound to a position, so the tap is ignored.
            if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                // The adapter position counts header rows; subtracting headerLayoutCount gives the
                // index into data.
                setOnItemClick(v, position - headerLayoutCount)
            }
        }
        viewHolder.itemView.setOnLongClickListener(ItemLongClickListener(this, viewHolder))
    }

    override fun setOnItemClick(v: View, position: Int) {
        if (isEditMode) {
            // In edit mode the tap toggles selection instead of reaching the base item-click
            // listener.
            val item = data[position]
            item.selected = !item.selected
            // notifyItemChanged takes an adapter position, so the header count is added back.
            notifyItemChanged(position + headerLayoutCount)
            itemClickListener?.invoke(this, v, position)
        } else {
            super.setOnItemClick(v, position)
        }
    }
}
