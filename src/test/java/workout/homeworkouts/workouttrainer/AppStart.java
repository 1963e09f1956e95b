/*
 * Launches the splash screen with a launcher intent and follows each activity the app starts next,
 * up to MainActivity, saving a PNG of every screen. Each step builds the activity named by the
 * previous intent, drains the main looper, waits for background image loading, then hands the
 * decor view to save. The walk stops after five screens or when a screen starts nothing, and fails
 * if MainActivity was not met.
 */
package workout.homeworkouts.workouttrainer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the app as the launcher does and follows the screens it opens
 * up to MainActivity, saving a picture of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Only the class name of this component is read back, to pick the activity type to build.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("cn.dazhongtiyu", SplashActivity.class.getName());
        Activity activity = null;
        // At most five screens; the loop also ends when an activity starts nothing, which leaves
        // intent null.
        for (int i = 0; i < 5 && intent != null; i++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs main-looper tasks that are due now, such as those posted during setup.
            shadowOf(Looper.getMainLooper()).idle();
            // Images load on the image loader's threads: give them a second before the picture.
            for (int wait = 0; wait < 20; wait++) {
                // 20 × 50 ms of real time, idling the looper after each sleep so results posted
                // from other threads reach the views.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Files are numbered by step, e.g. the first screen is saved as 1-SplashActivity.
            save(activity, (i + 1) + "-" + type.getSimpleName());
            if (activity instanceof MainActivity) {
                return;
            }
            // Null when the activity started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // assertNotNull on null always fails, so reaching this line reports that MainActivity was
        // never opened.
        assertNotNull("MainActivity was not reached", null);
    }

    /**
     * Draws the whole window into a bitmap and writes it as name.png under target/screens,
     * relative to the working directory.
     */
    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out reports 0; 1080 × 1920 is then used so a bitmap can
        // still be created.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        // EXACTLY specs force the view tree to the bitmap's size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs creates missing parent directories; its result is ignored, so an existing
        // directory is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/screens/" + name + ".png");
    }
}
