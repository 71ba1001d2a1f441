package com.belrerel.news.bussiness.video;

import android.content.Context;
import android.util.AttributeSet;

import com.belrerel.news.widget.videoplayer.JCVideoPlayerStandard;

/**
 * The player of the video detail screen: when a video has played to its end it asks, through
 * PlayNextCallBack, for the next one.
 */
public class VideoPlayerWithAd extends JCVideoPlayerStandard {

    private PlayNextCallBack playNextCallBack;

    public VideoPlayerWithAd(Context context) {
        super(context);
    }

    public VideoPlayerWithAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerWithAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayNextCallBack(PlayNextCallBack playNextCallBack) {
        this.playNextCallBack = playNextCallBack;
    }

    @Override
    protected void onAutoCompletion() {
        super.onAutoCompletion();
        if (playNextCallBack != null) {
            playNextCallBack.onPlayNext();
        }
    }

    public interface PlayNextCallBack {
        void onPlayNext();
    }
}
