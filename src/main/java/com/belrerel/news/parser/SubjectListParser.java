/*
 * Parses a response into an ApiResult holding Link items, taking id, name as title and content as
 * url from each element of data. Like BannerListParser, it treats rc 1 as success; any other rc,
 * or a missing or empty data array, leaves the data null.
 */
package com.belrerel.news.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.belrerel.news.api.ApiResult;
import com.belrerel.news.bussiness.model.Link;

public class SubjectListParser {
    public ApiResult<List<Link>> parse(String content) throws JSONException {
        List<Link> linkList = null;
        ApiResult<List<Link>> apiResult = new ApiResult<>();
        // Null or empty content skips parsing and returns an ApiResult with no state, message or
        // data set.
        if (content != null && content.length() > 0) {
            JSONObject jsonObject = new JSONObject(content);
            int state = jsonObject.optInt("rc");
            apiResult.setState(state);
            int msgCode = jsonObject.optInt("msg");
            apiResult.setMsg(msgCode);
            JSONArray array = jsonObject.optJSONArray("data");
            if (state == 1 && array != null && array.length() > 0) {
                linkList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject linkJson = array.optJSONObject(i);
                    Link link = new Link();
                    link.setId(linkJson.optLong("id"));
                    link.setTitle(linkJson.optString("name"));
                    link.setUrl(linkJson.optString("content"));
                    linkList.add(link);
                }
            }

            apiResult.setData(linkList);
        }
        return apiResult;
    }
}
