/*
 * Exercises UserInfoActivity, the profile screen opened with a "user_tel" extra. It reads and
 * writes UserInfo through UserPrefs under that phone. Each row opens either a dialog (sex,
 * birthday, avatar source) or a picker activity started for a result. The helpers run each started
 * picker with Robolectric and pass its result back through receiveResult, so the profile takes the
 * same onActivityResult path it takes on a device. The avatar tests answer the permission,
 * gallery, camera and crop requests themselves by writing PNG files where the screen expects them.
 */
package com.belrerel.news.account;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.news.AppTestBase;
import com.belrerel.news.R;
import com.belrerel.news.account.model.UserInfo;
import com.belrerel.news.account.prefs.UserPrefs;
import com.belrerel.news.common.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.belrerel.news.account.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends AppTestBase {

    /**
     * An empty tel makes the screen close itself during setup, as the first test checks.
     */
    private static UserInfoActivity startUserInfo(String tel) {
        Intent intent = new Intent().putExtra("user_tel", tel);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of a picker list (item_info_select) that shows the text, or null. */
    static View row(RecyclerView list, String name) {
        // Idling first lets pending adapter updates lay out the rows before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Only rows attached to the list are searched, so a row scrolled out of view is reported
        // as null.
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
        // Takes the most recent start-for-result from the shadow; it must be the expected screen
        // and request code.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The picker is built from the started intent so it gets the extras the profile put there.
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private static void returnResult(Activity caller, Activity screen) {
        // The picker must already have finished on its own after the pick.
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        // screen.getIntent() is the intent the caller started, which receiveResult uses to find
        // the matching request code.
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
        // Stored before the screen starts, because the profile loads under the tel when it is
        // created.
        UserPrefs.saveUserInfo("13600004001", stored);

        UserInfoActivity info = startUserInfo("13600004001");
        assertEquals("小明", text(info, R.id.tv_user_nickname));
        assertEquals("男", text(info, R.id.tv_user_sex));
        assertEquals("1990年1月5日", text(info, R.id.tv_user_birthday));
        assertEquals("wx_ming", text(info, R.id.tv_user_wechat));
        assertEquals("13600004001", text(info, R.id.tv_user_tel));
        assertEquals("金融/银行 会计", text(info, R.id.tv_user_job));
        assertEquals("本科", text(info, R.id.tv_user_edu));
        // Save stays disabled until something is edited.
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
        // A returned edit enables save, but nothing is stored until save is tapped.
        assertTrue(info.findViewById(R.id.tv_save).isEnabled());

        click(info.findViewById(R.id.rl_user_sex));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_girl));
        assertEquals("女", text(info, R.id.tv_user_sex));

        click(info.findViewById(R.id.rl_user_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument counts from 0, so 0 is January, shown as 1 in the profile.
        picker.updateDate(1990, 0, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990年1月5日", text(info, R.id.tv_user_birthday));

        UserEduSelectActivity edu = startForResult(info, R.id.rl_user_edu, UserEduSelectActivity.class, 7);
        // the profile shows the word the list shows
        ViewGroup other = edu.findViewById(R.id.rl_user_edu_other);
        // The expected text is read from the row's first child, so the test follows whatever word
        // the layout shows.
        String picked = ((TextView) other.getChildAt(0)).getText().toString();
        click(other);
        returnResult(info, edu);
        assertEquals(picked, text(info, R.id.tv_user_edu));

        click(info.findViewById(R.id.tv_save));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        UserInfo saved = UserPrefs.loadUserInfo("13600004002");
        assertEquals("一二三四五六七八九十一二三四五六七八九", saved.getNickName());
        assertEquals("女", saved.getSex());
        assertEquals("1990年1月5日", saved.getBirthday());
        assertEquals(picked, saved.getEdu());
        // The tel from the intent is stored with the profile as well.
        assertEquals("13600004002", saved.getTel());

        UserInfoActivity again = startUserInfo("13600004002");
        assertEquals("女", text(again, R.id.tv_user_sex));
        click(again.findViewById(R.id.rl_user_sex));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_boy));
        assertEquals("男", text(again, R.id.tv_user_sex));
        // Leaving by the back image closes the screen without saving, so the stored sex is still
        // the saved one.
        click(again.findViewById(R.id.img_back));
        assertTrue(again.isFinishing());
        assertEquals("女", UserPrefs.loadUserInfo("13600004002").getSex());
    }

    @Test
    public void jobPickerListsCategoriesThenJobsBackReturnsAndTheLastPickedCategoryIsReturned() {
        UserInfoActivity info = startUserInfo("13600004003");
        // Request code 6; listOf waits until the loading view has made way for the list.
        JobSelectActivity job = startForResult(info, R.id.rl_user_job, JobSelectActivity.class, 6);
        RecyclerView list = listOf(job);
        waitUntil(() -> row(list, "学生") != null);
        assertNotNull(row(list, "计算机/互联网"));

        // A category that has jobs replaces the list with its jobs and puts its own name in the
        // title.
        click(row(list, "金融/银行"));
        waitUntil(() -> row(list, "会计") != null);
        assertEquals("金融/银行", text(job, R.id.tv_title));
        assertNotNull(row(list, "银行职员"));
        assertEquals(null, row(list, "学生"));

        // Back from a job list returns to the categories instead of closing the picker.
        job.onBackPressed();
        assertFalse(job.isFinishing());
        assertEquals("选择行业", text(job, R.id.tv_title));
        waitUntil(() -> row(list, "学生") != null);
        click(row(list, "学生")); // a category without jobs is the pick itself
        assertEquals("学生", shadowOf(job).getResultIntent().getStringExtra("JOB_SELECT_STRING"));
        returnResult(info, job);
        assertEquals("学生", text(info, R.id.tv_user_job));

        // A new picker starts at the category list again.
        job = startForResult(info, R.id.rl_user_job, JobSelectActivity.class, 6);
        RecyclerView jobs = listOf(job);
        waitUntil(() -> row(jobs, "计算机/互联网") != null);
        click(row(jobs, "计算机/互联网"));
        waitUntil(() -> row(jobs, "产品经理") != null);
        click(row(jobs, "产品经理"));
        Intent result = shadowOf(job).getResultIntent();
        // The full pick is the category and job joined by a space, while "JOB_SELECT_JOB" holds
        // the job alone.
        assertEquals("计算机/互联网 产品经理", result.getStringExtra("JOB_SELECT_STRING"));
        assertEquals("产品经理", result.getStringExtra("JOB_SELECT_JOB"));
        returnResult(info, job);
        assertEquals("计算机/互联网 产品经理", text(info, R.id.tv_user_job));
        click(info.findViewById(R.id.tv_save));
        // Save stores the combined string, not the job alone.
        assertEquals("计算机/互联网 产品经理", UserPrefs.loadUserInfo("13600004003").getJob());
    }

    @Test
    public void avatarFromGalleryAndCameraIsCroppedShownPostedAndKeptAfterSave() throws Exception {
        AvatarEvents events = new AvatarEvents();
        // Registered for this test only; the finally block unregisters it even when an assertion
        // fails.
        EventBus.getDefault().register(events);
        try {
            UserInfoActivity info = startUserInfo("13600004004");
            // Gallery: the storage permission is asked of the system and granted in the answer.
            click(info.findViewById(R.id.rl_user_icon));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_local));
            // Robolectric records the permission request as an activity started for a result, with
            // the asked permissions in its extras.
            ShadowActivity.IntentForResult ask = shadowOf(info).getNextStartedActivityForResult();
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                    ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
            shadowOf(info.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            // Replays the system's answer: the permission names and a granted result, in the same
            // order.
            shadowOf(info).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                            new int[]{PackageManager.PERMISSION_GRANTED}));
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
            // Request code 2 is the gallery answer, which the Android 6.0 test below reuses.
            assertEquals(2, gallery.requestCode);
            File picked = new File(info.getCacheDir(), "picked.png");
            // The source is 120 by 90, so a 40 by 40 icon can only come from the crop output.
            writeImage(picked, 120, 90);
            shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            cropAndAnswer(info, Uri.fromFile(picked), 8, 40);
            assertIconSize(info, 40);
            // One event of type 5 per avatar change, carrying the path of the cropped file.
            assertEquals(1, events.paths.size());
            assertEquals(40, BitmapFactory.decodeFile(events.paths.get(0)).getWidth());
            assertTrue(info.findViewById(R.id.tv_save).isEnabled());

            // Camera: the permission is held already; the photo is cropped in place.
            shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            click(info.findViewById(R.id.rl_user_icon));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_camera));
            ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            assertEquals(3, camera.requestCode);
            // The camera writes to the EXTRA_OUTPUT address, which fileOf maps to the external
            // cache.
            Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writeImage(fileOf(info, photo), 160, 120);
            // The camera answers with no data, because the photo is already in the output file.
            shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
            // The crop here gets request code 9, and its source is the camera's own address.
            cropAndAnswer(info, photo, 9, 50);
            assertIconSize(info, 50);
            assertEquals(2, events.paths.size());
            String avatar = events.paths.get(1);
            assertEquals(50, BitmapFactory.decodeFile(avatar).getWidth());

            click(info.findViewById(R.id.tv_save));
            // Save keeps the path from the latest avatar event, and a reopened screen shows that
            // 50 by 50 image.
            assertEquals(avatar, UserPrefs.loadUserInfo("13600004004").getIconPath());
            assertIconSize(startUserInfo("13600004004"), 50);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void belowAndroid7APlainContentAddressFromTheGalleryIsCroppedFromItsFile() throws Exception {
        UserInfoActivity info = startUserInfo("13600004005");
        File picked = new File(info.getCacheDir(), "media42.png");
        writeImage(picked, 120, 90);
        Uri media = Uri.parse("content://com.example.gallery/images/42");
        // The cursor answers every column with the file's path, whatever column the screen asks
        // for.
        shadowOf(info.getContentResolver()).setCursor(media, new BaseCursor() { // the gallery's row for it
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return picked.getPath(); }
            @Override public void close() { }
        });
        int sdk = Build.VERSION.SDK_INT;
        // The SDK level is lowered only around the call so the screen takes its below-Android-7
        // path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23); // an Android 6.0 device
        try {
            // Calls onActivityResult directly with the gallery's request code 2 and a plain
            // content address as data.
            info.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(media)); // the gallery's answer
        } finally {
            // Restored in finally so later code sees the real SDK level even if the call throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The crop must read from a file address built from the path the cursor gave, not from the
        // content address.
        cropAndAnswer(info, Uri.fromFile(picked), 8, 40);
        assertIconSize(info, 40);
    }

    /** Takes the crop the screen asked for and writes a side x side image where it was told. */
    private static void cropAndAnswer(Activity info, Uri source, int requestCode, int side) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop is asked for with this intent action, on the exact source address.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(source, crop.intent.getData());
        assertEquals(requestCode, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the cropper may read the source and write the output
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking keeps only these two bits, so other flags on the intent do not matter; both must
        // be set.
        assertEquals(grants, crop.intent.getFlags() & grants);
        // The output address also travels as the first ClipData item alongside EXTRA_OUTPUT.
        assertEquals(output, crop.intent.getClipData().getItemAt(0).getUri());
        // A file address is written at its own path; any other must be a photo-authority address
        // that fileOf can map.
        writeImage("file".equals(output.getScheme()) ? new File(output.getPath()) : fileOf(info, output), side, side);
        // Data is null because the result is the file itself, as with the camera.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** The external-cache file behind a com.belrerel.news.photo URI (res/xml/file_paths). */
    private static File fileOf(Activity context, Uri uri) {
        // Only this authority is mapped; another one fails the test here instead of writing to the
        // wrong place.
        assertEquals("com.belrerel.news.photo", uri.getAuthority());
        // The last path segment is taken as a file name directly in the external cache folder.
        return new File(context.getExternalCacheDir(), uri.getLastPathSegment());
    }

    private static void writeImage(File file, int width, int height) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            // An empty ARGB bitmap of the given size is enough, since only the image's dimensions
            // are checked.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void assertIconSize(Activity info, int side) {
        ImageView icon = info.findViewById(R.id.img_user_icon);
        // The icon must hold a BitmapDrawable; its size equals the crop side, not the source
        // image's size.
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(side, shown.getWidth());
        assertEquals(side, shown.getHeight());
    }

    /** Collects the paths of avatar events (code 5). */
    public static class AvatarEvents {
        final List<String> paths = new ArrayList<>();

        @Subscribe
        public void onEvent(BaseEvent<?> event) {
            // Other event types posted during the test are ignored, so the count covers avatar
            // changes only.
            if (event.getType() == 5) {
                paths.add((String) event.getData());
            }
        }
    }

    /** The list stands in its slot again once the loading view is gone. */
    private static RecyclerView listOf(JobSelectActivity job) {
        // The list id is absent while the loading view fills its slot, so this waits for it to
        // come back.
        waitUntil(() -> job.findViewById(R.id.rv_info_list) != null);
        return job.findViewById(R.id.rv_info_list);
    }
}
