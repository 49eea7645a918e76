/*
 * Drives the event create screen end to end under Robolectric and checks the result in two places:
 * on the test server, read back through EventTest's API helpers, and in the fake phone calendar.
 * The cases are a full publish with a picked place, a gallery picture and the invite prompt; the
 * order of the publish checks; saving a draft and publishing it from the drafts list; and editing
 * an event from its detail screen. Each test signs in with its own phone number, so the server
 * state it reads belongs to that user.
 */
package ds.com.happyhello.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivityAddEvent;
import ds.com.happyhello.activities.ActivityContactsListForInvite;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.activities.ScrollingActivity;
import ds.com.happyhello.database.DB;
import ds.com.happyhello.pojo.EventDetailResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventCreateTest extends EventTest {

    @Test
    public void createAndPublishWithPlacePictureCalendarAndInvite() throws Exception {
        signIn("5550002", "secret1", "Omar");
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.fab).performClick();
        ActivityAddEvent add = follow(home, ActivityAddEvent.class);
        fill(add, "Picnic", LocalDate.now().plusDays(1));
        ((RadioButton) add.findViewById(R.id.rb_google)).setChecked(true);
        add.findViewById(R.id.edt_location).performClick();
        // The place picker itself never runs. Its request is answered with RESULT_OK and name,
        // address and coordinate extras. The street and zip checked next come from PhoneGeocoder,
        // which gives feature name 14, thoroughfare Park Row and postal code 10038 for any point,
        // so the street reads 14 Park Row.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("place_name", "Central Park").putExtra("place_address", "New York, NY").putExtra("place_lat", 40.78).putExtra("place_lng", -73.96));
        assertEquals("14 Park Row", text(add, R.id.edt_street));
        assertEquals("10038", text(add, R.id.edt_zip));

        add.findViewById(R.id.img_top).performClick();
        // The picture source is a bottom sheet dialog whose grid adapter holds MenuItem entries.
        // The loop clicks the entry titled Choose a photo by its title, not by a fixed position.
        GridView sheet = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            if (((MenuItem) sheet.getAdapter().getItem(i)).getTitle().equals("Choose a photo")) sheet.performItemClick(null, i, i);
        }
        ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        // Choosing a photo must start a GET_CONTENT request. Answering it with the file Uri from
        // photo() acts as the gallery's pick.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

        add.findViewById(R.id.btn_create_event).performClick();
        // Publishing ends at the invite question, so the checks below expect the event, its
        // uploaded picture and its calendar entry to be in place by then.
        waitFor(() -> dialogText().contains("Do you want to invite friends?"));
        // The test expects the new event to have id 1, which detail(1), the local DB's id mapping
        // and the invite screen's id extra all use. The picture URL must point at the local test
        // server. The single calendar row is the one this publish wrote, since setUpPhone gives
        // every test an empty PhoneCalendar.
        EventDetailResponse.DataBean event = detail(1);
        assertEquals("Central Park", event.getLocation());
        assertEquals("5550002", event.getContact());
        assertEquals("image", event.getFileType());
        assertTrue(event.getFile().startsWith("http://127.0.0.1"));
        assertEquals(1, calendar.events.size());
        assertNotNull(new DB(context()).getGoogleId("1"));
        // The positive answer opens the invite contacts screen for the same event.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", follow(add, ActivityContactsListForInvite.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void publishChecksTitleSeatsAndEndTime() throws Exception {
        signIn("5550003", "secret1", "Lee");
        ActivityAddEvent add = launch(ActivityAddEvent.class);
        // With an empty form, publishing stops at the first check, the title, and shows a toast.
        add.findViewById(R.id.btn_create_event).performClick();
        assertEquals("Please fill event title", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_event_title, "Quiz night");
        type(add, R.id.edt_location, "The Pub");
        // A seat count of 0 is refused like a missing one, even with a title and location given.
        type(add, R.id.edt_number_of_seats, "0");
        add.findViewById(R.id.btn_create_event).performClick();
        assertEquals("Please provide number of seats", ShadowToast.getTextOfLatestToast());
        LocalDate day = LocalDate.now().plusDays(2);
        pickDate(add, R.id.lable_start_date, day);
        pickTime(add, R.id.lable_start_time, "09", "00");
        pickDate(add, R.id.lable_end_date, day);
        // Worked case: on the same day, start 09:00 and end 08:15 is 45 minutes early. The error
        // toast comes from picking the end time itself, with no publish click.
        pickTime(add, R.id.lable_end_time, "08", "15");
        assertEquals("End time cannot before start time", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs with the de resource qualifier; the toasts are still matched against the English texts.
     */
    @Test
    @Config(qualifiers = "de")
    public void saveDraftListItReopenAndPublish() throws Exception {
        signIn("5550004", "secret1", "Mia");
        ActivityAddEvent add = launch(ActivityAddEvent.class);
        type(add, R.id.edt_event_title, "Book club");
        // A draft also needs a start date, so with only the title typed, saving stops at the start
        // date check.
        add.findViewById(R.id.btn_save_draft).performClick();
        assertEquals("Please choose start date", ShadowToast.getTextOfLatestToast());
        fill(add, "Book club", LocalDate.now().plusDays(3));
        add.findViewById(R.id.btn_save_draft).performClick();
        waitForToast("The event has been saved as a draft");
        // Half a second of main-looper time lets the screen's delayed posts run, after which the
        // screen is expected to be finishing.
        later(500);
        assertTrue(add.isFinishing());

        HomeActivity home = launch(HomeActivity.class);
        drawer(home, "Event Drafts");
        // The drafts list holds the one saved draft, and tapping its row reopens the create screen
        // with the draft's fields filled in.
        waitFor(() -> rows(home) == 1);
        tapRow(home, 0);
        ActivityAddEvent draft = follow(home, ActivityAddEvent.class);
        waitFor(() -> text(draft, R.id.edt_event_title).equals("Book club"));
        // layout_publish publishes the draft and the toast says updated. The event then leads the
        // upcoming list with one calendar entry, so saving the draft added none.
        draft.findViewById(R.id.layout_publish).performClick();
        waitForToast("The event has been updated");
        assertEquals("Book club", upcoming().getRecord().get(0).getTitle());
        assertEquals(1, calendar.events.size());
    }

    @Test
    public void editOwnEventFromItsDetail() throws Exception {
        signIn("5550005", "secret1", "Ivo");
        // postEvent goes straight to the API, so the phone calendar stays empty until the app
        // itself writes to it.
        int id = postEvent("Barbecue", utcNow().plusDays(2), 12, "1", null);
        ScrollingActivity detail = open(id, "Barbecue", "self");
        detail.findViewById(R.id.btn_edit_event).performClick();
        ActivityAddEvent edit = follow(detail, ActivityAddEvent.class);
        waitFor(() -> text(edit, R.id.edt_event_title).equals("Barbecue"));
        // With the description cleared, update stops at its description check.
        type(edit, R.id.edt_description, "");
        edit.findViewById(R.id.layout_update).performClick();
        assertEquals("Please fill description", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.edt_event_title, "Big barbecue");
        type(edit, R.id.edt_description, "Bring salads");
        edit.findViewById(R.id.layout_update).performClick();
        waitForToast("The event has been updated");
        // The update keeps the 12 seats given at creation. Its calendar entry is the only one,
        // since the API post wrote none.
        assertEquals("Big barbecue", detail(id).getTitle());
        assertEquals(12, detail(id).getSpace());
        assertEquals(1, calendar.events.size());
    }
}
