/*
 * Drives the account screens reached from HomeActivity under Robolectric, against the loopback
 * events server that JobTest starts. Each test that signs in uses its own phone number through
 * signIn. It then clicks drawer entries and settings rows and follows each started activity with
 * follow. Checks cover both what the server holds, read back through api(), and what SharedPref
 * keeps. Dialogs are answered through dialogText and yes, which read only the most recent dialog,
 * so each dialog check must come right after the click that raised it.
 */
package ds.com.happyhello.jobs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import ds.com.happyhello.JobTest;
import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivityAddEvent;
import ds.com.happyhello.activities.ActivityPrivacyPolicy;
import ds.com.happyhello.activities.ActivityProfile;
import ds.com.happyhello.activities.ActivitySignup;
import ds.com.happyhello.activities.ActivitySliderAfterSplash;
import ds.com.happyhello.activities.ActivitySplash;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.fragments.BlockedUsersFragment;
import ds.com.happyhello.fragments.DraftEventsFragment;
import ds.com.happyhello.fragments.GroupsFragment;
import ds.com.happyhello.fragments.HomeFragment;
import ds.com.happyhello.fragments.HowItWorksFragment;
import ds.com.happyhello.fragments.PastEventsFragment;
import ds.com.happyhello.fragments.SettingsFragment;
import ds.com.happyhello.pojo.LoginResponse;
import ds.com.happyhello.util.SharedPref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account tasks from the home screen: own profile, terms and privacy, log out, deactivate, drawer, update prompt. */
public class AccountHomeTest extends JobTest {

    @Test
    public void editOwnProfileFromSettings() throws Exception {
        signIn("+15550010001", "secret1", "Ann");
        HomeActivity home = launch(HomeActivity.class);
        drawer(home, "Settings");
        home.findViewById(R.id.rr_profile).performClick();
        ActivityProfile profile = follow(home, ActivityProfile.class);
        // The profile screen is checked and edited only once the stored public flag reads "1". The
        // switch click below flips that flag, which is why the saved is_public ends false and the
        // stored flag "0".
        waitFor(() -> SharedPref.getPublic(context()).equals("1"));
        assertEquals("Ann", text(profile, R.id.edt_name));
        type(profile, R.id.edt_name, "Ann Lee");
        type(profile, R.id.edt_tagline, "Party time");
        profile.findViewById(R.id.switch_btn).performClick();
        // submit is called with a null View, as a click handler would be. The screen finishing is
        // what marks the save round trip as done.
        profile.submit(null);
        waitFor(profile::isFinishing);
        // The profile is read back while Ann's token is still in SharedPref. Name, tagline and
        // public flag are joined into one string, so a mismatch shows all three at once.
        LoginResponse.DataBean saved = api().PROFILE_RESPONSE_CALL(Map.of()).execute().body().getData();
        assertEquals("Ann Lee|Party time|false", saved.getName() + "|" + saved.getTagline() + "|" + saved.isIs_public());
        assertEquals("Ann Lee|Party time|0", SharedPref.getFirstName(context()) + "|" + SharedPref.getTagline(context()) + "|" + SharedPref.getPublic(context()));
    }

    @Test
    public void termsAndPrivacyFromSettingsAndSignUpLinks() throws Exception {
        signIn("+15550010005", "secret1", "Ann");
        HomeActivity home = launch(HomeActivity.class);
        drawer(home, "Settings");
        home.findViewById(R.id.rr_terms).performClick();
        ActivityPrivacyPolicy terms = follow(home, ActivityPrivacyPolicy.class);
        // The content arrives after the screen opens, so waitFor polls the text for a known phrase
        // instead of reading it once.
        waitFor(() -> text(terms, R.id.tv_content).contains("By creating an account you agree"));
        // The settings rows stay on home's view after the first follow, so this second click
        // starts another ActivityPrivacyPolicy from the same screen.
        home.findViewById(R.id.rr_privacy).performClick();
        ActivityPrivacyPolicy privacy = follow(home, ActivityPrivacyPolicy.class);
        waitFor(() -> text(privacy, R.id.tv_content).contains("We keep your phone number"));

        ActivitySignup signup = launch(ActivitySignup.class);
        TextView tnc = signup.findViewById(R.id.tv_tnc);
        // getSpans returns the clickable spans in tv_tnc's text. The titles asserted below show
        // that the first opens Terms of Use and the second Privacy Policy.
        ClickableSpan[] links = ((Spanned) tnc.getText()).getSpans(0, tnc.length(), ClickableSpan.class);
        links[0].onClick(tnc);
        assertEquals("Terms of Use", text(follow(signup, ActivityPrivacyPolicy.class), R.id.tv_title));
        links[1].onClick(tnc);
        assertEquals("Privacy Policy", text(follow(signup, ActivityPrivacyPolicy.class), R.id.tv_title));
    }

