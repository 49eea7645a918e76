package ds.com.happyhello.jobs;

import org.junit.Test;

import ds.com.happyhello.JobTest;
import ds.com.happyhello.activities.ActivitySliderAfterSplash;
import ds.com.happyhello.activities.ActivitySplash;
import ds.com.happyhello.util.SharedPref;

import static org.junit.Assert.assertEquals;

public class StartTest extends JobTest {

    @Test
    public void newInstallFindsCountryAndGoesToOnboarding() {
        ActivitySplash splash = launch(ActivitySplash.class);
        follow(splash, ActivitySliderAfterSplash.class);
        assertEquals("US", SharedPref.getString(SharedPref.COUNTRY_CODE));
    }
}
