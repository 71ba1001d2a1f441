/*
 * Turns a JSON response into an ApiResult holding Subscription banners. rc and msg are copied as
 * integers, and a list is built only when rc is 1 and data is a non-empty array, one Subscription
 * per element. Null or empty content returns an ApiResult with nothing set, and malformed JSON
 * throws JSONException from the JSONObject constructor.
 */
package com.belrerel.news.parser;

import com.belrerel.news.bussiness.model.Subscription;
import com.belrerel.news.util.ContactValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.belrerel.news.api.ApiResult;

/**
 * 类名 : BannerListParser
 * 描述 : 横幅列表获取
 */
public class BannerListParser {
    public ApiResult<List<Subscription>> parse(String content) throws JSONException {
        List<Subscription> bannerList = null;
        ApiResult<List<Subscription>> apiResult = new ApiResult<>();
        if (content != null && content.length() > 0) {
            JSONObject jsonObject = new JSONObject(content);
            int state = jsonObject.optInt("rc");
            apiResult.setState(state);
            int msgCode = jsonObject.optInt("msg");
            apiResult.setMsg(msgCode);
            JSONArray array = jsonObject.optJSONArray("data");

            Random random = new Random();
            // Any other rc, or a missing or empty data array, leaves the data null rather than an
            // empty list.
            if (state == 1 && array != null && array.length() > 0) {
                bannerList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject bannerJson = array.optJSONObject(i);
                    Subscription banner = new Subscription();
                    banner.setId(bannerJson.optLong("id"));
                    banner.setTitle(bannerJson.optString("name"));
                    banner.setCover(bannerJson.optString("pic"));
                    String url = bannerJson.optString("url");
                    // The banner's url goes into the key field.
                    banner.setKey(url);
                    //尺寸、计数与来源均为随机值
                    banner.setCount(1080 - random.nextInt(300));
                    // nextInt(300) yields 0 to 299, so count falls in 781 to 1080 and level in
                    // 1621 to 1920.
                    banner.setLevel(1920 - random.nextInt(300));
                    // Falls in 1000 to 50999; the same number is stored as the time and, passed
                    // through ContactValidator.formatCount, as the link.
                    int time = random.nextInt(50000) + 1000;
                    banner.setTime(time);
                    banner.setTotal(1);
                    banner.setLink(ContactValidator.formatCount(time));
                    banner.setIcon("来源" + random.nextInt(10));
                    bannerList.add(banner);
                }
            }

            apiResult.setData(bannerList);
        }
        return apiResult;
    }

}
