/*
 * Both methods use the key push_enabled in push.xml through SharedPrefsHelper, so they share one
 * stored value.
 */
package com.belrerel.news.push;

import com.belrerel.news.util.SharedPrefsHelper;

/**
 * 消息推送开关，保存在 preferences 中（默认打开）
 */
public class PushManager {

    public static boolean isPushEnabled() {
        return (Boolean) SharedPrefsHelper.get("push.xml", "push_enabled", true);
    }

    public static void setPushEnabled(boolean enabled) {
        SharedPrefsHelper.put("push.xml", "push_enabled", enabled);
    }
}
