/*
 * Lays a row of video thumbnails under a two-handle seek bar and reports the chosen range as start
 * and end times in milliseconds. pixelToIndex turns each handle's pixel position into a segment
 * index. syncPositions stores those indices in leftPos and rightPos, and getTimeAt turns them into
 * thumbnail times from the adapter's data. While a handle moves, the two time labels follow it and
 * are reformatted. When the drag ends, edited is set and seekListener receives the new range.
 * onMeasure sizes the thumbnails, and setVideoPath queues a ThumbnailLoader on the seek bar.
 */
package com.valvivia.dev.screen.ui.feature.trimmer.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.thumbnail.ThumbnailLoader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.blankj.utilcode.util.SizeUtils
import com.valvivia.dev.screen.recorder.R
import app.pages.TrimmerConfigHolder
import listener.SeekBarListener
import listener.SeekListener
import app.thumbnail.ThumbnailAdapter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone

class TrimmerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    lateinit var adapter: ThumbnailAdapter
    private var leftPos = 0

    /**
     * Starts at the last segment index, so before any drag the range spans every segment. For
     * example, a segmentCount of 10 gives 9.
     */
    private var rightPos = TrimmerConfigHolder.config.segmentCount - 1

    var seekListener: SeekListener? = null

    @JvmField var labelsShown = false
    /**
     * Becomes true only in onSeekFinished, after the first completed drag, and nothing shown
     * resets it.
     */
    var edited = false
    private var itemWidth = 0
    private var recyclerHeight = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.trimmer_view, this)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        adapter = ThumbnailAdapter(ArrayList())
            .also { it.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn) }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<TrimmerSeekBar>(R.id.trimmerSeekBar).seekBarListener =
            object : SeekBarListener {
                override fun onSeekChanged() {
                    // Indices are refreshed first, so the labels below show times for the handles'
                    // current positions.
                    syncPositions()
                    findViewById<TextView>(R.id.leftPosTv).run {

                        val params = layoutParams as RelativeLayout.LayoutParams
                        // The left label's left margin equals the left handle's x, which pins the
                        // label to that handle.
                        params.setMargins(
                            this@TrimmerView.findViewById<TrimmerSeekBar>(R.id.trimmerSeekBar).leftPosX
                                .toInt(),
                            params.topMargin,
                            params.rightMargin,
                            params.bottomMargin
                        )
                        layoutParams = params
                    }

                    findViewById<TextView>(R.id.rightPosTv).run {

                        val params = layoutParams as RelativeLayout.LayoutParams
                        // The right margin is the bar width minus the right handle's x. With a
                        // width of 600 and rightPosX of 450 the margin is 150, so the label's
                        // right edge lines up with the handle.
                        params.setMargins(
                            params.leftMargin,
                            params.topMargin,
                            this@TrimmerView.findViewById<TrimmerSeekBar>(R.id.trimmerSeekBar).measureWidth - this@TrimmerView.findViewById<TrimmerSeekBar>(
                                R.id.trimmerSeekBar
                            ).rightPosX.toInt(),
                            params.bottomMargin
                        )
                        layoutParams = params
                    }
                    updateLabels(
                        getTimeAt(leftPos),
                        getTimeAt(rightPos)
                    )
                }

                override fun onSeekFinished() {
                    // Only a finished drag marks the view edited and notifies seekListener.
                    // Intermediate moves update the labels only.
                    edited = true
                    syncPositions()
                    seekListener?.onTrimChanged(
                        getTimeAt(leftPos),
                        getTimeAt(rightPos)
                    )
                }
            }
        // 初始化 SeekBar 样式
        findViewById<TrimmerSeekBar>(R.id.trimmerSeekBar).run {
            // The bar is split into the same segmentCount equal parts that pixelToIndex and
            // onMeasure use.
            segmentWidth = totalWidth / TrimmerConfigHolder.config.segmentCount
            handleHeight = TrimmerConfigHolder.config.handleHeight
            handleWidth = TrimmerConfigHolder.config.handleWidth
            // Color.parseColor throws IllegalArgumentException if a configured colour string
            // cannot be parsed.
            primaryPaint?.color = Color.parseColor(TrimmerConfigHolder.config.primaryColor)
            strokePaint?.color = Color.parseColor(TrimmerConfigHolder.config.secondaryColor)
            strokePaint?.strokeWidth = SizeUtils.dp2px(TrimmerConfigHolder.config.strokeWidthDp).toFloat()
            secondaryPaint?.color = Color.parseColor(TrimmerConfigHolder.config.secondaryColor)
            // Schedules a redraw so the new sizes and paint colours take effect.
            postInvalidate()
        }
    }

    private fun syncPositions() {
        // 将左右滑块的像素位置换算为索引，存储到 left/rightPos
        leftPos =
            pixelToIndex(findViewById<TrimmerSeekBar>(R.id.trimmerSeekBar).leftPosX).toInt()
        rightPos =
            pixelToIndex(findViewById<TrimmerSeekBar>(R.id.trimmerSeekBar).rightPosX).toInt()
    }

    /** 返回 index 对应条目的时间（毫秒）；越界时取最后一项 */
    private fun getTimeAt(index: Int): Long {
        // An index at or past itemCount is clamped to the last item, so a handle on the final
        // segment still maps to a real thumbnail time. Before any thumbnail has come it is 0.
        val maxIdx = adapter.itemCount
        val safeIdx = if (index < maxIdx) index else maxIdx - 1
        val item = adapter.data.getOrNull(safeIdx)
            ?: adapter.data.lastOrNull() ?: return 0
        // timeUs is divided down to milliseconds, truncating. For example, 2_500_900 becomes 2500.
        return item.timeUs / 1000
    }

    /**
     * 将横向像素位移映射为列索引 (0-based)。
     */
    private fun pixelToIndex(px: Float): Float {

        // Zero or negative offsets go straight to the first segment.
        if (px <= 0) return 0f

        val barWidth = findViewById<TrimmerSeekBar>(R.id.trimmerSeekBar).measureWidth
        val totalSegments = TrimmerConfigHolder.config.segmentCount
        val segWidth = barWidth / totalSegments   // 每段像素宽度

        // Picks the first segment whose right edge lies beyond px. With a width of 600 and 10
        // segments (60 each), px 130 gives 2 because 130 < 180. A px of 600 or more matches none
        // and falls back to 9.
        return (0 until totalSegments)
            .firstOrNull { i -> px < (i + 1) * segWidth }
            ?.toFloat()
            ?: (totalSegments - 1).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A margin of SizeUtils.dp2px(50f) is removed before the width is split into segmentCount
        // thumbnails.
        val width = MeasureSpec.getSize(widthMeasureSpec) - SizeUtils.dp2px(50f)
        // Integer division drops the remainder. For example, 1000 px over 8 segments gives 125 px
        // per thumbnail.
        itemWidth =
            width / TrimmerConfigHolder.config.segmentCount
        // Read after super.onMeasure, so the RecyclerView already has its measured height.
        recyclerHeight = findViewById<RecyclerView>(R.id.recyclerView).measuredHeight
        adapter.thumbWidth = itemWidth
        adapter.thumbHeight = recyclerHeight
    }

    /* ---------- 时间文本更新 ---------- */
    fun updateLabels(leftMs: Long, rightMs: Long) {
        // Math.rint rounds halves to the even neighbour, so 1500 ms becomes 2 s and 2500 ms also
        // becomes 2 s.
        val leftSec = Math.rint(leftMs / 1_000.0).toLong()

        val rightSec = Math.rint(rightMs / 1_000.0).toLong()
        // Formatting in UTC makes the millisecond count read as a duration with no local offset.
        // For example, 75 s prints as "1:15".
        findViewById<TextView>(R.id.leftPosTv).text = SimpleDateFormat(
            "m:ss",
            Locale.getDefault()
        ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(leftSec * 1_000L)
        findViewById<TextView>(R.id.rightPosTv).text =
            SimpleDateFormat("m:ss", Locale.getDefault())
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(rightSec * 1_000L)
    }

    /**
     * Returns [start, end] in milliseconds from the indices stored at the last syncPositions call.
     */
    fun getTrimmerPos(): Array<Long> =
        arrayOf(getTimeAt(leftPos), getTimeAt(rightPos))

    fun setVideoPath(videoPath: String) {
        // post runs the loader later on the seek bar's message queue, after work already queued,
        // such as pending layout.
        findViewById<TrimmerSeekBar>(R.id.trimmerSeekBar).post(
            ThumbnailLoader(videoPath, this)
        )
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
