/*
 * Drives the splash screen under Robolectric along two start-up paths: a new install, run once
 * with a network and once without, and a signed-in user who is routed by whether a first name has
 * been saved. Each step launches the splash screen again and follows it to the screen it is
 * expected to open.
 */
package ds.com.happyhello.jobs;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ds.com.happyhello.JobTest;
import ds.com.happyhello.activities.ActivityProfile;
import ds.com.happyhello.activities.ActivitySliderAfterSplash;
import ds.com.happyhello.activities.ActivitySplash;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.util.SharedPref;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends JobTest {

    @Test
    public void newInstallFindsCountryAndGoesToOnboarding() {
        ActivitySplash splash = launch(ActivitySplash.class);
        follow(splash, ActivitySliderAfterSplash.class);
        assertEquals("US", SharedPref.getString(SharedPref.COUNTRY_CODE));

        // Clearing the active network sends the second launch down the no-connection path, which
        // still reaches the slider but raises the toast checked next.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        follow(launch(ActivitySplash.class), ActivitySliderAfterSplash.class);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInGoesToProfileSetUpWithoutAProfileElseHome() throws Exception {
        signIn("+15550000001", "secret1", "");
        ActivityProfile profile = follow(launch(ActivitySplash.class), ActivityProfile.class);
        assertEquals("signup", profile.getIntent().getStringExtra("from"));
        // Saving a first name is the only change between the two launches, and it turns profile
        // set-up into home.
        SharedPref.setFirstName(context(), "Ann");
        follow(launch(ActivitySplash.class), HomeActivity.class);
    }
}
