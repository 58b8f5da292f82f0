// Stand-in for GSYVideoPlayer's VideoAllCallBack (not served): the player's playback events.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Only two events here; GSYVideoPlayer's interface declares many more, among them onPlayError.
 */
public interface VideoAllCallBack {
    void onPrepared(String url);

    void onAutoComplete(String url);
}
