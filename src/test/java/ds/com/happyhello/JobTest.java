package ds.com.happyhello;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.LoginResponse;
import ds.com.happyhello.util.SharedPref;
import eventsserver.EventsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the events server replacement on loopback, the app's server setting
 * pointed at it, and the waits that Retrofit's main-looper callbacks need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected EventsServer server;

    @Before
    public void startServer() throws Exception {
        server = EventsServer.start(0);
        System.setProperty("happyhello.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // The progress dialog is static: one left up would be dismissed in the next test's looper.
        ds.com.happyhello.util.Util.hideProgress();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper between short sleeps until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    /** Waits for the activity to start the next screen, asserts its class, and opens it. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return launch(type, next[0]);
    }

    protected MyInterface api() {
        return RetrofitClient.getClient(context()).create(MyInterface.class);
    }

    /** Signs up and verifies a user through the app's own API, returning the session token. */
    protected String register(String phone, String password, String name) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        int code = api().SIGNUP_RESPONSE_CALL(map).execute().body().getData().getVerification_code();
        map.clear();
        map.put("phone", phone);
        map.put("verification_code", String.valueOf(code));
        LoginResponse.DataBean data = api().VERIFY_OTP_RESPONSE_CALL(map).execute().body().getData();
        if (name != null) {
            SharedPref.setAuthToken(context(), data.getToken());
            Map<String, okhttp3.RequestBody> parts = new HashMap<>();
            parts.put("name", ds.com.happyhello.util.Util.getBody(name));
            api().UPDATE_PROFILE_RESPONSE_CALL(parts, null).execute();
            SharedPref.setAuthToken(context(), "");
        }
        return data.getToken();
    }

    /** Keeps a session in SharedPref as login does. */
    protected void signIn(String phone, String password, String name) throws Exception {
        String token = register(phone, password, name);
        SharedPref.setAuthToken(context(), token);
        SharedPref.setMobile(context(), phone);
        SharedPref.setFirstName(context(), name);
    }

    /** Clicks the home drawer's entry with this label through its list (the drawer's opening never ends here), giving the fragment shown. */
    protected android.support.v4.app.Fragment drawer(ds.com.happyhello.activities.HomeActivity home, String label) {
        android.widget.ListView list = home.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equalsIgnoreCase(String.valueOf(list.getAdapter().getItem(i)))) list.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** The badge counts sent to the launcher, which this installs on first call (ShortcutBadger's default badger needs one). */
    protected java.util.List<Integer> badges() {
        android.content.ComponentName launcher = new android.content.ComponentName("com.example.launcher", "com.example.launcher.Badges");
        shadowOf(context().getPackageManager()).addReceiverIfNotPresent(launcher);
        if (shadowOf(context().getPackageManager()).getIntentFiltersForReceiver(launcher).isEmpty()) {
            shadowOf(context().getPackageManager()).addIntentFilterForReceiver(launcher, new android.content.IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        }
        java.util.List<Integer> counts = new java.util.ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (sent.hasExtra("badge_count")) counts.add(sent.getIntExtra("badge_count", 0));
        }
        return counts;
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** The visible texts of the latest dialog. */
    protected String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    protected static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
