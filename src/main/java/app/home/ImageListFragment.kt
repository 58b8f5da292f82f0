/*
 * Lists scanned images in a three-column RecyclerView grid, and shows a GridView of twelve
 * placeholder cells while the first load runs. loadData builds the placeholder grid, the adapter
 * and the RecyclerView, and wires pull-to-refresh to refreshData(true). refreshData starts an
 * ImageScanner in a GlobalScope coroutine. Its callback gives the result to the adapter, sets the
 * empty layout, ends the refresh and, on a first load, switches back to the list. refreshData and
 * resetContent cast the inherited adapter and placeholderLayout fields, so both expect loadData to
 * have assigned them first.
 */
package app.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import androidx.camera.core.impl.SharedListener
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import app.media.adapter.ImageItemAdapter
import model.ImageItem
import app.media.repository.ImageScanner
import placeholder.PlaceholderManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvivia.dev.screen.recorder.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("UseRequireInsteadOfGet")
class ImageListFragment : BaseMediaFragment<ImageItem>() {

    override fun refreshData(isRefresh: Boolean) {
        try {
            // The placeholder is shown only for a first load and not for a pull to refresh, and
            // the list is swapped back in under the same condition, so a pull to refresh never
            // toggles views.
            if (!isRefresh) {
                showPlaceholder()
            }
            // The scan runs on GlobalScope, so it is not bound to this fragment's lifecycle. The
            // surrounding try only catches errors thrown while launching, not errors thrown later
            // inside the coroutine or the scan callback.
            GlobalScope.launch { ImageScanner({
                // An empty scan result becomes null before setItems, so the adapter receives
                // either null or a non-empty list, never an empty list.
                val items = if (it.isEmpty()) null else it
                (adapter as ImageItemAdapter).setItems(items) //设置列表信息
                (adapter as ImageItemAdapter).setEmptyLayout(R.layout.empty_layout)
                adapter?.emptyLayout?.findViewById<ImageView>(R.id.empty_iv)
                    ?.setImageResource(R.drawable.placeholder_empty_photo)
                // view can be null if the fragment's view is gone by the time the scan reports
                // back; the safe calls then skip ending the refresh.
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
                if (!isRefresh) {
                    showRecyclerView()
                }
            }).scan() }
        } catch (e: Exception) {
            LogUtils.e(e)
        }

    }

    /**
     * Pull-to-refresh calls refreshData(true), so refreshes started by the user never show the
     * placeholder grid.
     */
    override fun loadData() {
        val smartRefreshLayout =
            (view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout))!!
        smartRefreshLayout.setOnRefreshListener { refreshData(true) }
        // The placeholder grid uses three columns, the same as the GridLayoutManager below, with
        // 10 dp spacing converted to pixels.
        placeholderLayout = GridView(context!!).apply {
            this.numColumns = 3
            this.horizontalSpacing = SizeUtils.dp2px(10.0f)
            this.verticalSpacing = SizeUtils.dp2px(10.0f)
        }
        // The adapter starts with an empty list; the header item and real data are added later,
        // the data through the scan callback in refreshData.
        adapter = ImageItemAdapter(mutableListOf())
        recyclerView = RecyclerView(context!!)
        val layoutManager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = layoutManager
        // Items of the adapter's special type fill the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Items of fullRowViewType take all 3 spans (a full row) and every other item takes 1.
            // The 3 must match the span count given to GridLayoutManager.
            override fun getSpanSize(position: Int): Int {
                val itemViewType =
                    (adapter as ImageItemAdapter).getItemViewType(position)
                return if (itemViewType == (adapter as ImageItemAdapter).fullRowViewType) {
                    3
                } else {
                    1
                }
            }
        }

        (adapter as ImageItemAdapter).setItemAnimation(BaseQuickAdapter.AnimationType.AlphaIn)
        (adapter as ImageItemAdapter).setHeaderItem(ImageItem.HEADER_ITEM)
        recyclerView.adapter = adapter
        (adapter as ImageItemAdapter).permissionCallback = SharedListener(this)
    }

    /**
     * Reports the fixed value 1 as this fragment's content type.
     */
    override fun getContentType(): Int {
        return 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // loadData finds smart_refresh_layout in this view with a non-null assertion, so the
        // inflated layout must contain that id.
        return inflater.inflate(R.layout.fragment_video_image, container, false)
    }

    //占位
    override fun resetContent() {
        // Only the count matters here: twelve dummy objects give twelve placeholder cells, which
        // is four rows in the three-column grid.
        val dataList = mutableListOf<Any>().apply {
            for (i in 0 until 12) {
                add(Any())
            }
        }

        val placeholderAdapter = PlaceholderAdapter(dataList)

        (placeholderLayout as GridView).adapter = placeholderAdapter

    }

    companion object {
        const val DEFAULT_FLAG = 0
    }


    /**
     * items only supply the count and getItem, and each item's id is its position.
     */
    inner class PlaceholderAdapter(val items: MutableList<Any>) : BaseAdapter() {

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * convertView is never reused. Each call inflates a new cell and starts its own
         * PlaceholderManager on that cell's cover image.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val placeholderHandler = PlaceholderManager()
            val renderView =
                LayoutInflater.from(context).inflate(R.layout.image_item_layout, null)
            val iconView = renderView.findViewById<ImageView>(R.id.iv_cover)
            addPlaceholder(placeholderHandler, iconView)
            placeholderHandler.start()
            return renderView
        }
    }
}
