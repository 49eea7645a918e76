/*
 * Checks the contact screens: app users in the phone book, a contact's profile with block and
 * unblock, the blocked list, event invites, the guest list and contact groups. Fixtures come from
 * people(), the phone book and the local DB in PeopleTest. Rows are found by name through names(),
 * row() and tap(), and outcomes are confirmed on the server through guests() or a direct API call.
 * Two tests keep one ActivityController and pause and resume it, so the home screen reloads its
 * list after data changes elsewhere.
 */
package ds.com.happyhello.jobs;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivityContactsListForInvite;
import ds.com.happyhello.activities.ActivityGuistList;
import ds.com.happyhello.activities.ActivityHappyHelloContacts;
import ds.com.happyhello.activities.ActivityProfileBlock;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.database.DB;
import ds.com.happyhello.pojo.GroupModel;
import ds.com.happyhello.pojo.RegisteredContactsResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PeopleContactsTest extends PeopleTest {

    @Test
    public void phoneBookContactsWhoUseTheAppSearchAndAdd() throws Exception {
        people();
        // Dee Short's number belongs to no registered user.
        contact("Dee Short", "301-0088");
        HomeActivity home = launch(HomeActivity.class);
        drawer(home, "Settings");
        home.findViewById(R.id.rr_contacts).performClick();
        ActivityHappyHelloContacts screen = follow(home, ActivityHappyHelloContacts.class);
        RecyclerView list = list(screen, R.id.recycler);
        // Ann's phone-book entry "Ann" shows as the server's "Ann User", because its formatted
        // number matches ANN. Bob and Dee keep their phone-book names.
        assertEquals("Ann User;Bob Local;Dee Short;", names(list));
        // img_happy_hello marks a contact who uses the app: it is shown for Ann and hidden for
        // Bob.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_happy_hello).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.img_happy_hello).getVisibility());
        // The lower-case query still finds "Bob Local".
        type(screen, R.id.edt_search, "bob");
        assertEquals("Bob Local;", names(list));

        // No contacts app runs here, so the test checks only the insert intent, then adds Cy to
        // the phone book itself.
        screen.addNewUser(null);
        Intent insert = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
        contact("Cy", CY);
        screen.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Once Cy is in the book, the list shows the registered name "Cy New" next to Ann, ahead
        // of the contacts who do not use the app.
        assertEquals("Ann User;Cy New;Bob Local;Dee Short;", names(list));
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a refresh must leave the spinner off at once, without waiting on
        // any reply.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.onRefresh();
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void profileOfAContactBlockAndUnblock() throws Exception {
        people();
        ActivityHappyHelloContacts screen = launch(ActivityHappyHelloContacts.class);
        RecyclerView list = list(screen, R.id.recycler);
        tap(list, "Bob Local", R.id.rr_profile);
        // Bob does not use the app, so his profile shows no block button.
        assertEquals(View.GONE, follow(screen, ActivityProfileBlock.class).findViewById(R.id.rr_submit).getVisibility());

        tap(list, "Ann User", R.id.rr_profile);
        ActivityProfileBlock ann = follow(screen, ActivityProfileBlock.class);
        // The phone field shows the number as the server stores it, not the "+1 555-000-0002" form
        // in the phone book.
        assertEquals(ANN, text(ann, R.id.edt_phone));
        assertEquals(View.VISIBLE, ann.findViewById(R.id.rr_submit).getVisibility());
        assertEquals("BLOCK", text(ann, R.id.tv_submit));
        ann.findViewById(R.id.rr_submit).performClick();
        waitForToast("The user has been blocked");
        // The profile closes only after a short delay, so the looper is advanced 200 ms before
        // checking isFinishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ann.isFinishing());

        // A new contacts screen is launched so the profile is reopened from fresh data and now
        // offers UNBLOCK.
        screen = launch(ActivityHappyHelloContacts.class);
        tap(list(screen, R.id.recycler), "Ann User", R.id.rr_profile);
        ActivityProfileBlock blocked = follow(screen, ActivityProfileBlock.class);
        assertEquals("UNBLOCK", text(blocked, R.id.tv_submit));
        blocked.findViewById(R.id.rr_submit).performClick();
        waitForToast("The user has been unblocked");
        // After the unblock, the server's block listing answers with status false.
        assertFalse(api().BLOCK_LISTING_RESPONSE_CALL(new HashMap<>()).execute().body().isStatus());
    }

    @Test
    public void blockedUsersListAndUnblockFromIt() throws Exception {
        people();
        Map<String, Object> block = new HashMap<>();
        block.put("phone", ANN);
        // Ann is blocked through the API before the home screen exists, so the first load of the
        // blocked list already holds her.
        api().BLOCK_USER_RESPONSE_CALL(block).execute();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        drawer(home, "Blocked Users");
        RecyclerView list = list(home, R.id.recycler);
        assertEquals("Ann User;", names(list));
        tap(list, "Ann User", R.id.rr_profile);
        ActivityProfileBlock ann = follow(home, ActivityProfileBlock.class);
        assertEquals("UNBLOCK", text(ann, R.id.tv_submit));
        ann.submit(null);
        waitForToast("The user has been unblocked");
        // Pausing and resuming makes the screen load again. With nobody blocked it shows
        // tv_no_data and hides the list.
        controller.pause().resume();
        waitFor(() -> home.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        api().BLOCK_USER_RESPONSE_CALL(block).execute();
        // Blocking again and resuming swaps the two views back.
        controller.pause().resume();
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals("Ann User;", names(list));
        // A reply that fails after the screen is left ends without a crash.
        server.stop();
        controller.pause().resume();
        drawer(home, "Settings");
        // The failed reply surfaces as the server_error string in a toast.
        waitForToast(home.getString(R.string.server_error));
    }

    @Test
    public void inviteContactsAndAGroupToAnEvent() throws Exception {
        people();
        contact("Cy", CY);
        contact("Me", ME);
        contact("Dee Short", "301-0088");
        DB db = new DB(context());
        // insertGroup returns the new row id, which is kept as a string and used as the group key
        // for its members.
        String family = String.valueOf(db.insertGroup(new GroupModel("Family")));
        RegisteredContactsResponse.DataBean cy = new RegisteredContactsResponse.DataBean();
        cy.setPhone(CY);
        // Cy is a member of Family only; he is not picked on his own below.
        db.insertContact(cy, family);
        String id = event("Picnic");
        ActivityContactsListForInvite screen = launch(ActivityContactsListForInvite.class,
                new Intent(context(), ActivityContactsListForInvite.class).putExtra("id", id).putExtra("from", "add"));
        RecyclerView list = list(screen, R.id.recyclerView);
        // Six rows: the Family group, shown first with "Group" in its number field, plus the five
        // phone-book contacts.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Group", text(row(list, 0), R.id.tv_number));

        // Tapping your own number gives a toast and selects nothing, so the invite button stays
        // hidden.
        tap(list, "Me", R.id.rr);
        assertEquals("You cannot invite yourself", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_invite).getVisibility());
        tap(list, "Ann User", R.id.rr);
        tap(list, "Family", R.id.rr);
        screen.findViewById(R.id.btn_invite).performClick();
        waitForToast("Event invitation has been sent successfully.");
        follow(screen, HomeActivity.class);
        // Choosing the group invites its member Cy alongside Ann, and no other contact.
        assertEquals("Ann User;Cy New;", guests(id));
    }

    @Test
    public void guestListUninviteFromAFilteredListThenInviteAgain() throws Exception {
        people();
        // The event is posted with ANN and CY as guests, so the list starts with both.
        String id = event("Picnic", ANN, CY);
        ActivityGuistList screen = launch(ActivityGuistList.class,
                new Intent(context(), ActivityGuistList.class).putExtra("id", id).putExtra("from", "self"));
        RecyclerView list = list(screen, R.id.recycler);
        assertEquals("Ann User;Cy New;", names(list));
        type(screen, R.id.edt_search, "cy");
        assertEquals("Cy New;", names(list));
        // Row 0 here is Cy, as positions refer to the filtered list.
        row(list, 0).findViewById(R.id.tv_uninvite).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("Ann User;", guests(id));
        // Clearing the search shows the uninvite also removed Cy from the full list, not just the
        // filtered one.
        type(screen, R.id.edt_search, "");
        assertEquals("Ann User;", names(list));
        // A fresh guest screen launched without READ_CONTACTS still lists guests, taking names
        // from the server.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        ActivityGuistList denied = launch(ActivityGuistList.class, screen.getIntent());
        waitFor(() -> list(denied, R.id.recycler).getAdapter() != null);
        assertEquals("Ann User;", names(list(denied, R.id.recycler)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        // Cy is added to the phone book so he appears on the invite screen.
        contact("Cy", CY);
        screen.findViewById(R.id.add_new_user).performClick();
        ActivityContactsListForInvite invite = follow(screen, ActivityContactsListForInvite.class);
        RecyclerView contacts = list(invite, R.id.recyclerView);
        // Ann, already a guest, is marked "Invited" there.
        assertEquals("Invited", text(row(contacts, "Ann User"), R.id.tv_status));
        tap(contacts, "Cy New", R.id.rr);
        invite.findViewById(R.id.btn_invite).performClick();
        waitForToast("Event invitation has been sent successfully.");
        assertEquals("Ann User;Cy New;", guests(id));
    }

    @Test
    public void contactGroupsCreateAddMembersRenameDelete() throws Exception {
        people();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        drawer(home, "Groups");
        home.findViewById(R.id.btn_add).performClick();
        groupName("Family");
        ActivityContactsListForInvite add = follow(home, ActivityContactsListForInvite.class);
        assertEquals("Add Group Members", text(add, R.id.tv_title));
        RecyclerView contacts = list(add, R.id.recyclerView);
        tap(contacts, "Ann User", R.id.rr);
        tap(contacts, "Bob Local", R.id.rr);
        add.findViewById(R.id.btn_invite).performClick();
        // Adding members ends in a dialog titled with the group name, followed by the message and
        // its button.
        assertEquals("Family\nContacts added to group successfully\nOK\n", dialogText());
        // The screen closes 1.5 s later, so the looper is advanced that far before checking
        // isFinishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(add.isFinishing());

        controller.pause().resume();
        RecyclerView groups = home.findViewById(R.id.recycler);
        assertEquals("Family", text(row(groups, 0), R.id.tv_group_name));
        // The group is read back by id "1", the first group in the empty database, and holds the
        // two chosen contacts.
        assertEquals(2, new DB(context()).getContactsByGroupId("1").size());
        home.findViewById(R.id.btn_add).performClick();
        groupName("Family");
        // A second group with the same name is refused.
        waitFor(() -> dialogText().contains("Group name must be unique"));

        row(groups, 0).findViewById(R.id.img_edit).performClick();
        groupName("Friends");
        waitFor(() -> "Friends".equals(text(row(groups, 0), R.id.tv_group_name)));
        row(groups, 0).findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> groups.getAdapter().getItemCount() == 0);
        // Deleting the group through the confirmation also removes it from the local database.
        assertEquals(0, new DB(context()).getGrouplist().size());
    }

    /** Types the name into the group name dialog and confirms it. */
    private void groupName(String name) {
        // The name dialog is the framework AlertDialog, and its custom view is the EditText
        // itself.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        // The positive button submits the name, whether for a new group or a rename.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
