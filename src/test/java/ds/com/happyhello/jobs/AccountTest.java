/*
 * Walks the account screens a new or returning user meets. Each test launches one screen and
 * chains follow through the activities it starts, against JobTest's loopback events server. Users
 * needed beforehand are made with register through the app's own API, and phone numbers differ
 * between tests. fill always types country code "+1", so stored mobiles read "+1" followed by the
 * typed digits. Checks look at toasts, started intents, SharedPref, and the server's data read
 * back through api().
 */
package ds.com.happyhello.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import ds.com.happyhello.JobTest;
import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivityCountryCodes;
import ds.com.happyhello.activities.ActivityForgetPassword;
import ds.com.happyhello.activities.ActivityLogin;
import ds.com.happyhello.activities.ActivityOtp;
import ds.com.happyhello.activities.ActivityProfile;
import ds.com.happyhello.activities.ActivityResetPassword;
import ds.com.happyhello.activities.ActivitySignup;
import ds.com.happyhello.activities.ActivitySliderAfterSplash;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.pojo.LoginResponse;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account screens: onboarding, country code, sign up, OTP, log in, forgot password, profile set-up. */
public class AccountTest extends JobTest {

    @Test
    public void onboardingShowsFourPagesThenLogInOrSignUp() {
        ActivitySliderAfterSplash slider = launch(ActivitySliderAfterSplash.class);
        ViewPager pager = slider.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        StringBuilder pages = new StringBuilder();
        // setCurrentItem without smooth scrolling, then idling, lays out the page before collect
        // reads the pager's visible texts. Neighbouring pages' texts may be appended too, which
        // the contains checks tolerate.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            collect(pager, pages);
        }
        for (String message : new String[]{"Invite happiness!", "FAVOURITE EVENT", "Invite your FRIENDS", "Exchange messages with your FRIENDS"}) {
            assertTrue(message, pages.toString().contains(message));
        }
        // follow consumes the login intent, so the next follow sees only the sign-up one.
        slider.sendToLogin(null);
        follow(slider, ActivityLogin.class);
        slider.sendToSignup(null);
        follow(slider, ActivitySignup.class);
    }

    @Test
    public void countryCodeIsPickedOnLogInSignUpAndForgotPassword() {
        // The same picker round trip is run on each of the three screens that show the country
        // code field.
        for (Class<? extends Activity> type : List.of(ActivityLogin.class, ActivitySignup.class, ActivityForgetPassword.class)) {
            Activity screen = launch(type);
            screen.findViewById(R.id.edt_country_code).performClick();
            // peek leaves the request queued, so follow can still take it. The request intent is
            // kept so receiveResult can match the result to it.
            Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
            ActivityCountryCodes codes = follow(screen, ActivityCountryCodes.class);
            ListView list = codes.findViewById(R.id.list_view);
            // getPosition finds the "India (+91)" row, and the click passes that row's freshly
            // built view, its position and its id.
            int india = ((ArrayAdapter<String>) list.getAdapter()).getPosition("India (+91)");
            list.performItemClick(list.getAdapter().getView(india, null, list), india, india);
            // Picking a row finishes the picker at once. receiveResult hands its result code and
            // intent to the launching screen, and idling 50 ms of looper time runs what that
            // posts.
            assertTrue(codes.isFinishing());
            shadowOf(screen).receiveResult(request, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals("+91", text(screen, R.id.edt_country_code));
        }
    }

    @Test
    public void signUpVerifyAndSetUpProfile() throws Exception {
        ActivitySignup signup = launch(ActivitySignup.class);
        fill(signup, "5550001111", "secret1");
        signup.findViewById(R.id.check_box_age).performClick();
        signup.findViewById(R.id.check_box).performClick();
        signup.submit(null);
        ActivityOtp otp = follow(signup, ActivityOtp.class);
        // The OTP screen carries the code in its "otp" extra, and typing it back is how the test
        // passes verification.
        type(otp, R.id.edt_otp, otp.getIntent().getStringExtra("otp"));
        otp.submit(null);
        ActivityProfile profile = follow(otp, ActivityProfile.class);
        assertEquals("signup", profile.getIntent().getStringExtra("from"));

        type(profile, R.id.edt_name, "Ann");
        type(profile, R.id.edt_email, "ann@example.com");
        type(profile, R.id.edt_tagline, "Hello there");
        // The switch click makes the profile private, seen below as is_public false and a stored
        // flag of "0".
        profile.findViewById(R.id.switch_btn).performClick();
        // pickImage asks for ACTION_GET_CONTENT. The result answers it with a three-byte temporary
        // .png given by file URI, as a picker would.
        profile.pickImage(null);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = File.createTempFile("ann", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        profile.submit(null);
        follow(profile, HomeActivity.class);

        LoginResponse.DataBean saved = api().PROFILE_RESPONSE_CALL(Map.of()).execute().body().getData();
        assertEquals("Ann|ann@example.com|Hello there|false", saved.getName() + "|" + saved.getEmail() + "|" + saved.getTagline() + "|" + saved.isIs_public());
        // The saved picture value ends in the local file's name, and the same value must be what
        // SharedPref stores.
        assertTrue(saved.getProfile_pic().endsWith(picture.getName()));
        // "+1" from fill plus the typed digits make the stored mobile +15550001111.
        assertEquals("Ann|+15550001111|0|" + saved.getProfile_pic(), SharedPref.getFirstName(context()) + "|"
                + SharedPref.getMobile(context()) + "|" + SharedPref.getPublic(context()) + "|" + SharedPref.getPicture(context()));
    }

    @Test
    public void logInSendsDeviceTokenAndAppliesBadge() throws Exception {
        // Ann is registered but not signed in. Hal, signed in only through the token, creates
        // Picnic and invites Ann by phone, so Ann has one invitation before she logs in.
        register("+15550002222", "secret1", "Ann");
        SharedPref.setAuthToken(context(), register("+15550003333", "secret1", "Hal"));
        int id = api().ADD_EVENT_RESPONSE_CALL(Map.of("title", Util.getBody("Picnic")), null).execute().body().getData().getId();
        api().GUEST_INVITE_RESPONSE_CALL(Map.of("event_id", id, "phone", "+15550002222")).execute();
        // The token is cleared so the login screen starts signed out. badges() is called now to
        // install the launcher receiver before any badge is sent.
        SharedPref.setAuthToken(context(), "");
        badges();

        ActivityLogin login = launch(ActivityLogin.class);
        fill(login, "5550002222", "secret1");
        login.submit(null);
        follow(login, HomeActivity.class);
        // The server records, for Ann's phone, the same Firebase token the app holds.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.device("+15550002222"));
        // A second of looper time lets the badge update go out. The only badge broadcast carries
        // 1, matching the one invitation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(1), badges());
        // register never stores a first name, so "Ann" here comes from the log-in itself.
        assertEquals("Ann", SharedPref.getFirstName(context()));
    }

    @Test
    public void forgotPasswordResetThenLogInWithTheNewOne() throws Exception {
        register("+15550004444", "secret1", "Ann");
        ActivityLogin login = launch(ActivityLogin.class);
        login.moveToForgetPassword(null);
        ActivityForgetPassword forgot = follow(login, ActivityForgetPassword.class);
        // The forgot screen takes no password, so null skips that field.
        fill(forgot, "5550004444", null);
        forgot.submit(null);
        ActivityOtp otp = follow(forgot, ActivityOtp.class);
        type(otp, R.id.edt_otp, otp.getIntent().getStringExtra("otp"));
        otp.submit(null);
        ActivityResetPassword reset = follow(otp, ActivityResetPassword.class);
        type(reset, R.id.edt_password, "newpass1");
        reset.submit(null);
        // The reset ends back on the login screen, where the new password is used.
        login = follow(reset, ActivityLogin.class);
        fill(login, "5550004444", "newpass1");
        login.submit(null);
        follow(login, HomeActivity.class);
    }

    @Test
    public void mistakesShowTheScreensMessages() throws Exception {
        ActivitySignup signup = launch(ActivitySignup.class);
        fill(signup, "5550005555", "secret1");
        signup.findViewById(R.id.check_box_age).performClick();
        // Only the age box is ticked, so submit is refused and the terms toast is read at once,
        // without waiting.
        signup.submit(null);
        assertEquals("Please agree to our Privacy Policy & Terms of Use", ShadowToast.getTextOfLatestToast());

        signup.findViewById(R.id.check_box).performClick();
        signup.submit(null);
        ActivityOtp otp = follow(signup, ActivityOtp.class);
        // The wrong code's toast is polled for with waitForToast, unlike the checkbox toast above,
        // which is read at once.
        type(otp, R.id.edt_otp, "12");
        otp.submit(null);
        waitForToast("Invalid verification code");

        // With a null name, register skips the profile update. Logging in then leads to
        // ActivityProfile marked "signup", where submitting with no name shows its toast at once.
        register("+15550006666", "secret1", null);
        ActivityLogin login = launch(ActivityLogin.class);
        fill(login, "5550006666", "wrong12");
        login.submit(null);
        waitForToast("Invalid phone number or password");
        // Only the password is retyped; the country code and phone from fill stay in place.
        type(login, R.id.edt_password, "secret1");
        login.submit(null);
        ActivityProfile profile = follow(login, ActivityProfile.class);
        assertEquals("signup", profile.getIntent().getStringExtra("from"));
        profile.submit(null);
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());

        ActivityForgetPassword forgot = launch(ActivityForgetPassword.class);
        // 5550007777 is never registered in this test, so submitting it ends in the not-registered
        // toast.
        fill(forgot, "5550007777", null);
        forgot.submit(null);
        waitForToast("This phone number is not registered");
    }

    /**
     * Types "+1", the local number and, unless it is null, the password. Every screen passed in
     * uses these same view ids.
     */
    private void fill(Activity screen, String phone, String password) {
        type(screen, R.id.edt_country_code, "+1");
        type(screen, R.id.edt_phone_number, phone);
        if (password != null) type(screen, R.id.edt_password, password);
    }
}
