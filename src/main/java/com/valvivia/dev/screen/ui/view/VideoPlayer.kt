/*
 * Wraps StandardGSYVideoPlayer with a layout that has a title and an edit button, and exposes that
 * button so callers can attach their own handler.
 */
package com.valvivia.dev.screen.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.valvivia.dev.screen.recorder.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class VideoPlayer : StandardGSYVideoPlayer{
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId(): Int = R.layout.video_layout_with_title_btn

    /**
     * Returns null if the layout has no tvEdit view.
     */
    fun getEditBtn() = findViewById<TextView?>(R.id.tvEdit)
}
