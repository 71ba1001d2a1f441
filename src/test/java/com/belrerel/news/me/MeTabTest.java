/*
 * Drives the me tab of the main screen under Robolectric. Each test builds a MainActivity, taps
 * the me menu entry and takes the MeFragment's view. It then clicks rows, posts EventBus events or
 * seeds cache files and prefs, and checks visibility, texts, started activities and toasts.
 * openMeTab may run more than once in a test. Later calls destroy the last screen first, so the
 * new one shows only what was saved, which is how keeping state across restarts is checked. Every
 * controller is kept in started so that closeScreens can destroy the ones still alive after each
 * test.
 */
package com.belrerel.news.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.account.LoginActivity;
import com.belrerel.news.account.UserInfoActivity;
import com.belrerel.news.account.UserManager;
import com.belrerel.news.account.model.UserInfo;
import com.belrerel.news.account.prefs.UserPrefs;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.favorite.CategoryFavoriteActivity;
import com.belrerel.news.bussiness.me.MeFragment;
import com.belrerel.news.bussiness.setting.SettingMoreActivity;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.push.PushManager;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab, MainActivity's third tab, from the app's start; "restart" is a new MainActivity
 * after the old one is destroyed.
 */
public class MeTabTest extends AppTestBase {

    /**
     * The phone number is both the event payload and the key the profile is saved under, so the
     * restarted screen must find the profile by this same value.
     */
    private static final String TEL = "13812345678";

    /**
     * Every MainActivity built in the current test, in build order; the last entry is the screen
     * in use.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private MainActivity main;
    /**
     * Root view of the MeFragment on the current screen. It stays null if none was found, and then
     * click and checked throw NullPointerException.
     */
    private View me;

    @After
    public void closeScreens() {
        for (ActivityController<MainActivity> controller : started) {
            // Controllers that openMeTab already destroyed for a restart are skipped, so only
            // screens still alive are torn down.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
    }

    private void openMeTab() {
        if (main != null) {
            // Destroying the previous screen before building the next makes a second call a
            // restart: the new screen starts with only what the old one saved.
            started.get(started.size() - 1).destroy();
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        main = controller.get();
        main.findViewById(R.id.ll_menu_me).performClick();
        // Runs pending main-looper work so the tab switch and its fragment transaction are done
        // before the fragment list is read.
        ShadowLooper.idleMainLooper();
        me = null;
        // Scans every fragment; if more than one MeFragment were attached, the last one's view
        // would be used.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                me = fragment.getView();
            }
        }
    }

    private void click(int id) {
        me.findViewById(id).performClick();
        // Idles after the click so that work the handler posts to the main looper has run before
        // the test asserts.
        ShadowLooper.idleMainLooper();
    }

    private boolean checked(int id) {
        return ((CompoundButton) me.findViewById(id)).isChecked();
    }

    private String nextStarted() {
        // Each call takes the oldest started intent not yet read, so checks must follow their
        // clicks one by one, in the same order.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutRowsOpenLoginFavouritesAndMoreSettings() {
        // With no login the un-login row shows and each row is checked right after its tap,
        // because nextStarted consumes one intent per call.
        openMeTab();
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_user_un_login).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rl_user_info).getVisibility());
        click(R.id.tv_user_login);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        click(R.id.rl_my_favorite);
        assertEquals(CategoryFavoriteActivity.class.getName(), nextStarted());
        click(R.id.rl_setting_more);
        assertEquals(SettingMoreActivity.class.getName(), nextStarted());
    }

    @Test
    public void userRowFollowsLoginAvatarAndLogoutEvents() throws IOException {
        openMeTab();
        // An event with code 3 and the number switches the tab to the user row and shows that
        // number.
        EventBus.getDefault().post(new BaseEvent<>(3, TEL));
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_user_info).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rl_user_un_login).getVisibility());
        assertEquals(TEL, ((TextView) me.findViewById(R.id.tv_user_tel)).getText().toString());
        click(R.id.rl_user_info);
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        // The user info screen receives the number in the "user_tel" extra.
        assertEquals(TEL, info.getStringExtra("user_tel"));

        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // A 7 by 5 PNG; a width of 7 in the icon's bitmap shows the drawable was decoded from
            // this file.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An event with code 5 carries the avatar's path; the icon must then hold the bitmap
        // decoded from it.
        EventBus.getDefault().post(new BaseEvent<>(5, avatar.getPath()));
        ImageView icon = me.findViewById(R.id.img_user_icon);
        assertEquals(7, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // the login, and the avatar of the saved profile, are kept across a restart
        UserInfo profile = new UserInfo();
        profile.setIconPath(avatar.getPath());
        // The profile is saved under TEL, so the restarted tab can load it together with its icon
        // path.
        UserPrefs.saveUserInfo(TEL, profile);
        openMeTab();
        assertEquals(TEL, ((TextView) me.findViewById(R.id.tv_user_tel)).getText().toString());
        icon = me.findViewById(R.id.img_user_icon);
        assertEquals(7, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // An event with code 4 and no payload brings back the un-login row and leaves the current
        // number as an empty string.
        EventBus.getDefault().post(new BaseEvent<>(4));
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_user_un_login).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rl_user_info).getVisibility());
        assertEquals("", UserManager.getInstance().getCurrentTel());
    }

    @Test
    public void clearCacheShowsTheSizeThenZero() throws IOException {
        // Glide's photo cache folder; the tab's size label is measured from its contents.
        File cacheDir = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "picture"))) {
            // 1572864 bytes is 1.5 × 1024 × 1024, so the label must read "1.5MB".
            out.write(new byte[1572864]);
        }
        openMeTab();
        TextView size = me.findViewById(R.id.tv_cache_size);
        assertEquals("1.5MB", size.getText().toString());
        click(R.id.rl_clran_cache);
        // Clearing finishes later, so the test polls the label until it reads 0.0MB before it
        // checks the toast.
        waitUntil(() -> "0.0MB".equals(size.getText().toString()));
        assertEquals(" 清理成功！", ShadowToast.getTextOfLatestToast());
        // the cache that was there is gone; the main screen's own picture loads may already be
        // writing new entries, so the folder itself need not stay empty
        assertFalse(new File(cacheDir, "picture").exists());
    }

    @Test
    public void pushSwitchIsKeptAcrossRestarts() {
        openMeTab();
        // The switch starts checked, so the first click turns push off and PushManager reports it
        // disabled.
        assertTrue(checked(R.id.sb_message_push));
        click(R.id.sb_message_push);
        assertFalse(PushManager.isPushEnabled());
        assertEquals(" 已关闭通知！", ShadowToast.getTextOfLatestToast());

        // After a restart the switch must come back unchecked, which proves the off state was
        // stored.
        openMeTab();
        assertFalse(checked(R.id.sb_message_push));
        click(R.id.sb_message_push);
        assertTrue(PushManager.isPushEnabled());
        assertEquals(" 已开启通知！", ShadowToast.getTextOfLatestToast());
    }

}
