/*
 * Shared base of the event tests. Before each test, setUpPhone grants the calendar, storage and
 * camera permissions and registers a fresh PhoneCalendar as the calendar content provider. Every
 * test therefore starts with no calendar entries and reads what the app wrote through
 * calendar.events. Some helpers drive the screens through their views and dialogs; others call the
 * app's API as the signed-in user and leave the phone calendar untouched. PhoneGeocoder replaces
 * the Geocoder through @Config, so every address lookup gives one fixed address.
 */
package ds.com.happyhello.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ds.com.happyhello.JobTest;
import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivityAddEvent;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.activities.ScrollingActivity;
import ds.com.happyhello.pojo.EventDetailResponse;
import ds.com.happyhello.pojo.EventsResponse;
import ds.com.happyhello.util.Util;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

/** Base of the event job tests: a phone with its calendar and geocoder, and events made through the app's API. */
@Config(shadows = EventTest.PhoneGeocoder.class)
public abstract class EventTest extends JobTest {

    /**
     * Replaced in setUpPhone before each test. Tests read its events map to count the calendar
     * entries the app inserted or deleted.
     */
    protected PhoneCalendar calendar;

    @Before
    public void setUpPhone() {
        // Granting these up front lets the screens' runtime permission checks pass for calendar
        // access, picture storage and the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registered under CalendarContract.AUTHORITY, so the app's calendar queries, inserts and
        // deletes reach this provider.
        calendar = Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
    }

    /** Publishes an event through the create screen, with no invites, and gives its id. */
    protected int publish(String title, LocalDate day) throws Exception {
        ActivityAddEvent add = launch(ActivityAddEvent.class);
        fill(add, title, day);
        add.findViewById(R.id.btn_create_event).performClick();
        waitFor(() -> dialogText().contains("Do you want to invite friends?"));
        // Declining the invite question ends publishing without invites.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        // The id is read back as the first upcoming record, which is this event only while it is
        // the user's earliest upcoming one.
        return upcoming().getRecord().get(0).getId();
    }

