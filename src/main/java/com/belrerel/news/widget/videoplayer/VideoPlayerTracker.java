package com.belrerel.news.widget.videoplayer;

/**
 * Knows the one player that is playing (or preparing, or paused) right now.
 */
public class VideoPlayerTracker {

    private static JCVideoPlayerStandard currentPlayer;

    public static JCVideoPlayerStandard getCurrentPlayer() {
        return currentPlayer;
    }

    static void setCurrentPlayer(JCVideoPlayerStandard player) {
        currentPlayer = player;
    }
}
