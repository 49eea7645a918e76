package ds.com.happyhello;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import ds.com.happyhello.activities.ActivitySplash;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Android's part under Robolectric. The events server replacement runs on
 * loopback (JobTest), ActivitySplash is launched as the launcher icon does, and each activity that
 * a screen starts is opened in turn, printing its class and visible texts. Not part of the tests.
 */
public class StartApp extends JobTest {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context(), ActivitySplash.class);
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("== " + activity.getClass().getSimpleName() + "\n" + texts);
        }
    }
}
