/*
 * Sets up app-wide services once per process: the download, Firebase, contacts and
 * shared-preference libraries are initialized, remote config is requested, and the screen size is
 * recorded. The many public static fields hold state shared between screens; they start empty,
 * false or null and are written elsewhere. widthPercent and heightPercent read the size captured
 * at the end of onCreate, so they return 0 if called before it runs.
 */
package ds.com.happyhello;

import android.content.res.Resources;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Button;

import com.downloader.PRDownloader;
import com.github.tamir7.contacts.Contacts;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ds.com.happyhello.util.SharedPref;

import java.util.HashMap;
import java.util.Map;

public class App extends MultiDexApplication {

    private static final String TAG = "App";

    /**
     * Filled once in onCreate from the system display metrics and 0 until then.
     */
    private static int width;
    private static int height;
    public static String PUBLISHABLE_KEY = "";
    /**
     * Instance state, reached through the Application object rather than statically like the
     * fields around it.
     */
    private boolean isMessageThreadOpen;
    private String messagingFriendId;

    public static String lastClosingTime = "";
    public static String latitude = "";
    public static String longitude = "";

    public static int last_id;
    /**
     * Boxed flag that stays null until some screen assigns it, so it can mean unset as well as
     * true or false.
     */
    public static Boolean isDelivery;

    public static Boolean canOrder;

    public static Boolean canFinish;

    public static String minOrderAmount = "";
    public static String restroId = "";
    public static Boolean isGpsEnabled = false;

    public static Boolean fromReviewOrder = false;
    public static Boolean fromPaymentScreen = false;

    public boolean isMessageThreadOpen() {
        return isMessageThreadOpen;
    }

    public void setMessageThreadOpen(boolean messageThreadOpen) {
        isMessageThreadOpen = messageThreadOpen;
    }

    public String getMessagingFriendId() {
        return messagingFriendId;
    }

    public void setMessagingFriendId(String messagingFriendId) {
        this.messagingFriendId = messagingFriendId;
    }

    /**
     * Halves the opacity as well as disabling, so the disabled state is visible; enableButton
     * restores full opacity.
     */
    public static void diableButton(Button b) {
        b.setAlpha(0.5f);
        b.setEnabled(false);
    }

    public static void enableButton(Button b) {
        b.setAlpha(1f);
        b.setEnabled(true);
    }

    /**
     * Reads the display metrics fresh on every call instead of using the width cached in onCreate.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }


    /**
     * Takes a percentage of the cached width and truncates toward zero, e.g. 33.3 with a width of
     * 1080 gives 359.64, returned as 359.
     */
    public static int widthPercent(Double val) {
        return (int) (val * width / 100);
    }

    public static int heightPercent(Double val) {
        return (int) (val * height / 100);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // FirebaseApp is initialized before FirebaseRemoteConfig.getInstance is called further
        // down.
        PRDownloader.initialize(getApplicationContext());
        FirebaseApp.initializeApp(this);
        Contacts.initialize(this);
        MultiDex.install(this);
        SharedPref.init(this);

        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();


        final Map<String, Object> firebaseDefaultMap = new HashMap<>();
        firebaseDefaultMap.put("android_update_me_required", false);
        firebaseDefaultMap.put("android_update_me_current_version", "1.0.0");
        firebaseDefaultMap.put("android_update_me_store_url", "https://play.google.com/store/apps/details?id=ds.com.happyhello");
        firebaseRemoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        // Fetches with a 60-second cache expiry; on success the fetched values are activated at
        // once, and on failure the earlier values stay in use.
        firebaseRemoteConfig.fetch(60).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "remote config is fetched.");
                    firebaseRemoteConfig.activateFetched();
                }
            }
        });


        // Installs a VM policy built with no checks enabled, replacing any earlier policy.
        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder()
                        .build()
        );
        // Captured only once, so a later change in display size does not update these values.
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        height = Resources.getSystem().getDisplayMetrics().heightPixels;

    }

}
