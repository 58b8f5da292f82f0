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

    /**
     * The three flags are reset after the superclass call, because calling super afterwards would
     * set them again.
     */
    @Override
    public void j0(float absDeltaX, float absDeltaY) {
        super.j0(absDeltaX, absDeltaY);
        // 清除父类刚设置的标志
        l0 = false;
        k0 = false;
        n0 = false;
    }

    @Override
    public void W(MotionEvent event) {
        // P is called only when v is true, and the superclass version never runs here.
        if (!v) {
            return;
        }
        P();
    }

    // 不执行父类的处理
    @Override
    public void h0(MotionEvent event) {
    }
}
