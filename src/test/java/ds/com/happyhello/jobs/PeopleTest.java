package ds.com.happyhello.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ds.com.happyhello.R;
import ds.com.happyhello.util.SharedPref;

import static org.robolectric.Shadows.shadowOf;

/** Base of the people job tests: the phone's contacts besides its calendar, events with guests, list rows. */
public abstract class PeopleTest extends EventTest {

    static final String ME = "+15550000001", ANN = "+15550000002", BOB = "555 000 0003", CY = "+15550000004";

    protected PhoneBook book;

    /** The phone's contacts (ContactsContract) as the contacts stand-in reads them: a name and one number each. */
    public static class PhoneBook extends ContentProvider {
        final List<String[]> contacts = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < contacts.size(); i++) {
                String[] c = contacts.get(i);
                cursor.addRow(uri.getPath().startsWith("/data/phones") ? new Object[]{i, c[1]} : new Object[]{i, c[0], null});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phoneBook() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        book = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    protected void contact(String name, String phone) {
        book.contacts.add(new String[]{name, phone});
    }

    /** Ann and Cy use the app, Me signs in; the phone book holds Ann and Bob, who doesn't. Gives Ann's session. */
    protected String people() throws Exception {
        String ann = register(ANN, "secret1", "Ann User");
        register(CY, "secret1", "Cy New");
        signIn(ME, "secret1", "Me");
        contact("Ann", "+1 555-000-0002");
        contact("Bob Local", BOB);
        return ann;
    }

    /** Posts an event as the signed-in user and invites these phones to it; gives its id. */
    protected String event(String title, String... guests) throws Exception {
        int id = postEvent(title, utcNow().plusDays(1), 10, "1", null);
        Map<String, Object> invite = new HashMap<>();
        invite.put("event_id", id);
        invite.put("phone", String.join(",", guests));
        if (guests.length > 0) api().INVITE_FRIENDS_RESPONSE_CALL(invite).execute();
        return String.valueOf(id);
    }

    /** Names of the event's guests as the server keeps them, asked as the signed-in host. */
    protected String guests(String eventId) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("event_id", eventId);
        StringBuilder sb = new StringBuilder();
        api().GUEST_LIST_RESPONSE_CALL(map).execute().body().getData().getRecord().forEach(g -> sb.append(g.getName()).append(';'));
        return sb.toString();
    }

    /** Runs the call with another user's session. */
    protected void as(String token, ThrowingRunnable call) throws Exception {
        String own = SharedPref.getAuthToken(context());
        SharedPref.setAuthToken(context(), token);
        call.run();
        SharedPref.setAuthToken(context(), own);
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** The screen's list once its adapter is set. */
    protected RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps the view of the row with this name. */
    protected void tap(RecyclerView list, String name, int id) {
        row(list, name).findViewById(id).performClick();
    }

    /** The row at this position once the list is laid out tall enough to hold every row. */
    protected View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row whose name (tv_name) is this. */
    protected View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(text(row(list, i), R.id.tv_name))) return row(list, i);
        }
        throw new AssertionError("no row " + name);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The names (tv_name) of all rows. */
    protected String names(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) sb.append(text(row(list, i), R.id.tv_name)).append(';');
        return sb.toString();
    }
}
