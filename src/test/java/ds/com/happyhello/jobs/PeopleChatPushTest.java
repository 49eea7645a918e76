/*
 * Drives the chat, push, device-token and "more uses" screens under Robolectric, on top of the
 * sign-in, server and people fixtures from PeopleTest and its base. Chat messages are seeded
 * through the API, with as() switching to another user's session. Pushes are fed straight into
 * FirebaseNotificationService.onMessageReceived, with a JSON "body" built by push(). Each test
 * then waits on adapter counts, notifications or SharedPref flags through waitFor, since screens
 * fill in only after replies arrive.
 */
package ds.com.happyhello.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.activities.HowItWorksNextActivity;
import ds.com.happyhello.activities.MessageThreadActivity;
import ds.com.happyhello.activities.ScrollingActivity;
import ds.com.happyhello.activities.SportsActivity;
import ds.com.happyhello.firebase.FirebaseInstanceIDService;
import ds.com.happyhello.firebase.FirebaseNotificationService;
import ds.com.happyhello.pojo.MessageListResponse;
import ds.com.happyhello.util.SharedPref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PeopleChatPushTest extends PeopleTest {

    /** Hands the app's messaging service a push whose "body" is the JSON of NotificationData. */
    private void push(String type, String eventId, String name, String text, Object message) {
        // Every payload carries the same event_type and a badge of 2. The last test that reads
        // badges relies on that 2.
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("message", text);
        body.put("event_id", eventId);
        body.put("event_name", name);
        body.put("event_type", "invited");
        body.put("badge", 2);
        body.put("message_response", message);
        // A new service is built and created for each push, so every call goes through the
        // service's own create step first.
        FirebaseNotificationService service = Robolectric.buildService(FirebaseNotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage("server", Collections.singletonMap("body", new Gson().toJson(body))));
    }

    /** Sends a message to the event's chat; gives it as the chat lists it, the shape that a chat push carries. */
    private MessageListResponse.DataBean.RecordBean say(String eventId, String text) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("event_id", eventId);
        map.put("message", text);
        api().SEND_MESSAGE(map).execute();
        // The same map is reused. Setting message_id to "All" asks GET_MESSAGES for the whole
        // history, and the last record is taken as the one just sent. An empty history would make
        // the index -1 and throw.
        map.put("message_id", "All");
        List<MessageListResponse.DataBean.RecordBean> all = api().GET_MESSAGES(map).execute().body().getData().getRecord();
        return all.get(all.size() - 1);
    }

    @Test
    public void eventChatOlderOnPullSendAndLivePush() throws Exception {
        String ann = people();
        String id = event("Picnic", ANN);
        // With 21 messages the screen first shows 21 rows, and row 1 is "Hello 2". So rows 1 to 20
        // hold Hello 2 to Hello 21 and "Hello 1" waits for the pull below.
        for (int i = 1; i <= 21; i++) {
            String text = "Hello " + i;
            // The text is copied to a fresh local each pass because the lambda can only capture
            // effectively final variables.
            as(ann, () -> say(id, text));
        }
        MessageThreadActivity chat = launch(MessageThreadActivity.class,
                new Intent(context(), MessageThreadActivity.class).putExtra("id", id).putExtra("eventName", "Picnic"));
        RecyclerView list = list(chat, R.id.recyclerView);
        assertEquals("Picnic", text(chat, R.id.headerName));
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("Hello 2", text(row(list, 1), R.id.tvMessage));

        SwipeRefreshLayout swipe = chat.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // One older message arrives, giving 22 rows, and "Hello 1" moves into row 1.
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("Hello 1", text(row(list, 1), R.id.tvMessage));

        chat.findViewById(R.id.sendBtnLayout).performClick();
        // An empty box is refused with a dialog; dialogText gives the message followed by its
        // button label.
        assertEquals("Please enter the message.\nOK\n", dialogText());
        type(chat, R.id.etMessage, "See you there");
        chat.findViewById(R.id.sendBtnLayout).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        assertEquals("See you there", text(row(list, 22), R.id.tvMessage));

        // A one-slot-per-message array is used because the lambdas cannot assign plain locals.
        MessageListResponse.DataBean.RecordBean[] sent = new MessageListResponse.DataBean.RecordBean[2];
        as(ann, () -> sent[0] = say(id, "On my way"));
        as(ann, () -> sent[1] = say(id, "Almost there"));
        // The later message is pushed first. Its row lands at 23; then the earlier one takes 23
        // and pushes "Almost there" to 24. So the screen places a pushed message by its record,
        // not by arrival order.
        push("message", id, "Picnic", "Ann User: Almost there", sent[1]);
        waitFor(() -> list.getAdapter().getItemCount() == 24);
        assertEquals("Almost there", text(row(list, 23), R.id.tvMessage));
        push("message", id, "Picnic", "Ann User: On my way", sent[0]);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("On my way", text(row(list, 23), R.id.tvMessage));
        assertEquals("Almost there", text(row(list, 24), R.id.tvMessage));
    }

    @Test
    public void pushShownOpensTheNewestEventRefreshesListAndBadge() throws Exception {
        String ann = people();
        // badges() is read before any push so the final check can take the last entry it holds.
        badges();
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView events = home.findViewById(R.id.recycler_event);
        String[] ids = new String[2];
        // The events are posted in Ann's session and invite ME, so they reach the signed-in user's
        // home list.
        as(ann, () -> ids[0] = event("Picnic", ME));
        as(ann, () -> ids[1] = event("Games", ME));
        push("invited", ids[0], "Picnic", "Ann User invited you to Picnic", null);
        push("invited", ids[1], "Games", "Ann User invited you to Games", null);
        waitFor(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 2);
        assertEquals(2, (int) badges().get(badges().size() - 1));

        NotificationManager manager = context().getSystemService(NotificationManager.class);
        // Two pushes leave one notification, showing the second push's text and event id. Its
        // content intent opens the detail screen for that event.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Ann User invited you to Games", shadowOf(shown).getContentText());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ids[1], open.getStringExtra("id"));
        ScrollingActivity detail = launch(ScrollingActivity.class, open);
        assertEquals("Games", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle());

        // A "cancel" push replaces the notification with one whose intent goes to HomeActivity
        // instead of an event.
        push("cancel", ids[1], "Games", "Games was cancelled", null);
        open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void deviceTokenSentWhenSignedIn() throws Exception {
        FirebaseInstanceIDService service = Robolectric.buildService(FirebaseInstanceIDService.class).create().get();
        String token = FirebaseInstanceId.getInstance().getToken();
        signIn(ME, "secret1", "Me");
        // With a signed-in session, a token refresh sends the current token to the server. The
        // server records it against ME, and the FCM status flag turns true.
        service.onTokenRefresh();
        waitFor(() -> SharedPref.getFcmTokenStatus(context()));
        assertEquals(token, server.device(ME));

        // With the auth token emptied, a refresh still keeps the token in SharedPref but leaves
        // the status flag false.
        SharedPref.setAuthToken(context(), "");
        service.onTokenRefresh();
        assertEquals(token, SharedPref.getFcmToken(context()));
        assertFalse(SharedPref.getFcmTokenStatus(context()));
    }

    @Test
    public void moreUsesPagesAndTheirLists() throws Exception {
        signIn(ME, "secret1", "Me");
        HomeActivity home = launch(HomeActivity.class);
        drawer(home, "More uses of happy Hello");
        RecyclerView uses = home.findViewById(R.id.recycler);
        // The page lists six uses. Its bottom bar leads to the next page, whose sports entry opens
        // a list of three.
        assertEquals(6, uses.getAdapter().getItemCount());
        assertTrue(text(row(uses, 0), R.id.tv_message).startsWith("Happy Hello will pull in contacts"));
        home.findViewById(R.id.rr_bottom).performClick();
        HowItWorksNextActivity next = follow(home, HowItWorksNextActivity.class);
        next.findViewById(R.id.rr_sports_and_games).performClick();
        SportsActivity sports = follow(next, SportsActivity.class);
        assertEquals("SPORTS", text(sports, R.id.tv_title));
        RecyclerView list = sports.findViewById(R.id.recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Have 2 extra tickets to the baseball game, send a Happy Hello.", text(row(list, 2), R.id.tv_message));
    }
}
