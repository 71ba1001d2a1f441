/*
 * Parses a news list response into an ApiResult holding Articles. With rc 0 and a non-empty data
 * array, each element is mapped into an Article, its pic1 to pic3 URLs are collected as tags, and
 * it is kept only when saveType is 1 or 2 and infoType is 1 to 4. Otherwise the data stays null.
 * Null or empty content leaves the result unset, and malformed JSON throws JSONException.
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

/**
 * 类名 : NewsListParser
 * 描述 : 新闻列表获取
 */
public class NewsListParser {
    public ApiResult<List<Article>> parse(String content) throws JSONException {
        List<Article> articleList = null;
        ApiResult<List<Article>> apiResult = new ApiResult<>();
        if (content != null && content.length() > 0) {
            JSONObject jsonObject = new JSONObject(content);
            int state = jsonObject.optInt("rc");
            apiResult.setState(state);
            int msgCode = jsonObject.optInt("msg");
            apiResult.setMsg(msgCode);
            JSONArray array = jsonObject.optJSONArray("data");
            // If every item is filtered out, the data is an empty list, unlike the null given for
            // another rc or a missing array.
            if (state == 0 && array != null && array.length() > 0) {
                articleList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJson = array.optJSONObject(i);

                    Article article = new Article();
                    article.setId(itemJson.optLong("id"));
                    article.setTitle(itemJson.optString("title"));
                    article.setUrl(itemJson.optString("author"));
                    article.setPosition(itemJson.optInt("infoType"));
                    // A missing saveType reads as 1, so such items are kept or dropped by infoType
                    // alone.
                    article.setCount(itemJson.optInt("saveType", 1));
                    article.setSource(itemJson.optString("url"));
                    boolean isAdv = itemJson.optInt("isAdv", 0) == 1;
                    article.setRead(isAdv);
                    article.setAuthor(itemJson.optString("newsTime"));
                    List<String> tagList = new ArrayList<>();

                    // Empty or missing picture fields are skipped, so the tags list keeps pic1 to
                    // pic3 order without gaps and holds 0 to 3 URLs.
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
                    // For example, infoType 3 with saveType 2 is kept, while infoType 0, the value
                    // a missing field gives, is dropped.
                    if ((type == 2 || type == 1)
                            && (pos == 1
                            || pos == 2
                            || pos == 3
                            || pos == 4)) {
                        articleList.add(article);
                    }
                }
            }

            apiResult.setData(articleList);
        }
        return apiResult;
    }
}
