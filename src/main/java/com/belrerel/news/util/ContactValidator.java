package com.belrerel.news.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 联系方式校验
 */
public class ContactValidator {

    /**
     * Mobile number, optionally written with the country code: "13812345678", "+8613812345678".
     */
    public static boolean isMobileNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("^(\\+?86)?1[3-9]\\d{9}$");
    }

    /**
     * The 11 digit phone number an account is registered with.
     */
    public static boolean isPhoneNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 5 to 11 digits, not starting with 0.
     */
    public static boolean isQqNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("^[1-9]\\d{4,10}$");
    }

    /**
     * 6 to 20 letters, digits, '-' or '_', starting with a letter.
     */
    public static boolean isWechatId(String text) {
        return !TextUtils.isEmpty(text) && text.matches("^[a-zA-Z][-_a-zA-Z0-9]{5,19}$");
    }

    /**
     * A length in seconds as "mm:ss", or "h:mm:ss" from one hour up.
     */
    public static String formatCount(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