    @Test
    public void logOutThenDeactivateFromSettings() throws Exception {
        signIn("+15550010002", "secret1", "Ann");
        String token = SharedPref.getAuthToken(context());
        HomeActivity home = launch(HomeActivity.class);
        drawer(home, "Settings");
        home.findViewById(R.id.rr_logout).performClick();
        // dialogText joins each visible, non-empty text of the latest dialog with a trailing
        // newline: the message first, then the No and Yes buttons.
        assertEquals("Are you sure you want to log out?\nNo\nYes\n", dialogText());
        yes();
        // After log out, choosing Events makes home start the onboarding slider, which follow
        // asserts.
        drawer(home, "Events");
        follow(home, ActivitySliderAfterSplash.class);
        assertEquals("", SharedPref.getAuthToken(context()));
        // Putting the old token back shows that the server rejects it with 401. It is then cleared
        // again, so the splash screen, with no token stored, goes to the slider.
        SharedPref.setAuthToken(context(), token);
        assertEquals(401, api().PROFILE_RESPONSE_CALL(Map.of()).execute().code());
        SharedPref.setAuthToken(context(), "");
        follow(launch(ActivitySplash.class), ActivitySliderAfterSplash.class);

        signIn("+15550010003", "secret1", "Bob");
        home = launch(HomeActivity.class);
        drawer(home, "Settings");
        home.findViewById(R.id.rr_deactivate).performClick();
        yes();
        follow(home, ActivitySliderAfterSplash.class);
        assertEquals("Your account has been deleted", ShadowToast.getTextOfLatestToast());
        // Logging in with the deleted account's credentials returns status false, so the deletion
        // reached the server and not only the device.
        assertFalse(api().LOGIN_RESPONSE_CALL(Map.of("phone", "+15550010003", "password", "secret1")).execute().body().isStatus());
        follow(launch(ActivitySplash.class), ActivitySliderAfterSplash.class);
    }

    /**
     * Clicks the positive button of the most recent dialog. The cast holds only while that dialog
     * is a support AlertDialog; a newer dialog of another type would throw here.
     */
    private void yes() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void drawerSignedOutThenSignedIn() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        // Signed out, the drawer has six rows. Signing in adds Groups and Blocked Users, making
        // eight. rows also checks every row's icon.
        assertEquals("Create Event|Events|Past Events|Event Drafts|Settings|More uses of happy Hello|", rows(home));
        drawer(home, "Settings");
        assertTrue(shown(home) instanceof SettingsFragment);
        drawer(home, "Events");
        assertTrue(shown(home) instanceof HomeFragment);
        drawer(home, "More uses of happy Hello");
        assertTrue(shown(home) instanceof HowItWorksFragment);

        signIn("+15550010004", "secret1", "Ann");
        home = launch(HomeActivity.class);
        assertEquals("Create Event|Events|Groups|Past Events|Event Drafts|Blocked Users|Settings|More uses of happy Hello|", rows(home));
        // Create Event starts ActivityAddEvent instead of swapping a fragment. Reading the next
        // started activity consumes that intent.
        drawer(home, "Create Event");
        assertEquals(ActivityAddEvent.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // labels and fragments are parallel arrays, and the label is the assertion's message, so a
        // failure names the entry. Events comes last, leaving HomeFragment shown when the loop
        // ends.
        String[] labels = {"Groups", "Past Events", "Event Drafts", "Blocked Users", "Settings", "More uses of happy Hello", "Events"};
        Class<?>[] fragments = {GroupsFragment.class, PastEventsFragment.class, DraftEventsFragment.class, BlockedUsersFragment.class,
                SettingsFragment.class, HowItWorksFragment.class, HomeFragment.class};
        for (int i = 0; i < labels.length; i++) {
            drawer(home, labels[i]);
            assertEquals(labels[i], fragments[i], shown(home).getClass());
        }
        // Two fragments are pushed from outside, then back and the header's left button are
        // pressed. After all of that, HomeFragment must be the fragment shown.
        home.setDrawerFromOutside(new HowItWorksFragment(), true);
        home.setDrawerFromOutside(new SettingsFragment(), true);
        home.onBackPressed();
        home.getLeftHeaderBtn().performClick();
        assertTrue(shown(home) instanceof HomeFragment);
    }

    /** The drawer's labels, each row built with its icon. */
    private String rows(HomeActivity home) {
        ListView list = home.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convert view builds a fresh row, so the icon check covers each
            // row's own drawable.
            assertNotNull(((ImageView) adapter.getView(i, null, list).findViewById(R.id.icon)).getDrawable());
            sb.append(adapter.getItem(i)).append('|');
        }
        return sb.toString();
    }

    private android.support.v4.app.Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void updatePromptWhenTheRemoteVersionIsNewer() throws Exception {
        // A temporary JSON file holding android_update_me_current_version 1.1 is named through the
        // happyhello.database property before signing in.
        File database = File.createTempFile("database", ".json");
        Files.write(database.toPath(), "{\"android_update_me_current_version\": 1.1}".getBytes());
        System.setProperty("happyhello.database", database.getPath());
        try {
            signIn("+15550010006", "secret1", "Ann");
            HomeActivity home = launch(HomeActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            // Only the title and message are checked, with startsWith, because the button texts
            // follow them in dialogText's output.
            assertTrue(dialogText().startsWith("Update available\nA new version of the app is available. Update now?\n"));
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(home).getNextStartedActivity();
            // The positive button starts an activity whose data is the store URI for the app's
            // package.
            assertEquals("market://details?id=ds.com.happyhello", store.getDataString());
            // The shown version is stored as "1.1". Relaunching home must not prompt again, so
            // among all dialogs shown in this test exactly one is not a ProgressDialog.
            assertEquals("1.1", SharedPref.getUpdateShown(context()));
            launch(HomeActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count());
        } finally {
            // System properties last for the whole JVM. Clearing this one in finally keeps the
            // file from reaching later tests, even when an assertion fails.
            System.clearProperty("happyhello.database");
        }
    }
}
