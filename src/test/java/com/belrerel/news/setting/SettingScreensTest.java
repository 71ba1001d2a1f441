/*
 * Tests the settings screens: person settings opened from the news tab's me icon, more settings
 * opened from the me tab, and the about screen. Each screen is started from the intent the app
 * itself sends, which start checks against the expected class. Every controller is kept in
 * started, so after each test the screens still alive can be destroyed. The tests cover navigation
 * rows, the cache, text size, push and night mode settings surviving a reopen, logging out through
 * a confirm dialog, and the switch-account dialog.
 */
package com.belrerel.news.setting;

import android.app.Activity;
import android.app.Dialog;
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
import com.belrerel.news.account.FindPwdActivity;
import com.belrerel.news.account.RegisterActivity;
import com.belrerel.news.account.UserManager;
import com.belrerel.news.account.model.UserInfo;
import com.belrerel.news.account.prefs.UserPrefs;
import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.about.AboutActivity;
import com.belrerel.news.bussiness.favorite.FavoriteActivity;
import com.belrerel.news.bussiness.feedback.FeedBackActivity;
import com.belrerel.news.bussiness.home.NewsMainFragment;
import com.belrerel.news.bussiness.me.MeFragment;
import com.belrerel.news.bussiness.setting.PersonSettingActivity;
import com.belrerel.news.bussiness.setting.SettingMoreActivity;
import com.belrerel.news.push.PushManager;
import com.belrerel.news.theme.ThemeManager;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.belrerel.news.TestViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PersonSettingActivity (the me icon of the news tab), SettingMoreActivity (the me tab's more
 * settings) and AboutActivity, each started from the intent the app sends.
 */
public class SettingScreensTest extends AppTestBase {

    /**
     * The phone number used as the logged-in user in the quit and switch-account tests.
     */
    private static final String TEL = "13812345678";

