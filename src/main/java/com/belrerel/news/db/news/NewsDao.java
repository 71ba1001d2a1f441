/*
 * Maps FavoriteNews objects to rows of table_favorite_news through the shared FavoriteDbHelper:
 * insert flattens an item into column values, both queries turn rows back into items through
 * fromCursor, and deleteNews removes by news id. Each query closes its cursor in a finally block,
 * so no cursor outlives the call even when reading fails.
 */
package com.belrerel.news.db.news;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrerel.news.db.FavoriteDbHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * News favourites in table_favorite_news, one row per news id.
 */
public class NewsDao {

    private final FavoriteDbHelper helper;

    public NewsDao(FavoriteDbHelper helper) {
        this.helper = helper;
    }

    /**
     * Writing a news id again replaces its row, which then lists first.
     */
    public void insert(FavoriteNews news) {
        ContentValues values = new ContentValues();
        // NEWS_ID is the unique column, so this value decides which stored row a CONFLICT_REPLACE
        // insert overwrites.
        values.put("NEWS_ID", news.getId());
        values.put("TITLE", news.getTitle());
        values.put("URL", news.getUrl());
        values.put("SOURCE", news.getSource());
        values.put("AUTHOR", news.getAuthor());
        values.put("POSITION", news.getPosition());
        values.put("COUNT", news.getCount());
        // Tags are kept as one JSON array string; for example tags a and b become ["a","b"], the
        // same form fromCursor parses back.
        values.put("TAGS", news.getTags() == null ? null : new JSONArray(news.getTags()).toString());
        values.put("IS_FAVORITE", news.isFavorite() ? 1 : 0);
        // With CONFLICT_REPLACE a clash on NEWS_ID deletes the old row and inserts a new one with
        // a fresh, larger AUTOINCREMENT _ID, and queryAllNews orders by that _ID.
        helper.getWritableDatabase().insertWithOnConflict(FavoriteDbHelper.TABLE_NEWS, null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Null when the id has no row.
     */
    public FavoriteNews queryNews(int newsId) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
            "SELECT * FROM " + FavoriteDbHelper.TABLE_NEWS + " WHERE NEWS_ID = ?",
            new String[]{String.valueOf(newsId)});
        try {
            // Only the first matching row is read; NEWS_ID is unique, so there is at most one.
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Newest first; empty when nothing is stored.
     */
    public List<FavoriteNews> queryAllNews() {
        List<FavoriteNews> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(
            "SELECT * FROM " + FavoriteDbHelper.TABLE_NEWS + " ORDER BY _ID DESC", null);
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * True only if a row was deleted.
     */
    public boolean deleteNews(int newsId) {
        // delete returns the number of rows removed, which is 0 or 1 here because NEWS_ID is
        // unique.
        return helper.getWritableDatabase().delete(FavoriteDbHelper.TABLE_NEWS, "NEWS_ID = ?",
            new String[]{String.valueOf(newsId)}) != 0;
    }

    private FavoriteNews fromCursor(Cursor cursor) {
        FavoriteNews news = new FavoriteNews();
        news.setId(cursor.getLong(cursor.getColumnIndex("NEWS_ID")));
        news.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
        news.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
        news.setSource(cursor.getString(cursor.getColumnIndex("SOURCE")));
        news.setAuthor(cursor.getString(cursor.getColumnIndex("AUTHOR")));
        news.setPosition(cursor.getInt(cursor.getColumnIndex("POSITION")));
        news.setCount(cursor.getInt(cursor.getColumnIndex("COUNT")));
        List<String> tags = new ArrayList<>();
        // A null TAGS column leaves the list empty; a JSONException is swallowed, keeping whatever
        // elements were read before it was thrown.
        String tagsJson = cursor.getString(cursor.getColumnIndex("TAGS"));
        if (tagsJson != null) {
            try {
                JSONArray array = new JSONArray(tagsJson);
                for (int i = 0; i < array.length(); i++) {
                    tags.add(array.getString(i));
                }
            } catch (JSONException ignored) {
            }
        }
        news.setTags(tags);
        // Any stored value other than 1 reads back as not favourite.
        news.setFavorite(cursor.getInt(cursor.getColumnIndex("IS_FAVORITE")) == 1);
        return news;
    }
}
