/*
 * Draws a close zone as a filled half-oval, rectangle or circle, chosen by shapeType 0, 1 or 2.
 * Outside the zone it is drawn smaller by inset in the normal color, and inside it is drawn full
 * size in the active color. handleTouchEvent maps each raw touch to view coordinates and tests it
 * against region. onDraw rebuilds region from the shape, and onSizeChanged supplies the width and
 * height that drawing needs.
 */
package com.valvivia.easyfloat.widget.switch_

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import com.valvivia.dev.screen.recorder.R
import listener.CloseTouchListener

class DefaultCloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : BaseSwitchView(context, attrs, defStyleAttr) {

    private var width = 0f
    private var height = 0f
    private var isInside = false
    private var listener: CloseTouchListener? = null

    private var normalColor = Color.parseColor("#99000000")
    private var activeColor = Color.parseColor("#99FF0000")
    private var shapeType = 0
    private var path = Path()
    private var paint: Paint
    private var rect = RectF()
    private var region = Region()
    private val clipRegion = Region()
    /**
     * Default inset of 4 dp, rounded to whole pixels. At density 2.75, 4*2.75+0.5 = 11.5, which
     * becomes 11 px.
     */
    private var inset = (4 * context.resources.displayMetrics.density + 0.5f).toInt().toFloat()

    init {
        // XML attributes override the defaults above. The typed array is recycled after it has
        // been read.
        if (attrs != null) {
            val attributes = getContext().theme
                .obtainStyledAttributes(attrs, R.styleable.DefaultCloseView, 0, 0)
            normalColor = attributes.getColor(R.styleable.DefaultCloseView_closeNormalColor, normalColor)
            activeColor = attributes.getColor(R.styleable.DefaultCloseView_closeActiveColor, activeColor)
            shapeType = attributes.getInt(R.styleable.DefaultCloseView_closeShape, shapeType)
            inset = attributes.getDimension(R.styleable.DefaultCloseView_closeZoneInset, inset)
            attributes.recycle()
        }
        paint = Paint().apply {
            style = Paint.Style.FILL
            color = normalColor
            strokeWidth = 10f
            isAntiAlias = true
        }
        // A ViewGroup skips onDraw by default, so without this line no shape would be drawn.
        setWillNotDraw(false)
    }

    override fun handleTouchEvent(motionEvent: MotionEvent, listener: CloseTouchListener?) {
        // The listener is replaced on every call, so only the most recent caller gets notified.
        this.listener = listener
        val loc = IntArray(2)
        getLocationOnScreen(loc)
        // rawX and rawY are screen coordinates, so subtracting the view's screen position gives
        // local ones. With a raw x of 540 and a view left edge of 300, x is 240.
        val x = motionEvent.rawX.toInt() - loc[0]
        val y = motionEvent.rawY.toInt() - loc[1]
        val inside = region.contains(x, y)
        // Redraws only when the inside state flips, so moves that stay on one side cost no redraw.
        if (inside != isInside) {
            invalidate()
            isInside = inside
        }
        // Reported on every event, including when the touch is outside, so the listener always
        // sees the current state.
        this.listener?.onTouchInRange(inside, this@DefaultCloseView)
        if (motionEvent.action == MotionEvent.ACTION_UP && inside) this.listener?.onTouchUpInRange()
    }

    override fun onDraw(canvas: Canvas?) {
        path.reset()
        if (isInside) {
            paint.color = activeColor
            when (shapeType) {
                0 -> {
                    // The bottom edge is set to twice the height, which centres the oval on the
                    // view's bottom edge. With a height of 100, the oval spans 0 to 200 and only
                    // its upper half shows.
                    rect[paddingLeft.toFloat(), 0f, width - paddingRight] = height * 2
                    path.addOval(rect, Path.Direction.CW)
                }

                1 -> {
                    rect[paddingLeft.toFloat(), 0f, width - paddingRight] = height
                    path.addRect(rect, Path.Direction.CW)
                }

                // The circle has a diameter equal to the height and is centred in the view.
                2 -> {
                    path.addCircle(width / 2f, height / 2f, height / 2f, Path.Direction.CW)
                }
            }
        } else {
            // region is rebuilt only in this branch. While the zone is active, hits are still
            // tested against the smaller inset shape, and before the first draw the region is
            // empty, so no touch is inside.
            paint.color = normalColor
            when (shapeType) {
                0 -> {
                    rect[paddingLeft + inset, inset, width - paddingRight - inset] =
                        (height - inset) * 2
                    path.addOval(rect, Path.Direction.CW)
                    // The clip cuts the hit area to the part of the oval that lies inside the
                    // view, so the hidden lower half never counts as a touch.
                    clipRegion[paddingLeft + inset.toInt(), inset.toInt(), (width - paddingRight - inset).toInt()] =
                        height.toInt()
                }

                1 -> {
                    rect[paddingLeft.toFloat(), inset, width - paddingRight] = height
                    path.addRect(rect, Path.Direction.CW)
                    clipRegion[paddingLeft, inset.toInt(), width.toInt() - paddingRight] =
                        height.toInt()
                }

                2 -> {
                    path.addCircle(width / 2f, height / 2f, (height - inset) / 2f, Path.Direction.CW)
                    // The circle's clip spans the full width and runs from the inset to the
                    // bottom.
                    clipRegion[0, inset.toInt(), width.toInt()] = height.toInt()
                }
            }
            // 触摸判定区域只按未选中时的形状计算
            region.setPath(path, clipRegion)
        }
        canvas?.drawPath(path, paint)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Stored as floats for the shape arithmetic in onDraw.
        width = w.toFloat()
        height = h.toFloat()
    }

}
