/*
 * Parses a news detail response into an ApiResult holding a Channel. The data object's content
 * text goes into the channel's name, and its recommend array becomes the channel's article list.
 * Each recommended item is mapped field by field into an Article and kept only if it passes the
 * same saveType and infoType filter that NewsListParser uses. Null or empty content, or a response
 * without a data object, leaves the data unset.
 */
package com.belrerel.news.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.belrerel.news.api.ApiResult;
import com.belrerel.news.bussiness.model.Article;
import com.belrerel.news.bussiness.model.Channel;

/**
 * 类名 : NewsDetailParser
 * 描述 : 新闻详情获取
 */
public class NewsDetailParser {
    public ApiResult<Channel> parse(String content) throws JSONException {
        ApiResult<Channel> apiResult = new ApiResult<>();
        if (content != null && content.length() > 0) {
            JSONObject jsonObject = new JSONObject(content);
            int state = jsonObject.optInt("rc");
            apiResult.setState(state);
            int msgCode = jsonObject.optInt("msg");
            apiResult.setMsg(msgCode);

            JSONObject data = jsonObject.optJSONObject("data");
            // A Channel is produced whenever data exists, even when rc is not 0; in that case its
            // article list is empty but not null.
            if(data != null) {
                Channel channel = new Channel();

                channel.setName(data.optString("content"));

                JSONArray array = data.optJSONArray("recommend");

                List<Article> articleList = new ArrayList<>();
                if (state == 0 && array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemJson = array.optJSONObject(i);

                        Article article = new Article();
                        article.setId(itemJson.optLong("id"));
                        article.setTitle(itemJson.optString("title"));
                        // Fields go to the setters as they stand: author into url, url into
                        // source, newsTime into author, infoType into position and saveType into
                        // count.
                        article.setUrl(itemJson.optString("author"));
                        article.setPosition(itemJson.optInt("infoType"));
                        // A missing saveType reads as 1, which passes the type check below.
                        article.setCount(itemJson.optInt("saveType", 1));
                        article.setSource(itemJson.optString("url"));
                        // isAdv counts only when it equals 1, and the result is stored through
                        // setRead.
                        boolean isAdv = itemJson.optInt("isAdv", 0) == 1;
                        article.setRead(isAdv);
                        article.setAuthor(itemJson.optString("newsTime"));
                        List<String> tagList = new ArrayList<>();

                        // Up to three picture URLs are kept in order. Missing or empty ones are
                        // skipped, since optString returns an empty string for them, so the list
                        // holds 0 to 3 entries.
                        String pic1 = itemJson.optString("pic1");
                        String pic2 = itemJson.optString("pic2");
                        String pic3 = itemJson.optString("pic3");
                        if (!TextUtils.isEmpty(pic1)) {
                            tagList.add(pic1);
                        }
                        if (!TextUtils.isEmpty(pic2)) {
                            tagList.add(pic2);
                        }
                        if (!TextUtils.isEmpty(pic3)) {
                            tagList.add(pic3);
                        }
                        article.setTags(tagList);

                        int pos = article.getPosition();
                        int type = article.getCount();
                        // Kept only for saveType 1 or 2 together with infoType 1 to 4. For
                        // example, saveType 1 with infoType 5 is dropped, and so is a missing
                        // infoType, which reads as 0.
                        if ((type == 2 || type == 1)
                                && (pos == 1
                                || pos == 2
                                || pos == 3
                                || pos == 4)) {
                            articleList.add(article);
                        }
                    }
                }

                channel.setArticles(articleList);
                apiResult.setData(channel);
            }
        }
        return apiResult;
    }
}
