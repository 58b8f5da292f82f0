/*
 * A GSY player view with its own layout that turns off drag adjustments and double taps, and
 * routes a single tap to the start-button handler instead of the usual UI toggle.
 */
package com.valvivia.dev.screen.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valvivia.dev.screen.recorder.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Super runs first so its drag handling completes; the position, volume and brightness
        // flags it raised are then cleared, so no drag adjustment takes effect.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // 清除父类刚设置的标志
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    @Override
    public void onClickUiToggle(MotionEvent event) {
        // clickStartIcon is called only when mHadPlay is true, and the superclass version never runs here.
        if (!mHadPlay) {
            return;
        }
        clickStartIcon();
    }

    // 不执行父类的处理
    @Override
    public void touchDoubleUp(MotionEvent event) {
    }
}
