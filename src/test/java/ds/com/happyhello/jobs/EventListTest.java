/*
 * Checks the home screen's event lists: paging of upcoming events with load more, reloads and pull
 * to refresh, then offline and server failure. It also covers swipe to remove with UNDO in the
 * upcoming, drafts and past lists, and reopening a past event to publish it again. Rows are
 * counted and tapped through EventTest's list helpers, while loadMore and trashWithUndo wrap the
 * scroll and swipe steps that each list repeats. The fragment's state is read through
 * HomeFragment's static eventList, swipeRefreshLayout and getInstance.
 */
package ds.com.happyhello.jobs;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivityAddEvent;
import ds.com.happyhello.activities.ActivityContactsListForInvite;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.activities.ScrollingActivity;
import ds.com.happyhello.fragments.HomeFragment;
import ds.com.happyhello.util.RecyclerItemTouchHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventListTest extends EventTest {

    @Test
    public void upcomingEventsPagesLoadMoreRefreshAndOpen() throws Exception {
        signIn("5550001", "secret1", "Hana");
        // Built with an ActivityController rather than launch, so the test can pause and resume
        // the screen; each resume below is followed by a wait for the reloaded rows.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // With no events yet, the welcome view shows and pull to refresh is disabled.
        waitFor(() -> home.findViewById(R.id.rr_welcome).getVisibility() == View.VISIBLE);
        assertFalse(HomeFragment.swipeRefreshLayout.isEnabled());

        LocalDateTime start = utcNow().plusDays(1);
        // Eleven events an hour apart, Party 1 the earliest. The first page holds 10 rows; one
        // load more adds Party 11 as index 10, and a second finds no more and keeps 11.
        for (int i = 1; i <= 11; i++) postEvent("Party " + i, start.plusHours(i), 5, "1", null);
        controller.pause().resume();
        waitFor(() -> rows(home) == 10);
        assertTrue(HomeFragment.swipeRefreshLayout.isEnabled());
        loadMore(home, 11);
        assertEquals("Party 11", HomeFragment.eventList.get(10).getTitle());
        loadMore(home, 11);

        controller.pause().resume();
        // After the reload the list must not hold any row twice: there are 10 distinct ids,
        // starting again at Party 1. Two more loads then both end at 11 rows.
        waitFor(() -> rows(home) != 11);
        assertEquals(10, HomeFragment.eventList.stream().map(e -> e.getId()).distinct().count());
        assertEquals("Party 1", HomeFragment.eventList.get(0).getTitle());
        loadMore(home, 11);
        loadMore(home, 11);

        HomeFragment.getInstance().onRefresh();
        waitFor(() -> !HomeFragment.swipeRefreshLayout.isRefreshing());
        assertEquals(10, rows(home));
        // Refresh also goes back to the first 10 rows and leaves exactly one item decoration on
        // the list.
        assertEquals(1, list(home).getItemDecorationCount());
        // Offline, refresh and load more clear their spinner and footer; the page is taken back.
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network info makes the device look offline; the saved value is put
        // back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeFragment.getInstance().onRefresh();
        assertFalse(HomeFragment.swipeRefreshLayout.isRefreshing());
        list(home).scrollBy(0, 5000);
        assertEquals(View.GONE, home.findViewById(R.id.load_more).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Scrolling up first means the next scroll to the end actually moves the list. Load more
        // then asks again for the page that was taken back and reaches 11.
        list(home).scrollBy(0, -100);
        loadMore(home, 11);
        // Row 0 must be on screen for findViewHolderForAdapterPosition to return its holder.
        list(home).scrollBy(0, -5000);
        tapRow(home, 0);
        assertEquals("Party 1", follow(home, ScrollingActivity.class).getIntent().getStringExtra("name"));
        // With the test server stopped the refresh fails, and the wait checks that the spinner
        // still stops.
        server.stop();
        HomeFragment.getInstance().onRefresh();
        waitFor(() -> !HomeFragment.swipeRefreshLayout.isRefreshing());
    }

    /** Scrolls to the end of the list and waits for the page that this asks for. */
    private void loadMore(HomeActivity home, int rows) {
        // 5000 px is far past the 800 px height that list() lays out, so this reaches the end. The
        // footer turning GONE again means the page request has ended. The row count stays
        // unchanged when there was no next page.
        list(home).scrollBy(0, 5000);
        waitFor(() -> home.findViewById(R.id.load_more).getVisibility() == View.GONE);
        assertEquals(rows, rows(home));
    }

    /** Swipes the first row away, takes it back with UNDO, then swipes it away for good. */
    private void trashWithUndo(HomeActivity home, Fragment fragment, String title) {
        // The fragment must implement the swipe listener, and onSwiped is called on it directly
        // rather than through a touch gesture.
        RecyclerItemTouchHelper.RecyclerItemTouchHelperListener swiped = (RecyclerItemTouchHelper.RecyclerItemTouchHelperListener) fragment;
        waitFor(() -> rows(home) == 1);
        // A left swipe on row 0 removes the row from the list at once and shows a snackbar naming
        // the title.
        swiped.onSwiped(list(home).findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        later(1000);
        assertEquals(title + " removed from list!", text(home, android.support.design.R.id.snackbar_text));
        assertEquals(0, rows(home));
        // The toast count taken before UNDO must be unchanged 8.1 s later: the row is back and no
        // removal toast was shown.
        int toasts = ShadowToast.shownToastCount();
        home.findViewById(android.support.design.R.id.snackbar_action).performClick();
        later(8100);
        assertEquals(1, rows(home));
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Swiped again and left alone for 9 s, the removal goes through: the removal toast shows,
        // the list is empty and the snackbar is gone.
        swiped.onSwiped(list(home).findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        later(9000);
        waitForToast("The event has been removed from your list");
        assertEquals(0, rows(home));
        assertNull(home.findViewById(android.support.design.R.id.snackbar_text));
    }

    @Test
    public void swipeToTrashWithUndoInEventsDraftsAndPast() throws Exception {
        signIn("5550006", "secret1", "Tom");
        postEvent("Run", utcNow().plusDays(1), 5, "1", null);
        // Plan is posted with visibility 2, and the test then finds it under Event Drafts.
        postEvent("Plan", utcNow().plusDays(2), 5, "2", null);
        // Old party starts three days ago, so it is listed under Past Events.
        postEvent("Old party", utcNow().minusDays(3), 5, "1", null);
        HomeActivity home = launch(HomeActivity.class);
        trashWithUndo(home, HomeFragment.getInstance(), "Run");
        trashWithUndo(home, drawer(home, "Event Drafts"), "Plan");
        trashWithUndo(home, drawer(home, "Past Events"), "Old party");
        // After the three removals, the server's upcoming, draft and past totals are all 0.
        assertEquals(0, upcoming().getTotal());
        assertEquals(0, api().DRAFT_EVENT_RESPONSE_CALL(new HashMap<>()).execute().body().getData().getTotal());
        assertEquals(0, api().PAST_EVENT_RESPONSE_CALL(new HashMap<>()).execute().body().getData().getTotal());
    }

    @Test
    public void pastEventRepublished() throws Exception {
        register("5550008", "secret1", "Gail");
        signIn("5550007", "secret1", "Paul");
        int id = postEvent("Reunion", utcNow().minusDays(5), 30, "1", null);
        // One guest is invited before the event is republished, and the invite screen later
        // receives a guest list of size 1.
        invite(id, "5550008");
        HomeActivity home = launch(HomeActivity.class);
        drawer(home, "Past Events");
        waitFor(() -> rows(home) == 1);
        tapRow(home, 0);
        ScrollingActivity past = follow(home, ScrollingActivity.class);
        waitFor(() -> text(past, R.id.tv_location).equals("Town Hall"));
        // A past event's status says it has occurred and the cancel button is hidden. Edit still
        // opens the create screen, in its publish mode.
        assertEquals("Status - This Event has already occured", text(past, R.id.tv_status_you_accepted_this_event));
        assertFalse(past.findViewById(R.id.btn_cancle_event).isShown());
        past.findViewById(R.id.btn_edit_event).performClick();
        ActivityAddEvent again = follow(past, ActivityAddEvent.class);
        waitFor(() -> text(again, R.id.edt_event_title).equals("Reunion"));
        assertEquals("Publish event", text(again, R.id.tv_update));
        again.findViewById(R.id.layout_update).performClick();
        // The old dates are not kept for republishing, so publishing stops at the start date check
        // until new dates are picked.
        assertEquals("Please choose start date", ShadowToast.getTextOfLatestToast());

        LocalDate day = LocalDate.now().plusDays(7);
        pickDate(again, R.id.lable_start_date, day);
        pickTime(again, R.id.lable_start_time, "06", "00");
        pickDate(again, R.id.lable_end_date, day);
        pickTime(again, R.id.lable_end_time, "11", "00");
        again.findViewById(R.id.layout_update).performClick();
        waitFor(() -> dialogText().contains("Do you want to invite friends?"));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        ActivityContactsListForInvite invite = follow(again, ActivityContactsListForInvite.class);
        assertEquals(1, ((List<?>) invite.getIntent().getSerializableExtra("guestList")).size());
        // The event then leads the upcoming list, with the one calendar entry that this publish
        // wrote.
        assertEquals("Reunion", upcoming().getRecord().get(0).getTitle());
        assertEquals(1, calendar.events.size());
    }
}
