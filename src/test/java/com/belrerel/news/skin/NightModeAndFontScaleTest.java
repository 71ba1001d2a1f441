/*
 * Tests night mode and text size as set from the me tab of the main screen. openMeTab destroys any
 * earlier main screen, builds a new one, switches to the me tab and runs pending main-thread work,
 * so each reopen reads only stored settings. The test itself subscribes to the event bus and
 * records each BaseEvent type in order, which shows what the night switch posts.
 * assertOnlyMeIsPressed checks bottom-menu colours and icon resources for both themes, including a
 * switch made while the main screen was paused.
 */
package com.belrerel.news.skin;

import android.graphics.Color;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.theme.ThemeManager;
import com.belrerel.news.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Night mode and text size from the Me tab, as the user reaches it from the app's main screen.
 */
public class NightModeAndFontScaleTest extends AppTestBase {

    /**
     * Bottom-menu text colours: the pressed and normal tab colours, each in day and night theme.
     */
    private static final int MENU_PRESSED_DAY = Color.parseColor("#d43d3d");
    private static final int MENU_PRESSED_NIGHT = Color.parseColor("#c84040");
    private static final int MENU_NORMAL_DAY = Color.parseColor("#999999");
    private static final int MENU_NORMAL_NIGHT = Color.parseColor("#777777");

    private ActivityController<MainActivity> controller;
    /**
     * Types of every BaseEvent received while this test is registered, in arrival order.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event.getType());
    }

    private MainActivity openMeTab() {
        if (controller != null) {
            // Tears the earlier main screen down through pause, stop and destroy, so only one
            // screen is alive at a time.
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.ll_menu_me).performClick();
        // Runs the work the tab click posted to the main looper, so the me tab's views exist when
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // Tests that do not register still reach this unregister call; controller is set by
        // openMeTab in every test.
        controller.pause().stop().destroy();
    }

    @Test
    public void nightSwitchRepaintsTheMenuPostsTwoThenOneAndIsShownAfterARestart() {
        EventBus.getDefault().register(this);
        MainActivity main = openMeTab();
        TextView menuMe = main.findViewById(R.id.tv_menu_me);
        SwitchButton night = main.findViewById(R.id.sb_night_mode);
        assertFalse(night.isChecked());
        assertEquals(MENU_PRESSED_DAY, menuMe.getCurrentTextColor());

        night.performClick();
        assertFalse(ThemeManager.getInstance().isDayMode());
        assertEquals(" 切换成功！", ShadowToast.getTextOfLatestToast());
        // After switching to night, me is still the pressed tab and the news tab is drawn with the
        // night icons.
        assertOnlyMeIsPressed(main, MENU_PRESSED_NIGHT, MENU_NORMAL_NIGHT, R.drawable.ic_home_n_night, R.drawable.ic_personal_h_night);

        main = openMeTab();
        menuMe = main.findViewById(R.id.tv_menu_me);
        night = main.findViewById(R.id.sb_night_mode);
        assertTrue(night.isChecked());
        assertEquals(MENU_PRESSED_NIGHT, menuMe.getCurrentTextColor());

        night.performClick();
        assertFalse(night.isChecked());
        assertTrue(ThemeManager.getInstance().isDayMode());
        assertOnlyMeIsPressed(main, MENU_PRESSED_DAY, MENU_NORMAL_DAY, R.drawable.ic_home_n, R.drawable.ic_personal_h);
        // Switching to night posted type 2 and switching back to day posted type 1, and nothing
        // else was posted.
        assertEquals(Arrays.asList(2, 1), events);

        // switched on a screen opened over the main one, as the detail screens do: redrawn on return
        controller.pause();
        ThemeManager.getInstance().switchToNight(new ThemeManager.NightModeListener() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new BaseEvent<>(2, true));
            }

            @Override
            public void onFailure() {
            }
        });
        // Resuming the main screen must apply the night theme it missed while paused.
        controller.resume();
        assertOnlyMeIsPressed(main, MENU_PRESSED_NIGHT, MENU_NORMAL_NIGHT, R.drawable.ic_home_n_night, R.drawable.ic_personal_h_night);
    }

    private static void assertOnlyMeIsPressed(MainActivity main, int pressed, int normal, int newsIcon, int meIcon) {
        assertEquals(pressed, ((TextView) main.findViewById(R.id.tv_menu_me)).getCurrentTextColor());
        assertEquals(normal, ((TextView) main.findViewById(R.id.tv_menu_news)).getCurrentTextColor());
        assertEquals(newsIcon, resId(main.findViewById(R.id.img_menu_news)));
        assertEquals(meIcon, resId(main.findViewById(R.id.img_menu_me)));
    }

    private static int resId(ImageView view) {
        // Robolectric records which resource a drawable was loaded from, so the icon is compared
        // by resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A cover loaded on the video tab stays after night mode is switched on the Me tab. */
    @Test
    public void loadedCoversStayAfterTheSwitch() {
        MainActivity main = openMeTab();
        main.findViewById(R.id.ll_menu_video).performClick();
        // The video list loads asynchronously, so the test waits until the play button of a tile
        // exists and is visible.
        waitUntil(() -> main.findViewById(R.id.img_play) != null && main.findViewById(R.id.img_play).getVisibility() == View.VISIBLE);
        ImageView cover = main.findViewById(R.id.img_video_icon);
        Drawable loaded = cover.getDrawable();

        main.findViewById(R.id.ll_menu_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.sb_night_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The exact same drawable object is still on the cover, so the theme switch did not reload
        // or replace it.
        assertSame(loaded, cover.getDrawable());
    }

    @Test
    public void textSizeIsKeptAndScalesFromTheOriginalSize() {
        MainActivity main = openMeTab();
        TextView menuMe = main.findViewById(R.id.tv_menu_me);
        float sp = main.getResources().getDisplayMetrics().scaledDensity;
        // The menu label's base size is 12sp, converted to pixels with the scaled density.
        assertEquals(12 * sp, menuMe.getTextSize(), 0.01);

        assertTrue(((RadioButton) main.findViewById(R.id.rb_text_size_middle)).isChecked());
        main.findViewById(R.id.rb_text_size_small).performClick();
        // Small, middle and large map to font scales of 0.85, 1.0 and 1.15.
        assertEquals(0.85f, ThemeManager.getInstance().getFontScale(), 0f);
        main.findViewById(R.id.rb_text_size_middle).performClick();
        assertEquals(1.0f, ThemeManager.getInstance().getFontScale(), 0f);
        main.findViewById(R.id.rb_text_size_large).performClick();
        assertEquals(1.15f, ThemeManager.getInstance().getFontScale(), 0f);
        assertEquals(12 * 1.15f * sp, menuMe.getTextSize(), 0.01);

        main = openMeTab();
        menuMe = main.findViewById(R.id.tv_menu_me);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_text_size_large)).isChecked());
        // After a restart the size is still 12 * 1.15 sp, about 13.8sp, not scaled again to about
        // 15.87sp, so the scale applies to the original size.
        assertEquals(12 * 1.15f * sp, menuMe.getTextSize(), 0.01);
    }
}
