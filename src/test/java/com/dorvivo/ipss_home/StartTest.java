/*
 * Walks the launch flow three times with native drawing on. The launches share state: confirming
 * the agreement on the first is what makes the second skip it. The token saved by loginAs is what
 * makes the third close login at once and go to MainActivity. screen() gives each step a picture.
 */
package com.dorvivo.ipss_home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LaunchActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): launches the launcher activity under Robolectric, follows the screens
 * it opens, saves a picture of each under target/screens/ and prints its class name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheAgreementLaterStartsDoNotAndAStoredTokenGoesHome() throws IOException {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        LoginActivity login = next(launcher, LoginActivity.class);
        screen(login);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull(agreement);
        assertEquals(true, agreement.isShowing());
        screen(agreement.getWindow().getDecorView(), "LoginActivity-agreement");
        // Confirming the agreement here is what the second launch relies on.
        agreement.findViewById(com.velvivia.jx_home.R.id.confirm_tv).performClick();

        // Without this reset, getLatestDialog below would still return the agreement from the
        // first launch.
        ShadowDialog.reset();
        Activity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so next() can still take it.
        Intent intent = shadowOf(again).peekNextStartedActivity();
        assertEquals(false, intent.getBooleanExtra("isFirstRun", true));
        next(again, LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        screen(loginAs("13800000001", "secret1"));
        Activity withToken = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        LoginActivity skipped = next(withToken, LoginActivity.class);
        // With a stored token, login finishes itself and starts MainActivity.
        assertTrue(skipped.isFinishing());
        screen(next(skipped, MainActivity.class));
    }

    static void screen(Activity activity) throws IOException {
        screen(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    static void screen(View view, String name) throws IOException {
        System.out.println("screen: " + name);
        // A view not yet laid out, such as a dialog's decor, has width 0. It is laid out 480 px
        // wide and at most 800 px tall, since createBitmap refuses a zero size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory. mkdirs gives false when the folder
        // exists, and that result is ignored.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
