package com.belrerel.news.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.account.model.UserInfo;
import com.belrerel.news.account.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belrerel.news.account.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends AppTestBase {

    private static UserInfoActivity startUserInfo(String tel) {
        Intent intent = new Intent().putExtra("user_tel", tel);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of a picker list (item_info_select) that shows the text, or null. */
    static View row(RecyclerView list, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_info_name);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs the screen that the click started for a result and hands its result back. */
    private static <T extends Activity> T startForResult(Activity caller, int clickId, Class<T> screen, int requestCode) {
        click(caller.findViewById(clickId));
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private static void returnResult(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(caller).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void showsTheStoredProfileUnderTheTelAndClosesWithoutOne() {
        UserInfo stored = new UserInfo();
        stored.setNickName("小明");
        stored.setSex("男");
        stored.setBirthday("1990年1月5日");
        stored.setWeChatId("wx_ming");
        stored.setJob("金融/银行 会计");
        stored.setEdu("本科");
        UserPrefs.saveUserInfo("13600004001", stored);

        UserInfoActivity info = startUserInfo("13600004001");
        assertEquals("小明", text(info, R.id.tv_user_nickname));
        assertEquals("男", text(info, R.id.tv_user_sex));
        assertEquals("1990年1月5日", text(info, R.id.tv_user_birthday));
        assertEquals("wx_ming", text(info, R.id.tv_user_wechat));
        assertEquals("13600004001", text(info, R.id.tv_user_tel));
        assertEquals("金融/银行 会计", text(info, R.id.tv_user_job));
        assertEquals("本科", text(info, R.id.tv_user_edu));
        assertFalse(info.findViewById(R.id.tv_save).isEnabled());

        assertTrue(startUserInfo("").isFinishing());
    }

    @Test
    public void nicknameSexBirthdayAndEducationAreSavedAndBackLeavesEditsUnsaved() {
        UserInfoActivity info = startUserInfo("13600004002");

        ChangeNickNameActivity nick = startForResult(info, R.id.rl_user_nickname, ChangeNickNameActivity.class, 4);
        ((EditText) nick.findViewById(R.id.edit_user_nickname)).setText("一二三四五六七八九十一二三四五六七八九十");
        click(nick.findViewById(R.id.tv_save));
        assertEquals("昵称须为1到19个字", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        ((EditText) nick.findViewById(R.id.edit_user_nickname)).setText("一二三四五六七八九十一二三四五六七八九");
        click(nick.findViewById(R.id.tv_save));
        returnResult(info, nick);
        assertEquals("一二三四五六七八九十一二三四五六七八九", text(info, R.id.tv_user_nickname));
        assertTrue(info.findViewById(R.id.tv_save).isEnabled());

        click(info.findViewById(R.id.rl_user_sex));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_girl));
        assertEquals("女", text(info, R.id.tv_user_sex));

        click(info.findViewById(R.id.rl_user_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 0, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990年1月5日", text(info, R.id.tv_user_birthday));

        UserEduSelectActivity edu = startForResult(info, R.id.rl_user_edu, UserEduSelectActivity.class, 7);
        click(edu.findViewById(R.id.rl_user_edu_bachelor));
        returnResult(info, edu);
        assertEquals("本科", text(info, R.id.tv_user_edu));

        click(info.findViewById(R.id.tv_save));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        UserInfo saved = UserPrefs.loadUserInfo("13600004002");
        assertEquals("一二三四五六七八九十一二三四五六七八九", saved.getNickName());
        assertEquals("女", saved.getSex());
        assertEquals("1990年1月5日", saved.getBirthday());
        assertEquals("本科", saved.getEdu());
        assertEquals("13600004002", saved.getTel());

        UserInfoActivity again = startUserInfo("13600004002");
        assertEquals("女", text(again, R.id.tv_user_sex));
        click(again.findViewById(R.id.rl_user_sex));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_boy));
        assertEquals("男", text(again, R.id.tv_user_sex));
        click(again.findViewById(R.id.img_back));
        assertTrue(again.isFinishing());
        assertEquals("女", UserPrefs.loadUserInfo("13600004002").getSex());
    }

    @Test
    public void jobPickerListsCategoriesThenJobsBackReturnsAndTheLastPickedCategoryIsReturned() {
        UserInfoActivity info = startUserInfo("13600004003");
        JobSelectActivity job = startForResult(info, R.id.rl_user_job, JobSelectActivity.class, 6);
        RecyclerView list = job.findViewById(R.id.rv_info_list);
        waitUntil(() -> row(list, "学生") != null);
        assertNotNull(row(list, "计算机/互联网"));

        click(row(list, "金融/银行"));
        waitUntil(() -> row(list, "会计") != null);
        assertEquals("金融/银行", text(job, R.id.tv_title));
        assertNotNull(row(list, "银行职员"));
        assertEquals(null, row(list, "学生"));

        job.onBackPressed();
        assertFalse(job.isFinishing());
        assertEquals("选择行业", text(job, R.id.tv_title));
        waitUntil(() -> row(list, "学生") != null);
        click(row(list, "学生")); // a category without jobs is the pick itself
        assertEquals("学生", shadowOf(job).getResultIntent().getStringExtra("JOB_SELECT_STRING"));
        returnResult(info, job);
        assertEquals("学生", text(info, R.id.tv_user_job));

        job = startForResult(info, R.id.rl_user_job, JobSelectActivity.class, 6);
        RecyclerView jobs = job.findViewById(R.id.rv_info_list);
        waitUntil(() -> row(jobs, "计算机/互联网") != null);
        click(row(jobs, "计算机/互联网"));
        waitUntil(() -> row(jobs, "产品经理") != null);
        click(row(jobs, "产品经理"));
        Intent result = shadowOf(job).getResultIntent();
        assertEquals("计算机/互联网 产品经理", result.getStringExtra("JOB_SELECT_STRING"));
        assertEquals("产品经理", result.getStringExtra("JOB_SELECT_JOB"));
        returnResult(info, job);
        assertEquals("计算机/互联网 产品经理", text(info, R.id.tv_user_job));
        click(info.findViewById(R.id.tv_save));
        assertEquals("计算机/互联网 产品经理", UserPrefs.loadUserInfo("13600004003").getJob());
    }
}
