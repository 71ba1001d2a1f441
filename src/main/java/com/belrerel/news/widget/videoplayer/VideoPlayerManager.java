package com.belrerel.news.widget.videoplayer;

/**
 * The app-wide calls on the video players: the back key and releasing playback.
 */
public class VideoPlayerManager {

    //当前全屏的播放器
    private static JCVideoPlayerStandard fullScreenPlayer;

    static void setFullScreenPlayer(JCVideoPlayerStandard player) {
        fullScreenPlayer = player;
    }

    /**
     * Leaves full screen when a player is in it.
     *
     * @return true when the back key was used for that
     */
    public static boolean handleBackPress() {
        if (fullScreenPlayer != null) {
            fullScreenPlayer.exitFullScreen();
            return true;
        }
        return false;
    }

    /**
     * Stops and frees the playing player and takes any player out of full screen.
     */
    public static void releaseAll() {
        JCVideoPlayerStandard current = VideoPlayerTracker.getCurrentPlayer();
        if (current != null) {
            current.release();
        }
        if (fullScreenPlayer != null) {
            fullScreenPlayer.exitFullScreen();
        }
    }
}
