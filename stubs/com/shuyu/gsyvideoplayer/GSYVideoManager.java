// Stand-in for GSYVideoPlayer's GSYVideoManager (not served): one platform MediaPlayer per player view.
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A new instance comes with every player view here, unlike GSYVideoPlayer, where GSYVideoManager
 * is a process-wide singleton that the players share.
 */
public class GSYVideoManager {
    private MediaPlayer player;
    private SurfaceHolder display;
    private boolean prepared;
    private boolean looping;
    private boolean playWhenPrepared;
    private int pendingSeek = -1;

    /** Opens url and starts it as soon as it is prepared; onPrepared and onComplete run on the main thread. */
    public void prepare(String url, final Runnable onPrepared, final Runnable onComplete) throws IOException {
        releaseMediaPlayer();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        playWhenPrepared = true;
        mp.setLooping(looping);
        if (display != null) {
            mp.setDisplay(display);
        }
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (pendingSeek >= 0) {
                p.seekTo(pendingSeek);
                pendingSeek = -1;
            }
            if (playWhenPrepared) {
                p.start();
            }
            onPrepared.run();
        });
        // No error listener is set, so under MediaPlayer's rules a playback error ends in this
        // completion listener and thus in onAutoComplete, unlike GSYVideoPlayer, which reports
        // errors through onPlayError.
        mp.setOnCompletionListener(p -> onComplete.run());
        mp.setDataSource(url);
        mp.prepareAsync();
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void start() {
        playWhenPrepared = true;
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            player.seekTo((int) positionMs);
        } else {
            pendingSeek = (int) positionMs;
        }
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void releaseMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
