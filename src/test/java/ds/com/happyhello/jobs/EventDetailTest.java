/*
 * Checks the event detail screen from both the host's and the guests' side: what it shows, its
 * picture viewer and text-message link, accepting, not attending, a full event and cancelling.
 * Events are made and guests invited straight through the API, and the screen is then opened with
 * EventTest.open. Setting SharedPref's auth token to a token from register makes later calls act
 * as that guest. Results are read back from the server, from the local DB's calendar id mapping
 * and from PhoneCalendar.
 */
package ds.com.happyhello.jobs;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.activities.ScrollingActivity;
import ds.com.happyhello.database.DB;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventDetailTest extends EventTest {

    @Test
    public void detailAsHostAndAsGuest() throws Exception {
        // badges() is called once before anything happens; its last value is checked at the end.
        badges();
        String guest = register("5550011", "secret1", "Gina");
        signIn("5550010", "secret1", "Hank");
        int party = postEvent("Garden party", utcNow().plusDays(1), 5, "1", photo());
        invite(party, "5550011");
        // The guest also gets a second invitation, to Brunch, which this test never opens.
        invite(postEvent("Brunch", utcNow().plusDays(1), 5, "1", null), "5550011");

        ScrollingActivity host = open(party, "Garden party", "self");
        // In the host view all 5 seats remain, the description is the About text that postEvent
        // sends, and the edit button shows.
        assertEquals("5 Seats Remaining", text(host, R.id.tv_seat));
        assertEquals("About Garden party", text(host, R.id.tv_detail));
        assertEquals("Status - You created this event", text(host, R.id.tv_status));
        assertTrue(host.findViewById(R.id.btn_edit_event).isShown());
        // The picture opens in a dialog with an img view, and that dialog's back button dismisses
        // it.
        host.findViewById(R.id.image_view).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img));
        ShadowDialog.getLatestDialog().findViewById(R.id.imgBack).performClick();
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());

        SharedPref.setAuthToken(context(), guest);
        ScrollingActivity detail = open(party, "Garden party", "invited");
        assertEquals("Hank", text(detail, R.id.tv_hosted_by));
        assertTrue(detail.findViewById(R.id.layout_accept).isShown());
        TextView ask = detail.findViewById(R.id.tv_contact_heading);
        ((Spanned) ask.getText()).getSpans(0, ask.length(), ClickableSpan.class)[0].onClick(ask);
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals("sms:5550100", sms.getDataString());
        assertEquals("RE: Garden party.", sms.getStringExtra("sms_body"));
        // After one second of main-looper time, the last badge value is expected to be 1, with one
        // of the guest's two invitations opened.
        later(1000);
        assertEquals(1, (int) badges().get(badges().size() - 1));
    }

    @Test
    public void acceptThenNotAttending() throws Exception {
        String guest = register("5550021", "secret1", "Gina");
        signIn("5550020", "secret1", "Hank");
        int id = postEvent("Concert", utcNow().plusDays(1), 3, "1", null);
        Map<String, RequestBody> end = new HashMap<>();
        end.put("id", Util.getBody(String.valueOf(id)));
        end.put("end_date", Util.getBody(utcNow().plusDays(2).toLocalDate().toString()));
        end.put("end_time", Util.getBody("10:00:00"));
        // Only id, end_date and end_time are sent, which moves the end to 10:00 UTC two days from
        // now while the start stays one day ahead. The reply is not checked.
        api().UPDATE_EVENT_RESPONSE_CALL(end, null).execute();
        invite(id, "5550021");
        SharedPref.setAuthToken(context(), guest);
        ScrollingActivity detail = open(id, "Concert", "invited");
        // Accepting writes a calendar entry. The test waits for it, lets 500 ms pass before
        // reading the accept toast, and then expects the screen to go on to HomeActivity.
        detail.findViewById(R.id.rr_accept).performClick();
        waitFor(() -> calendar.events.size() == 1);
        later(500);
        assertEquals("You have accepted the event", ShadowToast.getTextOfLatestToast());
        follow(detail, HomeActivity.class);
        // The local DB maps the event id to the calendar entry the accept made.
        assertNotNull(new DB(context()).getGoogleId(String.valueOf(id)));

        ScrollingActivity accepted = open(id, "Concert", "accepted");
        // Reopened as accepted, 3 seats minus this guest leave 2, and the not attending control
        // reads CANCEL.
        assertEquals("2 Seats Remaining", text(accepted, R.id.tv_seat));
        assertEquals("CANCEL", text(accepted, R.id.tv_not_attending));
        accepted.findViewById(R.id.layout_not_attending).performClick();
        waitForToast("You are not attending this event");
        follow(accepted, HomeActivity.class);
        // Not attending removes both the calendar entry and the DB mapping.
        assertTrue(calendar.events.isEmpty());
        assertNull(new DB(context()).getGoogleId(String.valueOf(id)));
    }

    @Test
    public void acceptWhenNoSeatIsLeft() throws Exception {
        String first = register("5550031", "secret1", "Ada"), second = register("5550032", "secret1", "Bo");
        signIn("5550030", "secret1", "Hank");
        int id = postEvent("Dinner", utcNow().plusDays(1), 1, "1", null);
        invite(id, "5550031,5550032");
        SharedPref.setAuthToken(context(), first);
        // The first guest takes the only seat through the API, so that accept makes no calendar
        // entry.
        assertTrue(api().ACCEPT_EVENT_RESPONSE_CALL(eventId(id)).execute().body().isStatus());

        SharedPref.setAuthToken(context(), second);
        ScrollingActivity detail = open(id, "Dinner", "invited");
        // With 1 seat and 1 accept, the screen shows no seat remaining. Accepting is refused with
        // a toast, and no calendar entry is written.
        assertEquals("No Seat Remaining", text(detail, R.id.tv_seat));
        detail.findViewById(R.id.rr_accept).performClick();
        waitForToast("No seats are left for this event");
        assertTrue(calendar.events.isEmpty());
    }

    @Test
    public void cancelOwnEvent() throws Exception {
        signIn("5550040", "secret1", "Hank");
        // publish goes through the create screen, so unlike postEvent it leaves one calendar entry
        // for the cancel to remove.
        int id = publish("Yoga", LocalDate.now().plusDays(1));
        assertEquals(1, calendar.events.size());
        ScrollingActivity detail = open(id, "Yoga", "self");
        detail.findViewById(R.id.btn_cancle_event).performClick();
        assertTrue(dialogText().contains("Are you sure you want to cancel this event?"));
        // Cancelling needs the confirm dialog's positive button. Afterwards the calendar entry and
        // the DB mapping are gone, and the upcoming total is 0.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("The event has been cancelled");
        later(500);
        follow(detail, HomeActivity.class);
        assertTrue(calendar.events.isEmpty());
        assertNull(new DB(context()).getGoogleId(String.valueOf(id)));
        assertEquals(0, upcoming().getTotal());
    }
}
