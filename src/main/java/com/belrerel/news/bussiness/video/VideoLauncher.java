package com.belrerel.news.bussiness.video;

import android.content.Context;
import android.content.Intent;

import com.belrerel.news.bussiness.model.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens VideoDetailActivity for one video. The extras carry the Subscription fields as
 * BannerListParser fills them: key is the play url, cover the picture, icon the source and link
 * the date line.
 */
public class VideoLauncher {

    /**
     * The latest recommendation list of the detail screen; playNext picks from it.
     */
    public static List<Subscription> videoList = new ArrayList<>();

    /**
     * Id of the video launched last, so playNext can take the entry after it.
     */
    private static long currentId;

    public static void launch(Context context, Subscription video) {
        currentId = video.getId();
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("id", video.getId());
        intent.putExtra("url", video.getKey());
        intent.putExtra("title", video.getTitle());
        intent.putExtra("pic", video.getCover());
        intent.putExtra("source", video.getIcon());
        intent.putExtra("date", video.getLink());
        context.startActivity(intent);
    }

    /**
     * Launches the entry after the current video in videoList, or the first entry when the current
     * video is not in the list (the list is refilled by each detail screen). The last entry wraps
     * to the first. An empty list launches nothing.
     */
    public static void playNext(Context context) {
        if (videoList.isEmpty()) {
            return;
        }
        int next = 0;
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getId() == currentId) {
                next = (i + 1) % videoList.size();
                break;
            }
        }
        launch(context, videoList.get(next));
    }
}
