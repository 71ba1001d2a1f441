/*
 * Tests the shared helpers with fixed cases. These are the contact checks for phone, mobile, QQ
 * and WeChat forms, the video length text, dp conversion and screen size, and folder size with its
 * megabyte text. Most cases sit on both sides of a boundary, such as one digit too few or too
 * many, so each rule's limits are pinned down.
 */
package com.belrerel.news.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.news.AppTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the shared helpers that the screens rest on: the feedback and account contact
 * checks, the video length text, dp sizes, and the cache size the settings show.
 */
public class UtilRulesTest extends AppTestBase {

    /**
     * Gives each test an empty folder that JUnit deletes afterwards, used for the folder-size
     * cases.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void phoneNumbersAreElevenDigitsFrom13To19() {
        assertTrue(ContactValidator.isPhoneNumber("13012345678"));
        assertTrue(ContactValidator.isPhoneNumber("19912345678"));
        // Eleven digits from 13 to 19: a number beginning 12 fails, as do 10 or 12 digits, a +
        // prefix, empty and null.
        assertFalse(ContactValidator.isPhoneNumber("12012345678"));
        assertFalse(ContactValidator.isPhoneNumber("1381234567"));
        assertFalse(ContactValidator.isPhoneNumber("138123456789"));
        assertFalse(ContactValidator.isPhoneNumber("+8613812345678"));
        assertFalse(ContactValidator.isPhoneNumber(""));
        assertFalse(ContactValidator.isPhoneNumber(null));
        // a mobile number may carry the country code
        assertTrue(ContactValidator.isMobileNumber("13812345678"));
        assertTrue(ContactValidator.isMobileNumber("+8613812345678"));
        // The country code 86 is accepted with or without a +, but only with a valid 13 to 19
        // number after it and not with another code.
        assertTrue(ContactValidator.isMobileNumber("8613812345678"));
        assertFalse(ContactValidator.isMobileNumber("+8612812345678"));
        assertFalse(ContactValidator.isMobileNumber("+4413812345678"));
    }

    @Test
    public void qqNumbersAndWechatIds() {
        // A QQ number is 5 to 11 digits with no leading zero: "1234" and a 12-digit number fail.
        assertTrue(ContactValidator.isQqNumber("10000"));
        assertTrue(ContactValidator.isQqNumber("12345678901"));
        assertFalse(ContactValidator.isQqNumber("1234"));
        assertFalse(ContactValidator.isQqNumber("123456789012"));
        assertFalse(ContactValidator.isQqNumber("01234"));
        assertFalse(ContactValidator.isQqNumber("1234a"));

        // A WeChat id has 6 to 20 characters, starts with a letter and may contain letters,
        // digits, - and _. Spaces and a leading digit fail.
        assertTrue(ContactValidator.isWechatId("a12345"));
        assertTrue(ContactValidator.isWechatId("Ab-c_d"));
        assertTrue(ContactValidator.isWechatId("a1234567890123456789"));
        assertFalse(ContactValidator.isWechatId("a1234"));
        assertFalse(ContactValidator.isWechatId("a12345678901234567890"));
        assertFalse(ContactValidator.isWechatId("1abcdef"));
        assertFalse(ContactValidator.isWechatId("abc def"));
        assertFalse(ContactValidator.isWechatId(""));
    }

    @Test
    public void lengthsReadMinutesAndSecondsThenHours() {
        assertEquals("00:00", ContactValidator.formatCount(0));
        assertEquals("00:59", ContactValidator.formatCount(59));
        assertEquals("01:00", ContactValidator.formatCount(60));
        assertEquals("59:59", ContactValidator.formatCount(3599));
        // From 3600 seconds on, hours are added without a leading zero. For example 36061 is 10 h,
        // 1 min and 1 s, giving "10:01:01".
        assertEquals("1:00:00", ContactValidator.formatCount(3600));
        assertEquals("10:01:01", ContactValidator.formatCount(36061));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void dpRoundToTheNearestPixelAndViewsSizeByRatio() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(20, DisplayUtils.dp2px(context, 10));
        // 0.25dp is 0.5px and rounds up to 1, while 0.2dp is 0.4px and rounds down to 0, so the
        // result is rounded, not truncated.
        assertEquals(1, DisplayUtils.dp2px(context, 0.25f));
        assertEquals(0, DisplayUtils.dp2px(context, 0.2f));
        // Screen size in pixels is the dp size times 2: 360 gives 720 and 640 gives 1280.
        assertEquals(720, DisplayUtils.getScreenWidth(context));
        assertEquals(1280, DisplayUtils.getScreenHeight(context));
        assertTrue(DisplayUtils.getStatusBarHeight(context) > 0);

        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        // The width is set to 300 and the height to 300 * 0.7 = 210. The 1 by 1 starting params
        // are replaced.
        DisplayUtils.resizeByRatio(view, 300, 0.7f);
        assertEquals(300, view.getLayoutParams().width);
        assertEquals(210, view.getLayoutParams().height);
    }

    @Test
    public void folderSizeCountsEveryFileBelowAndFormatsAsMegabytes() throws IOException {
        File dir = tmp.newFolder("cache");
        write(new File(dir, "a"), 1024 * 1024);
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdir());
        write(new File(sub, "b"), 512 * 1024);
        // The 1 MiB file and the 512 KiB file one folder down add up to 1048576 + 524288 =
        // 1572864.
        assertEquals(1572864, FileSizeUtil.getFolderSize(dir));
        assertEquals(512 * 1024, FileSizeUtil.getFolderSize(new File(sub, "b")));
        // A plain file counts as its own length, and a missing path counts as 0.
        assertEquals(0, FileSizeUtil.getFolderSize(new File(dir, "missing")));

        assertEquals("0.0MB", FileSizeUtil.formatSize(0));
        assertEquals("1.5MB", FileSizeUtil.formatSize(1572864));
        // 1048575 bytes is 0.999999 MB and shows as "1.0MB", so the value is rounded to one
        // decimal.
        assertEquals("1.0MB", FileSizeUtil.formatSize(1024 * 1024 - 1));
        assertEquals("1.500", FileSizeUtil.formatSize(1572864, 3));
        // With a decimal count the text has no unit. For example 1049 / 1048576 is about 0.0010
        // and shows as "0.001".
        assertEquals("0.001", FileSizeUtil.formatSize(1049, 3));
    }

    private static void write(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
