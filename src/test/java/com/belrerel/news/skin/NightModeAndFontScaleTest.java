package com.belrerel.news.skin;

import android.graphics.Color;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Night mode and text size from the Me tab, as the user reaches it from the app's main screen.
 */
public class NightModeAndFontScaleTest extends AppTestBase {

    private static final int MENU_PRESSED_DAY = Color.parseColor("#d43d3d");
    private static final int MENU_PRESSED_NIGHT = Color.parseColor("#8c2a2a");

    private ActivityController<MainActivity> controller;
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event.getType());
    }

    private MainActivity openMeTab() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.ll_menu_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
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
        assertEquals(MENU_PRESSED_NIGHT, menuMe.getCurrentTextColor());

        main = openMeTab();
        menuMe = main.findViewById(R.id.tv_menu_me);
        night = main.findViewById(R.id.sb_night_mode);
        assertTrue(night.isChecked());
        assertEquals(MENU_PRESSED_NIGHT, menuMe.getCurrentTextColor());

        night.performClick();
        assertFalse(night.isChecked());
        assertEquals(MENU_PRESSED_DAY, menuMe.getCurrentTextColor());
        assertEquals(Arrays.asList(2, 1), events);
    }

    @Test
    public void textSizeIsKeptAndScalesFromTheOriginalSize() {
        MainActivity main = openMeTab();
        TextView menuMe = main.findViewById(R.id.tv_menu_me);
        float sp = main.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(12 * sp, menuMe.getTextSize(), 0.01);

        main.findViewById(R.id.rb_text_size_small).performClick();
        main.findViewById(R.id.rb_text_size_large).performClick();
        assertEquals(12 * 1.15f * sp, menuMe.getTextSize(), 0.01);

        main = openMeTab();
        menuMe = main.findViewById(R.id.tv_menu_me);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_text_size_large)).isChecked());
        assertEquals(12 * 1.15f * sp, menuMe.getTextSize(), 0.01);
    }
}
