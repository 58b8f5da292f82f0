/*
 * Shows stickers over the edited image and lets the user select and drag them. Each StickerItem
 * carries its bitmap, matrix and hit boxes. onDraw paints the stickers in map order and adds the
 * selection frame and tool icons to the selected one. onTouchEvent picks the selection on press
 * and moves it on drag.
 */
package com.valvivia.dev.editor.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import sticker.StickerItem;

/**
 * Layer of stickers over the edited image. Items are keyed by the running {@link #itemCount}; a
 * touch selects the topmost sticker under the finger and drags it.
 */
public class StickerView extends View {
    /**
     * LinkedHashMap keeps insertion order, so later stickers are drawn above earlier ones.
     */
    public final Map<Integer, StickerItem> items = new LinkedHashMap<>();
    public int itemCount;
    public StickerItem currentItem;
    private final Paint helpBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helpBoxPaint.setStyle(Paint.Style.STROKE);
        helpBoxPaint.setColor(Color.WHITE);
        helpBoxPaint.setStrokeWidth(4.0F);
    }

    /** Removes every sticker. */
    public void clear() {
        items.clear();
        currentItem = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : items.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, null);
            if (item.isDrawHelpTool) {
                canvas.drawRect(item.helpBox, helpBoxPaint);
                // Both icons are cut from the same toolBitmap region, helpToolsRect, and drawn
                // into the delete and rotate boxes.
                canvas.drawBitmap(StickerItem.toolBitmap, item.helpToolsRect, item.deleteRect, null);
                canvas.drawBitmap(StickerItem.toolBitmap, item.helpToolsRect, item.rotateRect, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                StickerItem hit = null;
                for (StickerItem item : items.values()) {
                    // The loop doesn't stop at the first match, so the last match, which is the
                    // sticker drawn on top, wins.
                    if (item.helpBox.contains(x, y)) {
                        hit = item;
                    }
                }
                for (StickerItem item : items.values()) {
                    // Only the hit sticker shows its frame; a press on empty space deselects every
                    // sticker.
                    item.isDrawHelpTool = item == hit;
                }
                currentItem = hit;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentItem != null) {
                    // Moves by the change since the previous event. lastX and lastY were set on
                    // the press, so the first drag step starts from there.
                    currentItem.offset(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        // A press on a sticker is consumed so its drag follows. Otherwise View's default decides,
        // and a press that isn't consumed receives no further events.
        return currentItem != null || super.onTouchEvent(event);
    }
}
