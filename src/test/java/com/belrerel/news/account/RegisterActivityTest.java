/*
 * Tests RegisterActivity against the shared server. The code button counts down on the computation
 * scheduler, and the register button is enabled only when the protocol, phone, password and code
 * rules all hold. Server refusals show in the status line, and a network failure closes the
 * loader. Tests that swap RxJava schedulers rely on tearDown to reset them.
 */
package com.belrerel.news.account;

import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.belrerel.news.account.LoginActivityTest.click;
import static com.belrerel.news.account.LoginActivityTest.registerAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {

    @After
    public void tearDown() {
        // Two tests replace a scheduler through RxJavaPlugins; resetting here keeps that from
        // reaching later tests.
        RxJavaPlugins.reset();
    }

    private static RegisterActivity startRegister() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private static void setText(RegisterActivity register, int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    @Test
    public void codeCountsDownOnItsButtonThenRegisterSucceeds() {
        // The countdown ticks on the computation scheduler; a test clock runs its 60 seconds at once.
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler timer now follows the TestScheduler's clock instead of real
        // time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RegisterActivity register = startRegister();
        TextView codeButton = register.findViewById(R.id.tvGetRegisterCode);
        setText(register, R.id.edit_account_phone, "13900002001");
        click(codeButton);
        // The button turns off once the code request has been sent, before any tick.
        waitUntil(() -> !codeButton.isEnabled());
        // Runs what is due at clock 0: the first tick shows 59S.
        clock.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("59S", codeButton.getText().toString());
        // 58 s later the clock is at 58 s and the label reads 1S, still disabled.
        clock.advanceTimeBy(58, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1S", codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());
        // At 59 s the countdown ends: the resend label appears and the button is enabled again.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新发送", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // The code the server recorded for this phone under purpose 1, the registration purpose.
        setText(register, R.id.edit_account_code, server.getVerifyCode("13900002001", 1));
        setText(register, R.id.edit_account_pwd, "secret1");
        ((CheckBox) register.findViewById(R.id.cb_user_protocol)).setChecked(true);
        click(register.findViewById(R.id.btn_register));
        waitUntil(register::isFinishing);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonNeedsProtocolPhonePasswordAndSixCharCodeInAnyOrder() {
        RegisterActivity register = startRegister();
        Button button = register.findViewById(R.id.btn_register);
        CheckBox protocol = register.findViewById(R.id.cb_user_protocol);
        assertFalse(button.isEnabled());
        protocol.setChecked(true);
        setText(register, R.id.edit_account_code, "123456");
        // Protocol, code and password are all valid here, yet the button stays off because the
        // phone is empty.
        setText(register, R.id.edit_account_pwd, "secret1");
        assertFalse(button.isEnabled());
        setText(register, R.id.edit_account_phone, "13900002002"); // the phone typed last
        assertTrue(button.isEnabled());
        // A 5-character code disables the button; the code must have 6.
        setText(register, R.id.edit_account_code, "12345");
        assertFalse(button.isEnabled());
        setText(register, R.id.edit_account_code, "123456");
        // A 5-character password disables it too.
        setText(register, R.id.edit_account_pwd, "12345");
        assertFalse(button.isEnabled());
        setText(register, R.id.edit_account_pwd, "secret1");
        assertTrue(button.isEnabled());
        protocol.setChecked(false);
        assertFalse(button.isEnabled());
        protocol.setChecked(true);
        assertTrue(button.isEnabled());

        // These checks happen before any request, so the toast is already there after the click's
        // idle.
        setText(register, R.id.edit_account_phone, "");
        click(register.findViewById(R.id.tvGetRegisterCode));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        setText(register, R.id.edit_account_phone, "1390000");
        click(register.findViewById(R.id.tvGetRegisterCode));
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeAndExistingAccountShowInTheStatusLineAndNetworkErrorEndsTheLoader() {
        registerAccount("13900002003", "secret1");
        RegisterActivity register = startRegister();
        TextView state = register.findViewById(R.id.tv_register_state);
        ((CheckBox) register.findViewById(R.id.cb_user_protocol)).setChecked(true);
        setText(register, R.id.edit_account_pwd, "secret1");

        setText(register, R.id.edit_account_phone, "13900002004");
        click(register.findViewById(R.id.tvGetRegisterCode));
        // Waits until the server holds the code and the sending dialog has closed.
        waitUntil(() -> server.getVerifyCode("13900002004", 1) != null && !ShadowDialog.getLatestDialog().isShowing());
        String code = server.getVerifyCode("13900002004", 1);
        // Picks a code that cannot match: if the real code is "000000" it uses "111111", otherwise
        // "000000".
        setText(register, R.id.edit_account_code, code.equals("000000") ? "111111" : "000000");
        click(register.findViewById(R.id.btn_register));
        waitUntil(() -> "验证码错误！".contentEquals(state.getText()));

        // An already registered phone is refused as existing, after the code check above.
        setText(register, R.id.edit_account_phone, "13900002003");
        click(register.findViewById(R.id.btn_register));
        waitUntil(() -> "帐号已存在！".contentEquals(state.getText()));
        assertFalse(register.isFinishing());

        // Points the API at port 1 on the local host so the next request fails to connect.
        System.setProperty("news.api.base", "http://127.0.0.1:1/");
        TestScheduler io = new TestScheduler();
        // Queues io work so the loader can be seen showing before the request runs.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        click(register.findViewById(R.id.btn_register));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Runs the failing request; the idle below delivers the failure, which must close the
        // loader while the screen stays open.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(register.isFinishing());
    }
}
