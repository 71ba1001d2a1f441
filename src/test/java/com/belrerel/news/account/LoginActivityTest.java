/*
 * Drives LoginActivity under Robolectric against the `server` the tests share, through the steps a
 * user takes. Accounts are first made through ApiClient. Each test then types into the phone and
 * password fields, clicks the login button and waits for the toast, the status line or the finish.
 * An EventSink on the default EventBus records what the screen posts. tearDown unregisters it and
 * resets RxJavaPlugins, so a scheduler one test swaps in does not reach the next test.
 */
package com.belrerel.news.account;

import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.api.ApiClient;
import com.belrerel.news.app.SyezonNewsApp;
import com.belrerel.news.common.event.BaseEvent;
import com.belrerel.news.util.DeviceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    /** Collects the events the screens post, as MeFragment would receive them. */
    public static class EventSink {
        /**
         * Events are kept in the order they are posted; a test reads them after the login has
         * finished.
         */
        final List<BaseEvent> events = new ArrayList<>();

        /**
         * EventBus calls this for every BaseEvent posted while the sink is registered, on the
         * posting thread by default.
         */
        @Subscribe
        public void onEvent(BaseEvent event) {
            events.add(event);
        }
    }

    private final EventSink sink = new EventSink();

    @After
    public void tearDown() {
        // Only two tests register the sink, so the check keeps the others from unregistering a
        // subscriber that was never added.
        if (EventBus.getDefault().isRegistered(sink)) {
            EventBus.getDefault().unregister(sink);
        }
        // Undoes the io scheduler handler that resultArrivingAfterTheUserBackedOutDoesNotLogIn
        // installs, so later tests run their requests on the real io scheduler.
        RxJavaPlugins.reset();
    }

    /** Makes an account on the stand-in server the way RegisterActivity does (code, then register). */
    static void registerAccount(String phone, String pwd) {
        String deviceId = DeviceUtils.getDeviceId(SyezonNewsApp.getInstance());
        // blockingFirst makes each call finish before the next, so the code exists on the server
        // before it is read back and the account exists before any screen starts; purpose 1 is the
        // one the register call is checked against.
        ApiClient.getInstance().sendVerifyCode(deviceId, phone, 1).blockingFirst();
        ApiClient.getInstance().register(deviceId, phone, server.getVerifyCode(phone, 1), pwd).blockingFirst();
    }

    /**
     * Package-level and static so the other account tests can import it; idling the main looper
     * runs the work the click posted before the caller asserts.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LoginActivity startLogin() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are live on return.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Each setText fires the screen's text watchers, so the button's enabled state is recomputed
     * after every call.
     */
    private static void type(LoginActivity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.edit_account_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_account_pwd)).setText(pwd);
    }

    @Test
    public void buttonFollowsPhoneAndPasswordRulesAndPasswordCanBeShown() {
        LoginActivity login = startLogin();
        Button button = login.findViewById(R.id.btn_login);
        // Worked rule from the steps below: a password of 5 characters disables the button, 6 and
        // 20 enable it, and 21 disables it again, so the accepted range is 6 to 20; a phone
        // starting with 12 is refused where 138 passes.
        assertFalse(button.isEnabled());
        type(login, "13800001111", "12345");
        assertFalse(button.isEnabled());
        type(login, "13800001111", "123456");
        assertTrue(button.isEnabled());
        type(login, "13800001111", "12345678901234567890");
        assertTrue(button.isEnabled());
        type(login, "13800001111", "123456789012345678901");
        assertFalse(button.isEnabled());
        type(login, "12800001111", "123456");
        assertFalse(button.isEnabled());
        // the phone typed last enables it too
        ((EditText) login.findViewById(R.id.edit_account_phone)).setText("13800001111");
        assertTrue(button.isEnabled());

        EditText pwd = login.findViewById(R.id.edit_account_pwd);
        ((CheckBox) login.findViewById(R.id.cb_show_pwd)).setChecked(true);
        // The mask keeps only the variation bits, because the text class bits are set alongside
        // them.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
        // Showing the password leaves the cursor after the last of the 6 characters of "123456".
        assertEquals(6, pwd.getSelectionEnd());
        ((CheckBox) login.findViewById(R.id.cb_show_pwd)).setChecked(false);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    @Test
    public void successToastsPostsEvent3WithThePhoneAndCloses() {
        registerAccount("13800001001", "secret1");
        EventBus.getDefault().register(sink);
        LoginActivity login = startLogin();
        type(login, "13800001001", "secret1");
        click(login.findViewById(R.id.btn_login));
        // The login reply arrives asynchronously, so the test waits for the screen to close before
        // it reads the toast and the events.
        waitUntil(login::isFinishing);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sink.events.size());
        // Exactly one event, of type 3, carrying the phone that logged in.
        assertEquals(3, sink.events.get(0).getType());
        assertEquals("13800001001", sink.events.get(0).getData());
    }

    @Test
    public void noAccountWrongPasswordAndNetworkFailureStayOnTheScreen() {
        registerAccount("13800001002", "secret1");
        LoginActivity login = startLogin();
        TextView state = login.findViewById(R.id.tv_login_state);
        // The status line stays hidden until a login attempt fails.
        assertNotEquals(View.VISIBLE, state.getVisibility());

        // A phone that was never registered; the reply shows in the status line rather than as a
        // toast.
        type(login, "13800001999", "secret1");
        click(login.findViewById(R.id.btn_login));
        waitUntil(() -> "帐号不存在！".contentEquals(state.getText()));
        assertEquals(View.VISIBLE, state.getVisibility());

        type(login, "13800001002", "secret2");
        click(login.findViewById(R.id.btn_login));
        waitUntil(() -> "密码错误！".contentEquals(state.getText()));

        // Points the API at port 1 on the local host, where the next request is expected to fail
        // to connect.
        System.setProperty("news.api.base", "http://127.0.0.1:1/");
        // Clearing the toasts lets the wait below see only the toast this failure raises.
        ShadowToast.reset();
        click(login.findViewById(R.id.btn_login));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前网络不给力，请检查网络后重试！", ShadowToast.getTextOfLatestToast());
        // The loading dialog must be dismissed on failure, and the screen stays open for another
        // try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    /** The status line shakes for 2 s; backing out meanwhile leaves its end to views still there. */
    @Test
    public void backingOutWhileTheStatusShakesDoesNotCrash() {
        registerAccount("13800001004", "secret1");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, "13800001004", "secret2");
        click(login.findViewById(R.id.btn_login));
        waitUntil(() -> "密码错误！".contentEquals(((TextView) login.findViewById(R.id.tv_login_state)).getText()));
        // Leaves while the 2 s shake is still running.
        login.onBackPressed();
        controller.pause().stop().destroy();
        // Idling 3 s runs the end of the shake after the activity is already destroyed; a crash
        // there would fail the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(login.isDestroyed());
    }

    @Test
    public void resultArrivingAfterTheUserBackedOutDoesNotLogIn() {
        registerAccount("13800001003", "secret1");
        // The request waits on the io scheduler until the user has backed out.
        TestScheduler io = new TestScheduler();
        // Every io scheduler request now queues on the TestScheduler and runs only when
        // triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        EventBus.getDefault().register(sink);
        LoginActivity login = startLogin();
        type(login, "13800001003", "secret1");
        // No idle here, so the loading dialog is checked while the request is still queued.
        login.findViewById(R.id.btn_login).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        loading.cancel(); // Back on the loading dialog
        shadowOf(Looper.getMainLooper()).idle();
        // The queued request now runs, after the dialog was cancelled.
        io.triggerActions();
        // Delivers the reply to the main thread; the cancelled screen must neither finish, post an
        // event nor show the success toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertTrue(sink.events.isEmpty());
        assertNotEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }
}
