/*
 * Base fragment for a media list tab that swaps one SmartRefreshLayout's content between a
 * RecyclerView and a placeholder layout, and ties the adapter's edit mode to its HomeActivity
 * host. When the view is created, it subscribes to the "refresh_key" event, calls loadData and
 * wires the adapter's clicks to the selected-count label. It then requests the first page with
 * refreshData(false) and installs a back handler that leaves edit mode before letting back
 * through. Subclasses supply the content type and the load and reset steps.
 */
package app.home

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.LinearInterpolator
import android.widget.AdapterView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.media.adapter.BaseMediaItemAdapter
import model.MediaItem
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valvivia.dev.screen.recorder.R
import com.valvivia.dev.screen.ui.feature.main.HomeActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import placeholder.PlaceholderAttr
import placeholder.PlaceholderManager
import placeholder.ShaderAttrs

abstract class BaseMediaFragment<T : MediaItem> : Fragment() {

    /**
     * Being lateinit, both views must be assigned by the subclass before showRecyclerView or
     * showPlaceholder runs, or access throws.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var placeholderLayout : ViewGroup
    /**
     * While this is null, the count update, the click wiring and the edit-mode check in the back
     * handler do nothing.
     */
    var adapter: BaseMediaItemAdapter<T>? = null


    abstract fun getContentType(): Int
    abstract fun refreshData(isRefresh: Boolean)
    abstract fun loadData()
    abstract fun resetContent()

    /**
     * Rewrites the host's edit_tv label with the number of selected items, so three selected items
     * put 3 into the edit_selected format. It does nothing outside edit mode or when the host is
     * not a HomeActivity.
     */
    fun updateSelectedCount() {
        val adapter = adapter ?: return
        if (adapter.isEditMode) {
            val activity = activity as? HomeActivity? ?: return
            val selectedCount = adapter.selectedItems().size
            activity.findViewById<TextView>(R.id.edit_tv)?.let {
                it.text = String.format(activity.resources.getString(R.string.edit_selected), selectedCount)
            }
        }
    }



    // Registers a shimmer placeholder for the given view
    @Suppress("UNCHECKED_CAST")
    fun addPlaceholder(placeholderManager: PlaceholderManager, placeholderView: View) {

        val defaultPlaceHolderAttr = PlaceholderAttr(null)

        defaultPlaceHolderAttr.view = placeholderView
        defaultPlaceHolderAttr.shaderAttrs = ShaderAttrs(Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"),  0f,  1000, LinearInterpolator())

        val contentView = defaultPlaceHolderAttr.view
        if (contentView == null) {
            Log.e("Cradle", "If you want to display a placeholder for view, you can't pass a null parameter or view")
        } else {
            val store = placeholderManager.store
            // The attribute map is created lazily before the first insert. It is keyed by view, so
            // registering the same view again replaces its earlier attributes.
            if (store.attrs == null) {
                store.initAttrs()
            }
            (store.attrs as MutableMap<View, PlaceholderAttr>)[contentView] = defaultPlaceHolderAttr
        }
    }

    fun showRecyclerView() {

        // AdapterView subclasses throw on removeAllViews, so only other layouts have their
        // children cleared.
        if (placeholderLayout !is AdapterView<*>?) {
            placeholderLayout.removeAllViews()
        }
        recyclerView.visibility = View.VISIBLE
        placeholderLayout.visibility = View.GONE

        // Both views are detached before one is set as refresh content, so the chosen view has no
        // other parent.
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.removeView(placeholderLayout)
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.removeView(recyclerView)
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setRefreshContent(recyclerView, MATCH_PARENT, MATCH_PARENT)
    }


    // Leaves edit mode in the hosting HomeActivity
    fun exitEditMode() {
        // The content type tells the activity which tab's edit mode to close.
        val activity = activity as? HomeActivity? ?: return
        activity.exitEditMode(getContentType())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view as owner, so any "refresh_key" event reloads the first page
        // while the fragment is active, and a recreated view does not add a second observer.
        LiveEventBus.get("refresh_key", String::class.java).observe(viewLifecycleOwner) {
            refreshData(false)
        }

        loadData()

        // This runs after loadData(), so an adapter assigned there gets the click listener and the
        // fragment reference. Each click recounts the selection.
        adapter?.itemClickListener = { _, _, _ ->
            updateSelectedCount()
        }
        adapter?.fragment = this
        refreshData(false)
        // Bound to the view lifecycle, this callback is removed with the view. Setting isEnabled =
        // false makes the dispatcher skip it, so the re-sent back press reaches the next handler
        // instead of coming back here.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                if (adapter?.isEditMode == true) {
                    exitEditMode()
                }else {
                    isEnabled = false
                    activity?.onBackPressed()
                }
            }
        })
    }


    fun showPlaceholder() {
        // This mirrors showRecyclerView: the subclass content is reset first, then the placeholder
        // replaces the list as refresh content.
        resetContent()
        recyclerView.visibility = View.GONE
        placeholderLayout.visibility = View.VISIBLE

        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.removeView(placeholderLayout)
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.removeView(recyclerView)
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setRefreshContent(placeholderLayout, MATCH_PARENT, MATCH_PARENT)
    }


    /**
     * This is registered in a property initializer, during construction, because the Activity
     * Result API requires registration before the fragment is created. DeleteConfirmListener
     * launches it with the Android 11+ delete request, and its results go to
     * ActivityResultHandler.
     */
    val intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            ActivityResultHandler(this )
    )
}
