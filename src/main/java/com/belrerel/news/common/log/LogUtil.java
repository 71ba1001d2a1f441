/*
 * Writes debug logs; msg is passed to String.format only when arguments follow.
 */
package com.belrerel.news.common.log;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void log(String tag, String msg, Object... args) {
        Log.d(tag, args.length == 0 ? msg : String.format(msg, args));
    }
}
