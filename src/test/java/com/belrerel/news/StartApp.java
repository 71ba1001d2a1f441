/*
 * Runs the launch path end to end. The splash screen waits for its countdown, then MainActivity is
 * built from the intent the splash sent. The test switches to the video tab and then the me tab.
 * At each step, show prints the visible texts and saves a PNG of the window; native graphics mode
 * makes that drawing produce real pixels.
 */
package com.belrerel.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerel.news.bussiness.MainActivity;
import com.belrerel.news.bussiness.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README: mvn -B test -Dtest=StartApp): the launcher activity runs its course into
 * MainActivity; each screen it reaches is printed (its visible texts) and drawn to target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "1-splash");
        // The splash opens MainActivity only after its countdown, so the test polls until the
        // intent exists.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches and lays out the window. Without it the decor view would be 0 by 0,
        // and createBitmap in show would throw.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        settle(main);
        show(main, "2-main-news");
        main.findViewById(R.id.ll_menu_video).performClick();
        settle(main);
        show(main, "3-main-video");
        main.findViewById(R.id.ll_menu_me).performClick();
        // The condition holds at once, so this only idles the main looper and does not wait for
        // any loading text to go.
        waitUntil(() -> true);
        show(main, "4-main-me");
    }

    /** Lets the tap's frame run, then the screen's server calls come back: until no loading view is shown. */
    private static void settle(Activity activity) {
        // Running the looper first lets the tap's posted work start the screen's server calls.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> {
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            // The screen counts as settled once no shown TextView contains the loading text.
            return !texts.toString().contains("加载中");
        });
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The bitmap takes the decor view's size, which needs the window laid out by visible().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text is appended as " [text]", in depth-first view order.
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
