/*
 * Persists account data in one preferences file, user.xml. The current phone number sits under a
 * fixed key, and each user's profile is a JSON string under user_info_ plus the user id. Writes
 * turn null or empty values into empty strings, and reads default missing keys to empty strings.
 */
package com.belrerel.news.account.prefs;

import android.text.TextUtils;

import com.belrerel.news.account.model.UserInfo;
import com.belrerel.news.util.SharedPrefsHelper;

import org.json.JSONObject;

public class UserPrefs {

    public static String loadCurrentTel() {

        return (String) SharedPrefsHelper.get(
                "user.xml", "current_user_tel", "");
    }

    public static void saveCurrentTel(String tel) {

        // Null and empty both store as an empty string, so load returns the same value for a
        // cleared number as for one never set.
        SharedPrefsHelper.put("user.xml",
                "current_user_tel", tel == null || TextUtils.isEmpty(tel) ? "" : tel);
    }

    /**
     * userInfo must be non-null. For userId 42 the JSON lands under user_info_42. Any exception
     * skips the write.
     */
    public static void saveUserInfo(String userId, UserInfo userInfo) {

        JSONObject object = new JSONObject();
        try {
            object.put("icon_url", TextUtils.isEmpty(userInfo.getIconPath()) ? "" : userInfo.getIconPath());
            object.put("nick_name", TextUtils.isEmpty(userInfo.getNickName()) ? "" : userInfo.getNickName());
            object.put("birthday", TextUtils.isEmpty(userInfo.getBirthday()) ? "" : userInfo.getBirthday());
            object.put("sex", TextUtils.isEmpty(userInfo.getSex()) ? "" : userInfo.getSex());
            // The key wecharid must match the one loadUserInfo reads back.
            object.put("wecharid", TextUtils.isEmpty(userInfo.getWeChatId()) ? "" : userInfo.getWeChatId());
            object.put("tel", TextUtils.isEmpty(userInfo.getTel()) ? "" : userInfo.getTel());
            object.put("job", TextUtils.isEmpty(userInfo.getJob()) ? "" : userInfo.getJob());
            object.put("edu", TextUtils.isEmpty(userInfo.getEdu()) ? "" : userInfo.getEdu());

            SharedPrefsHelper.put("user.xml",
                    "user_info_" + userId, object.toString());
        } catch (Exception ignored) {
        }
    }

    public static UserInfo loadUserInfo(String userId) {

        String jsonStr = (String) SharedPrefsHelper.get(
                "user.xml", "user_info_" + userId, "");
        UserInfo info = new UserInfo();
        try {
            // When nothing is stored, the empty default fails to parse, and the UserInfo returns
            // with none of its setters called.
            JSONObject object = new JSONObject(jsonStr);

            info.setIconPath(object.optString("icon_url", ""));
            info.setNickName(object.optString("nick_name", ""));
            info.setBirthday(object.optString("birthday", ""));
            info.setSex(object.optString("sex", ""));
            info.setWeChatId(object.optString("wecharid", ""));
            info.setTel(object.optString("tel", ""));
            info.setJob(object.optString("job", ""));
            info.setEdu(object.optString("edu", ""));

        } catch (Exception ignored) {
        }
        return info;
    }
}
