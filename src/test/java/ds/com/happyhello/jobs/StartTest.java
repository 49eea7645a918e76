package ds.com.happyhello.jobs;

import org.junit.Test;

import ds.com.happyhello.JobTest;
import ds.com.happyhello.activities.ActivityProfile;
import ds.com.happyhello.activities.ActivitySliderAfterSplash;
import ds.com.happyhello.activities.ActivitySplash;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.util.SharedPref;

import static org.junit.Assert.assertEquals;

public class StartTest extends JobTest {

    @Test
    public void newInstallFindsCountryAndGoesToOnboarding() {
        ActivitySplash splash = launch(ActivitySplash.class);
        follow(splash, ActivitySliderAfterSplash.class);
        assertEquals("US", SharedPref.getString(SharedPref.COUNTRY_CODE));
    }

    @Test
    public void signedInGoesToProfileSetUpWithoutAProfileElseHome() throws Exception {
        signIn("+15550000001", "secret1", "");
        ActivityProfile profile = follow(launch(ActivitySplash.class), ActivityProfile.class);
        assertEquals("signup", profile.getIntent().getStringExtra("from"));
        SharedPref.setFirstName(context(), "Ann");
        follow(launch(ActivitySplash.class), HomeActivity.class);
    }
}
