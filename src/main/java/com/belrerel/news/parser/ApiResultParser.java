package com.belrerel.news.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.belrerel.news.api.ApiResult;

/**
 * 类名 : ApiResultParser
 * 描述 : 只含结果码的接口返回（帐号、反馈、报错、点击上报）
 */
public class ApiResultParser {
    /**
     * Reads rc into state and msg into msg; data stays null. Null or empty content leaves the
     * result unset.
     */
    public ApiResult parse(String content) throws JSONException {
        ApiResult apiResult = new ApiResult();
        if (content != null && content.length() > 0) {
            JSONObject jsonObject = new JSONObject(content);
            int state = jsonObject.optInt("rc");
            apiResult.setState(state);
            int msgCode = jsonObject.optInt("msg");
            apiResult.setMsg(msgCode);
        }
        return apiResult;
    }
}
