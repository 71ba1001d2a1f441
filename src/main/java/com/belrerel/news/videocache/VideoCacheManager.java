/*
 * Keeps cached video entries in an in-memory SparseArray and in table_video_cache. The constructor
 * loads every row into memory once, and each later add, update and delete writes to both. Memory
 * is keyed by the video id cast to int, while rows are matched by the full long ID. Reads such as
 * getVideo and getAllVideos use only memory.
 */
package com.belrerel.news.videocache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheManager {

    /**
     * Keys are (int) videoId, the low 32 bits of the long id. For example, ids 1 and 4294967297
     * both map to key 1, so they share one slot.
     */
    private final SparseArray<VideoInfo> videos = new SparseArray<>();

    private SQLiteDatabase database;

    public VideoCacheManager(Context context) {
        VideoCacheHelper mDatabaseHelper = new VideoCacheHelper(context);
        database = mDatabaseHelper.getWritableDatabase();

        // Must run after the database is opened, because loading queries it.
        loadFromDatabase();
    }

    /**
     * 启动时从数据库中加载所有缓存记录
     */
    private void loadFromDatabase() {
        long startTime = System.currentTimeMillis();
        Cursor cursor = database.rawQuery("SELECT * FROM table_video_cache", null);
        try {
            while (cursor.moveToNext()) {
                VideoInfo info = new VideoInfo();
                info.setVideoId(cursor.getLong(cursor.getColumnIndex("ID")));
                info.setAuthor(cursor.getString(cursor.getColumnIndex("AUTHOR")));
                info.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
                info.setTime(cursor.getLong(cursor.getColumnIndex("TIME")));
                info.setTimeStr(cursor.getString(cursor.getColumnIndex("TIMESTR")));
                info.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
                info.setPic(cursor.getString(cursor.getColumnIndex("PIC")));
                // Any stored value other than 1 reads as not favourite.
                info.setFavorite(cursor.getInt(cursor.getColumnIndex("IS_FAVORITE")) == 1);

                videos.put((int) info.getVideoId(), info);
            }
        } finally {
            cursor.close();
            long endTime = System.currentTimeMillis() - startTime;
            // Runs in finally, so the cursor is closed and the elapsed time is logged even if
            // reading a row fails.
            Log.i("FavoriteDBInfo", String.format("检索时间为：%d 毫秒", endTime));
        }
    }

    /**
     * Fills every column of the row.
     */
    private ContentValues toValues(VideoInfo info) {
        ContentValues values = new ContentValues();
        values.put("ID", info.getVideoId());
        values.put("AUTHOR", info.getAuthor());
        values.put("TIME", info.getTime());
        values.put("TIMESTR", info.getTimeStr());
        values.put("TITLE", info.getTitle());
        values.put("URL", info.getUrl());
        values.put("PIC", info.getPic());
        values.put("IS_FAVORITE", info.isFavorite() ? 1 : 0);

        return values;
    }

    public VideoInfo getVideo(int videoId) {
        return videos.get(videoId);
    }

    public List<VideoInfo> getAllVideos() {
        // Returns null rather than an empty list when nothing is cached. Otherwise values come in
        // ascending key order, since SparseArray keeps its keys sorted.
        List<VideoInfo> videoList = null;
        if (videos != null && videos.size() > 0) {
            videoList = new ArrayList<VideoInfo>();
            for (int i = 0; i < videos.size(); i++) {
                videoList.add(videos.valueAt(i));
            }
        }

        return videoList;
    }

    public void addVideo(VideoInfo info) {
        videos.put((int) info.getVideoId(), info);
        database.insert("table_video_cache", null, toValues(info));
    }

    public void updateVideo(VideoInfo info) {
        if (info != null) {
            // Whether the video exists is decided from memory. A known id is replaced and its row
            // updated by the full long ID; an unknown id goes through addVideo. A null info is
            // ignored.
            if (getVideo((int) info.getVideoId()) != null) {
                videos.remove((int) info.getVideoId());
                videos.put((int) info.getVideoId(), info);
                database.update("table_video_cache", toValues(info), "ID = ? ",
                    new String[]{String.valueOf(info.getVideoId())});
            } else {
                addVideo(info);
            }
        }
    }

    public boolean deleteVideoById(int videoId) {
        videos.remove(videoId);
        // Returns true only if a row with this ID was deleted; the memory entry is removed either
        // way.
        return database.delete("table_video_cache", "ID = ?",
            new String[]{String.valueOf(videoId)}) != 0;
    }

    public boolean deleteVideo(VideoInfo info) {
        // Memory is cleared by the int-cast key, while the row is deleted by the full long id.
        videos.remove((int) info.getVideoId());
        return database.delete("table_video_cache", "ID = ?",
            new String[]{String.valueOf(info.getVideoId())}) != 0;
    }
}
