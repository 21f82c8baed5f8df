/*
 * Plays a whole app start: it builds LaunchActivity from a launcher intent, then loops for up to
 * 20 s. Each pass idles the main looper, answers a permission prompt, or builds the activity the
 * current screen started. The loop ends once a MainActivity that is not finishing has no further
 * start pending. Each screen reached is printed as its visible texts and saved as a numbered PNG.
 * The answered field keeps the same prompt from being granted twice, and shot numbers the files in
 * the order shown.
 */
package com.garlaza.dvrapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaza.dvrapp.ui.LaunchActivity;
import com.garlaza.dvrapp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Starts the app in its host (Robolectric) as Android would: LaunchActivity from the launcher, the
 * permission prompt answered by a user who allows it, then every activity the app starts, until
 * MainActivity shows its DVR tab. Prints each activity and the texts on its screen and saves a PNG
 * of each screen to target/screens/. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Incremented before use, so the first file starts with 1.
     */
    private int shot;
    /**
     * Compared by identity with the shadow's last request to spot a prompt already answered.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        show(activity);
        allow(activity);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component names no activity to build, so it is treated as a
            // permission prompt and answered.
            if (next != null && next.getComponent() == null) {
                allow(activity);
                continue;
            }
            if (next == null) {
                // A MainActivity that is finishing, for example one handing off to another screen,
                // keeps the loop waiting for its successor.
                if (activity instanceof MainActivity && !activity.isFinishing()) {
                    break;
                }
                // The sleep gives background threads time to post work before the next idle.
                Thread.sleep(50);
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the started intent itself, so its extras reach the new screen.
            activity = Robolectric.buildActivity(type, next).setup().get();
            show(activity);
        }
        // Reached when the 20 s run out first; the error names the last screen built.
        if (!(activity instanceof MainActivity)) {
            throw new AssertionError("MainActivity was not reached; last screen: " + activity.getClass().getSimpleName());
        }
        shadowOf(Looper.getMainLooper()).idle();
        show(activity);
    }

    /** Answers the activity's last permission prompt as a user who allows everything asked. */
    private void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A null request means nothing was asked; the same object means this prompt was already
        // granted.
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        System.out.println("Permission prompt: " + Arrays.toString(request.requestedPermissions) + " -> allow");
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // One GRANTED entry per permission asked, the same length as the request; two permissions
        // give {0, 0}.
        int[] grants = new int[request.requestedPermissions.length];
        Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
    }

    private void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(root);
        // A window that has not been laid out has width 0; it then gets 480 by 800 and is laid out
        // here, so draw has a size to fill.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The third screen shown, if it is MainActivity, becomes 3-MainActivity.png.
        File file = new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getPath());
    }

    private void printTexts(View view) {
        // Skips invisible and gone subtrees whole, so hidden texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
