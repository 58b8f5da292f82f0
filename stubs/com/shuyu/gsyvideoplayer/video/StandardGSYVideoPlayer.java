// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served): inflates the subclass's layout and plays through the platform MediaPlayer.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.valvivia.dev.screen.recorder.R;

public class StandardGSYVideoPlayer extends FrameLayout {
    /** A horizontal drag seeks. */
    protected boolean mChangePosition;
    /** A vertical drag on the right half changes the volume. */
    protected boolean mChangeVolume;
    /** A vertical drag on the left half changes the brightness. */
    protected boolean mBrightness;
    /** Playback has started once. */
    protected boolean mHadPlay;

    private final GSYVideoManager manager = new GSYVideoManager();
    private final GestureDetector gestureDetector;
    private VideoAllCallBack callBack;
    private String url;
    private boolean touchWidget = true;
    private boolean rotateViewAuto;
    private boolean pausedByHost;
    private View thumbView;
    private float downX;
    private float downY;
    private long downPosition;
    private long seekTarget;
    private int downVolume;
    private boolean dragDecided;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, getLayoutId(), this);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                manager.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                manager.setDisplay(null);
            }
        });
        ViewGroup container = findViewById(R.id.surface_container);
        container.addView(surface, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }
        });
        container.setOnTouchListener((view, event) -> onSurfaceTouch(event));
        View start = findViewById(R.id.start);
        if (start != null) {
            start.setOnClickListener(view -> clickStartIcon());
        }
    }

    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    /**
     * cacheWithPlay is ignored and playback always reads url directly, unlike GSYVideoPlayer,
     * which caches the video while it plays when the flag is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        TextView titleView = getTitleTextView();
        if (titleView != null) {
            titleView.setText(title);
        }
        return true;
    }

    public void setThumbImageView(View view) {
        ViewGroup thumb = findViewById(R.id.thumb);
        if (thumb != null) {
            thumb.removeAllViews();
            thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            thumbView = view;
        }
    }

    public TextView getTitleTextView() {
        return findViewById(R.id.title);
    }

    public ImageView getBackButton() {
        return findViewById(R.id.back);
    }

    public ImageView getFullscreenButton() {
        return findViewById(R.id.fullscreen);
    }

    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
    }

    /**
     * Only stored; nothing here reads it, unlike GSYVideoPlayer, which uses it to turn the view as
     * the device rotates.
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLooping(boolean looping) {
        manager.setLooping(looping);
    }

    public GSYVideoManager getGSYVideoManager() {
        return manager;
    }

    /** Opens the url and plays it. */
    public void startPlayLogic() {
        try {
            manager.prepare(url, () -> {
                mHadPlay = true;
                if (thumbView != null) {
                    thumbView.setVisibility(View.GONE);
                }
                if (callBack != null) {
                    callBack.onPrepared(url);
                }
            }, () -> {
                if (callBack != null) {
                    callBack.onAutoComplete(url);
                }
            });
        } catch (Exception e) {
            // A failed open is only printed and the callback hears nothing, unlike GSYVideoPlayer,
            // which reports failures through onPlayError.
            e.printStackTrace();
        }
    }

    /** Seeks to the position, in milliseconds. */
    public void seekTo(long position) {
        manager.seekTo(position);
    }

    public void release() {
        manager.releaseMediaPlayer();
    }

    public void onVideoPause() {
        if (manager.isPlaying()) {
            manager.pause();
            pausedByHost = true;
        }
    }

    public void onVideoResume() {
        if (pausedByHost) {
            pausedByHost = false;
            manager.start();
        }
    }

    /** Pauses a playing video, plays a paused one, starts one never played. */
    public void clickStartIcon() {
        if (manager.isPlaying()) {
            manager.pause();
        } else if (mHadPlay) {
            manager.start();
        } else {
            startPlayLogic();
        }
    }

    /** A single tap shows or hides the top bar. */
    public void onClickUiToggle(MotionEvent event) {
        View top = findViewById(R.id.layout_top);
        if (top != null) {
            top.setVisibility(top.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** A double tap pauses or plays. */
    public void touchDoubleUp(MotionEvent event) {
        clickStartIcon();
    }

    /** The first move of a drag decides what it changes. */
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX >= absDeltaY) {
            mChangePosition = true;
        } else if (downX < getWidth() / 2f) {
            mBrightness = true;
        } else {
            mChangeVolume = true;
        }
    }

    private boolean onSurfaceTouch(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = manager.getCurrentPosition();
                downVolume = audio().getStreamVolume(AudioManager.STREAM_MUSIC);
                dragDecided = false;
                mChangePosition = mChangeVolume = mBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = getResources().getDisplayMetrics().densityDpi / 20;
                if (!dragDecided && touchWidget && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    dragDecided = true;
                    touchSurfaceMoveFullLogic(Math.abs(dx), Math.abs(dy));
                }
                if (mChangePosition && getWidth() > 0) {
                    long duration = manager.getDuration();
                    seekTarget = Math.max(0, Math.min(duration, downPosition + (long) (dx / getWidth() * duration)));
                } else if (mChangeVolume && getHeight() > 0) {
                    int max = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int volume = downVolume + (int) (-dy / getHeight() * max);
                    audio().setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
                } else if (mBrightness && getHeight() > 0 && getContext() instanceof Activity) {
                    WindowManager.LayoutParams attrs = ((Activity) getContext()).getWindow().getAttributes();
                    // Each move sets the brightness to 0.5 minus the drag's share of the height,
                    // so a drag up by half the view gives 1.0 and one down by half gives 0.01
                    // after the clamp; GSYVideoPlayer starts instead from the window's current
                    // brightness.
                    attrs.screenBrightness = Math.max(0.01f, Math.min(1f, 0.5f - dy / getHeight()));
                    ((Activity) getContext()).getWindow().setAttributes(attrs);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChangePosition) {
                    seekTo(seekTarget);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private AudioManager audio() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
