/*
 * Draws and drags the trimmer's two range handles, whose positions are pixels from the view's left
 * edge. onSizeChanged fits the handles to the width, and onDraw paints the frame, the handles and
 * the grips between them. onTouchEvent grabs the nearer handle on press and clamps it while
 * moving, so the range never shrinks below a minimum gap. It reports each move and the release to
 * seekBarListener.
 */
package com.valvivia.dev.screen.ui.feature.trimmer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.valvivia.dev.screen.ui.feature.trimmer.TrimSide
import listener.SeekBarListener

/**
 * The trimmer's range frame: two handles at [leftPosX] and [rightPosX] (pixels from the left
 * edge), kept at least one segment apart. [seekBarListener] hears every move and the release.
 */
class TrimmerSeekBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    var seekBarListener: SeekBarListener? = null
    var leftPosX = 0f
    var rightPosX = 0f
    /**
     * The last laid-out width, used as the right limit for rightPosX.
     */
    var measureWidth = 0

    /** The bar's width before layout: the screen minus the strip's margins. */
    val totalWidth = resources.displayMetrics.widthPixels - SizeUtils.dp2px(50f)
    /**
     * segmentWidth and the handle sizes start at 0 and are set from outside; segmentWidth feeds
     * the minimum gap.
     */
    var segmentWidth = 0
    var handleHeight = 0
    var handleWidth = 0
    /**
     * A null paint skips its layer in onDraw.
     */
    var primaryPaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)
    var strokePaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    var secondaryPaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)
    private var side = TrimSide.NONE

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A right handle at the old end stays at the end.
        if (rightPosX == 0f || rightPosX >= measureWidth) rightPosX = w.toFloat()
        measureWidth = w
        // When the view shrinks, the left handle is pulled back so it never passes the right one.
        leftPosX = leftPosX.coerceAtMost(rightPosX)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Handles are centred vertically: a height of 100 and a handleHeight of 60 give top 20 and
        // bottom 80. With handleHeight 0 the frame fills the height.
        val top = ((height - handleHeight) / 2f).coerceAtLeast(0f)
        val bottom = if (handleHeight > 0) top + handleHeight else height.toFloat()
        strokePaint?.let {
            // Insetting by half the stroke width keeps the top and bottom lines within the
            // handles' span.
            val half = it.strokeWidth / 2
            canvas.drawRect(leftPosX, top + half, rightPosX, bottom - half, it)
        }
        primaryPaint?.let {
            // Both handles sit inside the range: the left one to the right of leftPosX, the right
            // one to the left of rightPosX.
            canvas.drawRect(leftPosX, top, leftPosX + handleWidth, bottom, it)
            canvas.drawRect(rightPosX - handleWidth, top, rightPosX, bottom, it)
        }
        secondaryPaint?.let {
            // Grips are a quarter of the handle's width and span its middle third.
            val gripTop = top + (bottom - top) / 3
            val gripBottom = bottom - (bottom - top) / 3
            val gripWidth = handleWidth / 4f
            val leftCenter = leftPosX + handleWidth / 2f
            val rightCenter = rightPosX - handleWidth / 2f
            canvas.drawRect(leftCenter - gripWidth / 2, gripTop, leftCenter + gripWidth / 2, gripBottom, it)
            canvas.drawRect(rightCenter - gripWidth / 2, gripTop, rightCenter + gripWidth / 2, gripBottom, it)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // For example, segmentWidth 40 and handleWidth 30 give a gap of 60, so the two handles
        // never overlap.
        val minGap = maxOf(segmentWidth, handleWidth * 2).toFloat()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val reach = handleWidth * 2f
                val toLeft = Math.abs(event.x - leftPosX)
                val toRight = Math.abs(event.x - rightPosX)
                side = when {
                    // A handle is grabbed within two handle widths of its edge, and a tie goes to
                    // the left. With handleWidth 20, left at 100 and right at 150, a press at 125
                    // is 25 from each, within 40, so the left handle is taken.
                    toLeft <= reach && toLeft <= toRight -> TrimSide.LEFT
                    toRight <= reach -> TrimSide.RIGHT
                    else -> TrimSide.NONE
                }
                // Stops a scrolling parent from taking over the drag.
                if (side != TrimSide.NONE) parent?.requestDisallowInterceptTouchEvent(true)
                // A press that misses both handles leaves the gesture unconsumed, so its later
                // events don't arrive.
                return side != TrimSide.NONE
            }
            MotionEvent.ACTION_MOVE -> {
                when (side) {
                    // maxOf keeps the bounds in order when rightPosX is below minGap, since
                    // coerceIn throws if its minimum exceeds its maximum; the right handle's minOf
                    // does the same against the width.
                    TrimSide.LEFT -> leftPosX = event.x.coerceIn(0f, maxOf(0f, rightPosX - minGap))
                    TrimSide.RIGHT -> rightPosX = event.x.coerceIn(minOf(measureWidth.toFloat(), leftPosX + minGap), measureWidth.toFloat())
                    else -> return false
                }
                invalidate()
                seekBarListener?.onSeekChanged()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (side == TrimSide.NONE) return false
                side = TrimSide.NONE
                // The listener hears the release or cancel once, and only for a gesture that
                // grabbed a handle.
                seekBarListener?.onSeekFinished()
                return true
            }
        }
        return false
    }
}
