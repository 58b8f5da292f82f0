// Stand-in for ogaclejapan ArcLayout (not served): a ViewGroup that lays its children on a half circle.
package com.ogaclejapan.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ArcLayout extends ViewGroup {
    private Arc arc = Arc.LEFT;

    public ArcLayout(Context context) {
        this(context, null, 0);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // No styled attributes are read and no arc is drawn, so the origin stays LEFT until
        // setArc() is called, unlike ArcLayout, which takes its origin, radii and arc colour from
        // XML attributes.
        super(context, attrs, defStyleAttr);
    }

    public Arc getArc() {
        return arc;
    }

    public void setArc(Arc arc) {
        this.arc = arc;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /**
     * The centre is the middle of the left (LEFT) or right (RIGHT) edge. The visible children are
     * spaced evenly over the half circle, each in the middle of its own slice, on the largest
     * radius that keeps every child inside the layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int count = 0;
        int maxChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            count++;
            maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        if (count == 0) return;
        float cx = arc == Arc.LEFT ? 0f : width;
        float cy = height / 2f;
        float radius = Math.max(0f, Math.min(width, height / 2f) - maxChild / 2f);
        float slice = arc.sweep / count;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            double angle = Math.toRadians(-90f + slice * (index + 0.5f));
            int x = Math.round(cx + radius * (float) Math.cos(angle));
            int y = Math.round(cy + radius * (float) Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
            index++;
        }
    }
}