    /** Posts an event through the app's API as the signed-in user: UTC times, ending three hours on, as the app sends the end. */
    protected int postEvent(String title, LocalDateTime start, int seats, String visiblity, File picture) throws Exception {
        DateTimeFormatter d = DateTimeFormatter.ofPattern("yyyy-MM-dd"), t = DateTimeFormatter.ofPattern("HH:mm:ss");
        // The end is the start plus three hours, and date and time are formatted separately, so
        // the deadline date can move on. For example, a 22:30 start gives deadline_time 01:30:00
        // on the next day's date.
        LocalDateTime end = start.plusHours(3);
        Map<String, RequestBody> map = new HashMap<>();
        // start_day is the start's full English weekday name. The visiblity key is sent as
        // written, and file_type is image only when a picture is sent.
        String[][] fields = {{"title", title}, {"start_day", start.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US)},
                {"location", "Town Hall"}, {"description", "About " + title}, {"contact", "5550100"},
                {"start_date", start.format(d)}, {"start_time", start.format(t)}, {"deadline", end.format(d)}, {"deadline_time", end.format(t)},
                {"space", String.valueOf(seats)}, {"visiblity", visiblity}, {"file_type", picture == null ? "" : "image"}};
        for (String[] f : fields) map.put(f[0], Util.getBody(f[1]));
        // Without a picture the file part is null; otherwise the JPEG is sent as the file_file
        // form field.
        MultipartBody.Part file = picture == null ? null
                : MultipartBody.Part.createFormData("file_file", picture.getName(), RequestBody.create(MediaType.parse("image/jpeg"), picture));
        // The new event's id comes from the data in the response body.
        return api().ADD_EVENT_RESPONSE_CALL(map, file).execute().body().getData().getId();
    }

    /** A small JPEG, as a gallery would hold. */
    protected File photo() throws Exception {
        // Always the same cache file, rewritten on each call.
        File photo = new File(context().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A new 40 by 30 ARGB bitmap, compressed at JPEG quality 90.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Fills the create screen: title, a typed place, from 10:30 to 11:45 on the day, seats and description. */
    protected void fill(ActivityAddEvent add, String title, LocalDate day) {
        type(add, R.id.edt_event_title, title);
        // The typed location Town Hall is also what open waits for on the detail screen.
        type(add, R.id.edt_location, "Town Hall");
        pickDate(add, R.id.lable_start_date, day);
        pickTime(add, R.id.lable_start_time, "10", "30");
        pickDate(add, R.id.lable_end_date, day);
        pickTime(add, R.id.lable_end_time, "11", "45");
        type(add, R.id.edt_number_of_seats, "20");
        type(add, R.id.edt_description, "About " + title);
    }

    /** Picks a day in the screen's date picker dialog, opened by a tap on the label. */
    protected void pickDate(Activity screen, int label, LocalDate day) {
        screen.findViewById(label).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so a day in March is set as month 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Types an am time into the screen's hour and minute dialog, opened by a tap on the label. */
    protected void pickTime(Activity screen, int label, String hour, String minute) {
        screen.findViewById(label).performClick();
        // The hour and minute go into the dialog's edt_hh and edt_mm fields, and tv_ok confirms
        // them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_hh)).setText(hour);
        ((TextView) dialog.findViewById(R.id.edt_mm)).setText(minute);
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    /** Taps a button of the latest alert dialog. */
    protected void answerDialog(int which) {
        // The latest dialog may be a support AlertDialog or a platform one. Each class has its own
        // getButton, so the cast follows the dialog's type.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        waitFor(() -> true);
    }

    /** Lets the main looper's clock run on, for the screens' delayed posts. */
    protected void later(long millis) {
        // Advances the paused main looper's clock and runs each post that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The event as the signed-in user's API sees it. */
    protected EventDetailResponse.DataBean detail(int id) throws Exception {
        return api().EVENT_DETAIL_RESPONSE_CALL(eventId(id)).execute().body().getData();
    }

    /**
     * Request body shared by the detail, invite and accept calls, with event_id as an int.
     */
    protected Map<String, Object> eventId(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("event_id", id);
        return map;
    }

    protected void invite(int id, String phones) throws Exception {
        Map<String, Object> map = eventId(id);
        // phones may list several numbers joined by commas, as acceptWhenNoSeatIsLeft sends them;
        // the reply is not read.
        map.put("phone", phones);
        api().GUEST_INVITE_RESPONSE_CALL(map).execute();
    }

    /** The signed-in user's upcoming events, page 1. */
    protected EventsResponse.DataBean upcoming() throws Exception {
        // Empty parameters ask for the first page.
        return api().EVENTS_RESPONSE_CALL(new HashMap<>()).execute().body().getData();
    }

    /** Opens the event's detail screen as a list row does, once its detail has loaded. */
    protected ScrollingActivity open(int id, String name, String type) {
        // The extras are those a list row passes: id as a string, the name, the viewer's relation
        // as type (self, invited or accepted in these tests) and an empty seat value.
        ScrollingActivity detail = launch(ScrollingActivity.class, new Intent(context(), ScrollingActivity.class)
                .putExtra("id", String.valueOf(id)).putExtra("name", name).putExtra("type", type).putExtra("seat", ""));
        // Town Hall is the location that postEvent sends and fill types, so its appearance shows
        // the detail has loaded.
        waitFor(() -> text(detail, R.id.tv_location).equals("Town Hall"));
        return detail;
    }

    protected static LocalDateTime utcNow() {
        // Truncated to the minute, so the HH:mm:ss times that postEvent sends end in :00.
        return LocalDateTime.now(ZoneOffset.UTC).withSecond(0).withNano(0);
    }

    /** The rows of the home screen's list, -1 before it has loaded. */
    protected int rows(HomeActivity home) {
        RecyclerView.Adapter<?> adapter = list(home).getAdapter();
        // Returning -1 keeps a list with no adapter apart from an empty one in wait conditions.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    protected void tapRow(HomeActivity home, int position) {
        // The row must be laid out and on screen, or findViewHolderForAdapterPosition returns
        // null. The click goes to the row's ll view.
        list(home).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll).performClick();
    }

    protected RecyclerView list(HomeActivity home) {
        RecyclerView recycler = home.findViewById(R.id.recycler_event);
        // Measured and laid out at 480 by 800 on each call, so scrolling and view holder lookups
        // act on the current rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    /** The phone's geocoder, which Robolectric lacks: every place and point is at one address. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Place names resolve like any point, to the one address; max is not used.
            return getFromLocation(0, 0, max);
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.US);
            // Feature name 14 and thoroughfare Park Row make up the street 14 Park Row that the
            // create test expects, along with zip 10038.
            a.setFeatureName("14");
            a.setThoroughfare("Park Row");
            a.setLocality("New York");
            a.setAdminArea("NY");
            a.setPostalCode("10038");
            // An immutable one-element list, whatever the coordinates.
            return List.of(a);
        }
    }

    /** The phone's calendar app: one visible Google calendar and the events put in it. */
    public static class PhoneCalendar extends ContentProvider {
        /**
         * Keyed by the id that insert gives, in insertion order. It is package-visible so tests
         * can count and inspect it.
         */
        final Map<Long, ContentValues> events = new LinkedHashMap<>();
        /**
         * The last id handed out, 0 until the first insert.
         */
        private long seq;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "name", "account_name", "account_type"});
            // Paths under /calendars get one calendar row: id 1 with account type com.google. Any
            // other path lists the stored event ids with the other columns null. Projection,
            // selection and order are ignored.
            if (uri.getPath().startsWith("/calendars")) c.addRow(new Object[]{1, "host@gmail.com", "host@gmail.com", "com.google"});
            else events.keySet().forEach(id -> c.addRow(new Object[]{id, null, null, null}));
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The pre-increment makes ids start at 1 and never be reused after a delete; values
            // are stored as passed.
            events.put(++seq, values);
            return ContentUris.withAppendedId(uri, seq);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The id is the Uri's last segment. The result is 1 when an event was removed and 0
            // when none had that id.
            return events.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report no rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
