/*
 * Tests the feedback screen: the submit button's enabled state, the form checks that reject a bad
 * entry with a toast, a valid post reaching the test server, and a failed connection. Each test
 * first calls open to build the screen and look up its two fields and its button. Counts taken
 * from the test server before acting let each test check only what it added.
 */
package com.belrerel.news.setting;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.bussiness.feedback.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.belrerel.news.TestViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * FeedBackActivity: the form's checks, the post to the server and its failure.
 */
public class FeedBackActivityTest extends AppTestBase {

    private FeedBackActivity screen;
    private EditText content;
    private EditText contact;
    private Button submit;

    /**
     * Builds the screen through setup(), which runs it up to resumed. It then fills the shared
     * fields, so every test must call this before touching them.
     */
    private void open() {
        screen = Robolectric.buildActivity(FeedBackActivity.class, new Intent()).setup().get();
        content = screen.findViewById(R.id.edit_feed_content);
        contact = screen.findViewById(R.id.edit_feed_contact_info);
        submit = screen.findViewById(R.id.btn_submit);
    }

    @Test
    public void submitFollowsTheContactFieldAndTheFormIsChecked() {
        open();
        // Feedback already on the server from earlier tests is recorded here, so the final check
        // compares against this count and not zero.
        int sent = server.getFeedbacks().size();
        assertFalse(submit.isEnabled());
        // The button's enabled state follows only the contact field: one character enables it even
        // while the content field is still empty.
        contact.setText("1");
        assertTrue(submit.isEnabled());
        contact.setText("");
        assertFalse(submit.isEnabled());

        // the screen's own check behind the disabled button
        content.setText("图片加载太慢");
        // With content filled but contact empty, the missing-contact toast is shown, so the
        // contact is checked before anything else.
        tap(submit);
        assertEquals(" 请输入联系方式！", ShadowToast.getTextOfLatestToast());

        content.setText("");
        contact.setText("13812345678");
        tap(submit);
        assertEquals(" 请输入反馈内容！", ShadowToast.getTextOfLatestToast());

        content.setText("图片加载太慢");
        // The content and contact are both present here, but the contact is in a form the screen
        // rejects.
        contact.setText("12ab@");
        tap(submit);
        assertEquals(" 请输入正确的联系方式！", ShadowToast.getTextOfLatestToast());
        // None of the three rejected submits posted anything or closed the screen.
        assertEquals(sent, server.getFeedbacks().size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void validFeedbackIsSentThenToastsAndCloses() {
        open();
        int sent = server.getFeedbacks().size();
        content.setText("图片加载太慢");
        contact.setText("10086123");
        tap(submit);
        // The post is asynchronous, so the test waits for the screen to finish before it reads the
        // toast or the server.
        waitUntil(() -> screen.isFinishing());
        assertEquals(" 提交成功！", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> feedbacks = server.getFeedbacks();
        assertEquals(sent + 1, feedbacks.size());
        // The new entry is appended at index sent, with the text under "content" and the contact
        // under "contact".
        assertEquals("图片加载太慢", feedbacks.get(sent).get("content"));
        assertEquals("10086123", feedbacks.get(sent).get("contact"));
    }

    @Test
    public void aNetworkFailureShowsTheNetworkToast() {
        // Points the API base at a loopback port that cannot accept the post, and does so before
        // the screen is built and submitted.
        System.setProperty("news.api.base", "http://127.0.0.1:1/");
        open();
        content.setText("图片加载太慢");
        contact.setText("a_reader");
        tap(submit);
        // The network-failure toast arrives asynchronously, and the screen stays open afterwards.
        waitUntil(() -> "当前网络不给力，请检查网络后重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
