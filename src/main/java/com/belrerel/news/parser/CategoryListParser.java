/*
 * Parses a JSON response into an ApiResult holding Tag channels and keeps only entries whose type
 * is 0 to 3. rc and msg are copied, and a list is built only when rc is 0 and data is a non-empty
 * array. Null or empty content returns an ApiResult with nothing set.
 */
package com.belrerel.news.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.belrerel.news.api.ApiResult;
import com.belrerel.news.bussiness.model.Tag;

/**
 * 类名 : CategoryListParser
 * 描述 : 新闻频道列表获取
 */
public class CategoryListParser {
    public ApiResult<List<Tag>> parse(String content) throws JSONException {
        List<Tag> tagList = null;
        ApiResult<List<Tag>> apiResult = new ApiResult<>();
        if (content != null && content.length() > 0) {
            JSONObject jsonObject = new JSONObject(content);
            int state = jsonObject.optInt("rc");
            apiResult.setState(state);
            int msgCode = jsonObject.optInt("msg");
            apiResult.setMsg(msgCode);
            JSONArray array = jsonObject.optJSONArray("data");
            if (state == 0 && array != null && array.length() > 0) {
                tagList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject channelJson = array.optJSONObject(i);

                    Tag channel = new Tag();
                    channel.setId(channelJson.optLong("id"));
                    channel.setName(channelJson.optString("name"));
                    // The channel's order field is stored as its rank.
                    channel.setRank(channelJson.optInt("order"));
                    // The type field goes into count, and the switch below filters on it. An entry
                    // with type 5 is parsed but dropped, and if every entry is dropped the data is
                    // an empty list, not null.
                    channel.setCount(channelJson.optInt("type"));


                    //只保留类型为 0~3 的频道
                    switch (channel.getCount()) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            tagList.add(channel);
                            break;
                    }
                }
            }
            apiResult.setData(tagList);
        }
        return apiResult;
    }
}