    /**
     * Every controller built by start or startMain, kept so closeScreens can tear them down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        // Screens that already finished and were destroyed are skipped, so destroy runs at most
        // once per controller.
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails the test if the app sent an intent for a different screen than the one the test
        // expects to build.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        return controller.get();
    }

    private static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        // Returns the first attached fragment of the given type. It throws an AssertionError
        // instead of returning null, so a missing tab fails with the type's name.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String clickOpens(Activity screen, int id) {
        tap(screen.findViewById(id));
        // Robolectric records started intents instead of launching them; if the tap started
        // nothing, getNextStartedActivity is null and this throws.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private PersonSettingActivity openPersonSetting() {
        MainActivity main = startMain();
        // Goes the user's way: main screen, news tab fragment, its me icon, then the intent that
        // tap produced.
        tap(fragment(main, NewsMainFragment.class).getView().findViewById(R.id.img_me));
        return start(PersonSettingActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private SettingMoreActivity openSettingMore(MainActivity main) {
        // Switches to the me tab first, so its fragment and view exist before the more-settings
        // row is tapped.
        tap(main.findViewById(R.id.ll_menu_me));
        tap(fragment(main, MeFragment.class).getView().findViewById(R.id.rl_setting_more));
        return start(SettingMoreActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void personSettingRowsOpenFavouritesFeedbackAndAbout() {
        PersonSettingActivity settings = openPersonSetting();
        assertEquals(FavoriteActivity.class.getName(), clickOpens(settings, R.id.rl_my_favorite));
        assertEquals(FeedBackActivity.class.getName(), clickOpens(settings, R.id.rl_feed_back));
        assertEquals(AboutActivity.class.getName(), clickOpens(settings, R.id.rl_about));
        tap(settings.findViewById(R.id.img_back));
        // The back arrow finishes the screen instead of starting another one.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void personSettingControlsAreStoredAndShownOnReopen() throws IOException {
        // A 3 MiB file is written into Glide's photo cache before the screen opens. 3 * 1024 *
        // 1024 bytes is then shown as "3.0MB".
        File cacheDir = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "picture"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        PersonSettingActivity settings = openPersonSetting();
        TextView size = settings.findViewById(R.id.tv_cache_size);
        assertEquals("3.0MB", size.getText().toString());
        tap(settings.findViewById(R.id.rl_clran_cache));
        // Clearing runs asynchronously, so the label is polled until it reads "0.0MB".
        waitUntil(() -> "0.0MB".equals(size.getText().toString()));
        assertEquals(" 清理成功！", ShadowToast.getTextOfLatestToast());

        tap(settings.findViewById(R.id.rb_text_size_large));
        // The large text size option sets a font scale of exactly 1.15.
        assertEquals(1.15f, ThemeManager.getInstance().getFontScale(), 0f);
        tap(settings.findViewById(R.id.sb_message_push));
        assertFalse(PushManager.isPushEnabled());
        tap(settings.findViewById(R.id.sb_night_mode));
        assertFalse(ThemeManager.getInstance().isDayMode());
        assertEquals(" 切换成功！", ShadowToast.getTextOfLatestToast());

        // A fresh screen has to read back every stored choice: the emptied cache, large text, push
        // off and night on.
        PersonSettingActivity again = openPersonSetting();
        assertEquals("0.0MB", ((TextView) again.findViewById(R.id.tv_cache_size)).getText().toString());
        assertTrue(((CompoundButton) again.findViewById(R.id.rb_text_size_large)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.sb_message_push)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.sb_night_mode)).isChecked());
        tap(again.findViewById(R.id.sb_night_mode));
        // Switching night mode off on the reopened screen leaves the theme in day mode when the
        // test ends.
        assertTrue(ThemeManager.getInstance().isDayMode());
    }

    @Test
    public void settingMoreRowsAndAboutWhileLoggedOut() {
        SettingMoreActivity more = openSettingMore(startMain());
        // With no user logged in, the quit and switch-account rows are hidden.
        assertEquals(View.GONE, more.findViewById(R.id.tv_user_quit).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.tv_user_switch_account).getVisibility());
        assertEquals(FeedBackActivity.class.getName(), clickOpens(more, R.id.rl_feed_back));
        assertEquals(FindPwdActivity.class.getName(), clickOpens(more, R.id.rl_chang_pwd));
        tap(more.findViewById(R.id.rl_check_update));
        // The update check answers with an up-to-date toast and starts no screen.
        assertEquals("已是最新版本！", ShadowToast.getTextOfLatestToast());

        tap(more.findViewById(R.id.rl_about));
        AboutActivity about = start(AboutActivity.class, shadowOf(more).getNextStartedActivity());
        // The about screen shows the version name as "V1.0".
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        tap(about.findViewById(R.id.img_back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void quitAsksFirstThenLogsTheMeTabOut() {
        // Logs in by phone number before the main screen is built, so the me tab starts in its
        // logged-in layout.
        UserManager.getInstance().setCurrentTel(TEL);
        MainActivity main = startMain();
        SettingMoreActivity more = openSettingMore(main);
        View meTab = fragment(main, MeFragment.class).getView();
        assertEquals(View.VISIBLE, meTab.findViewById(R.id.rl_user_info).getVisibility());

        tap(more.findViewById(R.id.tv_user_quit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling the dialog closes it and leaves the user logged in.
        tap(dialog.findViewById(R.id.tv_cancel));
        assertFalse(dialog.isShowing());
        assertEquals(TEL, UserManager.getInstance().getCurrentTel());

        tap(more.findViewById(R.id.tv_user_quit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_quit));
        assertTrue(more.isFinishing());
        // Confirming quit clears the current phone to an empty string and finishes the settings
        // screen.
        assertEquals("", UserManager.getInstance().getCurrentTel());
        // The me tab of the still-running main screen switches to its logged-out layout without
        // being rebuilt.
        assertEquals(View.VISIBLE, meTab.findViewById(R.id.rl_user_un_login).getVisibility());
        assertEquals(View.GONE, meTab.findViewById(R.id.rl_user_info).getVisibility());
    }

    @Test
    public void switchAccountShowsTheCurrentPhoneAndAvatarAndOffersANewAccount() throws IOException {
        UserManager.getInstance().setCurrentTel(TEL);
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // A 7 by 5 PNG is written as the avatar, so the width checked later shows this exact
            // file was loaded.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInfo profile = new UserInfo();
        profile.setIconPath(avatar.getPath());
        // Stores the profile under the logged-in phone, which is where the dialog looks it up.
        UserPrefs.saveUserInfo(TEL, profile);
        SettingMoreActivity more = openSettingMore(startMain());
        tap(more.findViewById(R.id.tv_user_switch_account));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(TEL, ((TextView) dialog.findViewById(R.id.tv_current_user_tel)).getText().toString());
        ImageView icon = dialog.findViewById(R.id.img_user_icon);
        assertEquals(7, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // Creating a new account opens registration, closes the dialog and finishes the settings
        // screen.
        tap(dialog.findViewById(R.id.tv_create_new_account));
        assertEquals(RegisterActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertTrue(more.isFinishing());
    }
}
