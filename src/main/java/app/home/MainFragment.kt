/*
 * Shows the app's video recordings in a pull-to-refresh list built on BaseMediaFragment. loadData
 * builds the views and sets SharedCallback as the handler for refresh and row taps. refreshData
 * runs a VideoScanner in a coroutine; its callback fills the adapter, sets the empty view and ends
 * the refresh. resetContent fills the placeholder list. loadData must run before refreshData or
 * resetContent, since both cast fields that it creates.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import androidx.camera.core.impl.utils.futures.SharedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.adapter.VideoItemAdapter
import app.media.repository.VideoScanner
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvivia.dev.screen.recorder.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.VideoItem
import placeholder.PlaceholderManager

/**
 * The video tab: the app's recordings under Movies/<app_video_dir_name>, newest first, one row
 * each, with pull to refresh. Mirrors ImageListFragment.
 */
class MainFragment : BaseMediaFragment<VideoItem>() {

    override fun getContentType(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_video_image, container, false)

    override fun loadData() {
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        // Pull to refresh and a tap on a row (play, or select in edit mode) go through the shared SharedCallback.
        smartRefreshLayout.setOnRefreshListener(SharedCallback(this))
        // A ListView with no dividers, whose rows come from PlaceholderAdapter once resetContent
        // runs.
        placeholderLayout = ListView(requireContext()).apply { divider = null }
        // Starts empty; the first scan fills it.
        val videoAdapter = VideoItemAdapter(mutableListOf())
        adapter = videoAdapter
        recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(context)
        videoAdapter.setItemAnimation(BaseQuickAdapter.AnimationType.AlphaIn)
        // Built from the same constructor as the refresh listener, so onItemClick casts target to
        // MainFragment and reads this adapter.
        videoAdapter.setOnItemClickListener(SharedCallback(this))
        recyclerView.adapter = videoAdapter
    }

    override fun refreshData(isRefresh: Boolean) {
        // Same steps as ImageListFragment: the placeholder shows while a first load runs.
        try {
            // A pull to refresh already shows the list, so only a first load shows the placeholder
            // and switches back to the list when the scan answers.
            if (!isRefresh) {
                showPlaceholder()
            }
            GlobalScope.launch {
                VideoScanner {
                    val videoAdapter = adapter as VideoItemAdapter
                    // An empty result becomes null so the adapter holds no items; with zero
                    // recordings, the empty layout below shows the empty-photo image.
                    videoAdapter.setItems(if (it.isEmpty()) null else it)
                    videoAdapter.setEmptyLayout(R.layout.empty_layout)
                    videoAdapter.emptyLayout?.findViewById<ImageView>(R.id.empty_iv)
                        ?.setImageResource(R.drawable.placeholder_empty_photo)
                    // The view may be gone by the time the scan answers; the null checks then skip
                    // finishing the refresh.
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
                    if (!isRefresh) {
                        showRecyclerView()
                    }
                }.scan()
            }
        } catch (e: Exception) {
            // Catches only failures while showing the placeholder or launching; the scan itself
            // runs later inside the coroutine.
            LogUtils.e(e)
        }
    }

    /**
     * Four placeholder rows, with a new adapter each time the content is reset.
     */
    override fun resetContent() {
        (placeholderLayout as ListView).adapter = PlaceholderAdapter(4)
    }

    /** Grey rows shaped like video rows, shown while the first scan runs. */
    inner class PlaceholderAdapter(private val count: Int) : BaseAdapter() {
        override fun getCount(): Int = count

        override fun getItem(position: Int): Any = position

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * convertView is not used: every call inflates a new row and starts a new
         * PlaceholderManager on its cover image.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val placeholderManager = PlaceholderManager()
            val rowView = LayoutInflater.from(context).inflate(R.layout.video_item_layout, parent, false)
            addPlaceholder(placeholderManager, rowView.findViewById(R.id.iv_cover))
            placeholderManager.start()
            return rowView
        }
    }
}
