/*
 * Runs the password reset flow. FindPwdActivity sends a purpose-2 code and then starts
 * ChangePwdActivity with the phone in "tel_num" and the code in "find_pwd_code". ChangePwdActivity
 * submits the new password typed twice. A login with the new password then proves that the change
 * reached the server. The second test shows how each screen tells the user about an unknown phone,
 * missing extras, a wrong code and an account that does not exist.
 */
package com.belrerel.news.account;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.belrerel.news.account.LoginActivityTest.click;
import static com.belrerel.news.account.LoginActivityTest.registerAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordResetTest extends AppTestBase {

    private static void setText(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static ChangePwdActivity startChangePwd(Intent intent) {
        // The intent is passed to buildActivity so the screen reads its extras during create.
        return Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
    }

    @Test
    public void codeThenNewPasswordTwiceChangesItAndLoginWorksWithTheNewOne() {
        registerAccount("13700003001", "oldpass1");
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        Button next = find.findViewById(R.id.btn_find_pwd_next);
        setText(find, R.id.edit_account_phone, "13700003001");
        click(find.findViewById(R.id.tvGetFindPwdCode));
        waitUntil(() -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
        // Once the code is sent its button stays disabled, and next waits for a code to be typed.
        assertFalse(find.findViewById(R.id.tvGetFindPwdCode).isEnabled());
        assertFalse(next.isEnabled());
        // Purpose 2 is the code sent for a password reset, unlike the purpose 1 used to register.
        String code = server.getVerifyCode("13700003001", 2);
        setText(find, R.id.edit_account_code, code);
        assertTrue(next.isEnabled());
        click(next);
        // The started intent is taken from the shadow and replayed into a new ChangePwdActivity,
        // since Robolectric does not launch it by itself.
        Intent toChange = shadowOf(find).getNextStartedActivity();
        assertEquals(ChangePwdActivity.class.getName(), toChange.getComponent().getClassName());
        assertEquals("13700003001", toChange.getStringExtra("tel_num"));
        assertEquals(code, toChange.getStringExtra("find_pwd_code"));

        ChangePwdActivity change = startChangePwd(toChange);
        Button submit = change.findViewById(R.id.btn_change_pwd);
        setText(change, R.id.edit_account_pwd, "newpass1");
        // Passwords that differ keep submit disabled; it turns on only once both fields match.
        setText(change, R.id.edit_account_confirm_pwd, "newpass2");
        assertFalse(submit.isEnabled());
        setText(change, R.id.edit_account_confirm_pwd, "newpass1");
        assertTrue(submit.isEnabled());
        click(submit);
        // The change reply is asynchronous, so the test waits for the screen to close before it
        // reads the toast.
        waitUntil(change::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(login, R.id.edit_account_phone, "13700003001");
        setText(login, R.id.edit_account_pwd, "newpass1");
        click(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPhoneMissingExtrasWrongCodeAndNoAccountEachTellTheUser() {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        setText(find, R.id.edit_account_phone, "13700003999");
        click(find.findViewById(R.id.tvGetFindPwdCode));
        // A send that fails enables the code button again so the user can retry.
        waitUntil(() -> "发送失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find.findViewById(R.id.tvGetFindPwdCode).isEnabled());

        Intent intent = new Intent().putExtra("find_pwd_code", "123456");
        // Missing "tel_num" closes the screen during setup with a toast; the next call drops
        // "find_pwd_code" instead.
        assertTrue(startChangePwd(intent).isFinishing());
        assertEquals("手机号为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(startChangePwd(new Intent().putExtra("tel_num", "13700003002")).isFinishing());
        assertEquals("验证码为空!", ShadowToast.getTextOfLatestToast());

        registerAccount("13700003002", "oldpass1");
        ChangePwdActivity change = startChangePwd(new Intent()
                .putExtra("tel_num", "13700003002").putExtra("find_pwd_code", "000000"));
        setText(change, R.id.edit_account_pwd, "newpass1");
        setText(change, R.id.edit_account_confirm_pwd, "newpass1");
        click(change.findViewById(R.id.btn_change_pwd));
        waitUntil(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        // A phone with no account gives its own message, distinct from a wrong code.
        change = startChangePwd(new Intent()
                .putExtra("tel_num", "13700003998").putExtra("find_pwd_code", "000000"));
        setText(change, R.id.edit_account_pwd, "newpass1");
        setText(change, R.id.edit_account_confirm_pwd, "newpass1");
        click(change.findViewById(R.id.btn_change_pwd));
        waitUntil(() -> "账户不存在！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
