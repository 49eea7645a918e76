/*
 * Keeps the app's local SQLite store in three tables: events that pair an event id with a Google
 * id, named groups, and contacts that belong to a group through its id. Every data method opens
 * the writable database itself, runs its statements, and maps rows into the pojo types that
 * callers pass around. Callers need no setup beyond building the helper with a Context. Groups and
 * contacts are linked only by a shared group_id value, with no foreign key, so the delete methods
 * below clear both sides by hand.
 */
package ds.com.happyhello.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ds.com.happyhello.pojo.CalenderModel;
import ds.com.happyhello.pojo.GroupModel;
import ds.com.happyhello.pojo.RegisteredContactsResponse;

import java.util.ArrayList;

public class DB extends SQLiteOpenHelper {


    // Logcat tag
    private static final String LOG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "happyhello";

    // Table Names
    private static final String table_name_event = "event";
    private static final String table_name_group = "groups";
    private static final String table_name_contact = "contact";


    // Column names
    private static final String COLUMN_EVENT_ID = "event_id";
    /**
     * GROUP_ID and CONTACT_GROUP_ID name the same column, group_id. It is an INTEGER key in groups
     * but TEXT in contact, so a group id of 7 is stored in and matched against contact as the text
     * "7".
     */
    private static final String GROUP_ID = "group_id";
    private static final String COLUMN_GOOGLE_ID = "google_id";
    private static final String COLUMN_ID = "id";
    private static final String GROUP_NAME = "group_name";
    private static final String CONTACT_GROUP_ID = "group_id";
    private static final String CONTACT_ID = "contact_id";
    private static final String CONTACT_NUMBER = "contact_number";
    private static final String CONTACT_NAME = "contact_name";


    // Table Create Statements
    private String create_table_event = "Create table " + table_name_event + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "google_id TEXT NOT NULL UNIQUE," +
            "event_id TEXT NOT NULL UNIQUE)";

    /**
     * The UNIQUE group name makes insertGroup return -1 for a repeated name, and makes
     * editGroupTItle return "false" when renaming to a name already in use.
     */
    private String create_table_group = "Create table " + table_name_group + "(group_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "group_name TEXT NOT NULL UNIQUE)";

    /**
     * Only group_id is required, and no column is unique, so the same contact can be stored twice
     * in one group.
     */
    private String create_table_contact = "Create table " + table_name_contact + "(contact_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "group_id TEXT NOT NULL," +
            "contact_number TEXT ," +
            "contact_name TEXT)";

    private Context context;

    public DB(Context context) {
        // The database file is opened lazily on the first getWritableDatabase call, which runs
        // onCreate for a new file or onUpgrade for an older version.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the file is first created, and makes three empty tables with
        // AUTOINCREMENT keys.
        db.execSQL(create_table_event);
        db.execSQL(create_table_group);
        db.execSQL(create_table_contact);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version upgrade drops all three tables and rebuilds them, so every stored event,
        // group and contact is lost.
        db.execSQL("DROP TABLE IF EXISTS " + table_name_event);
        db.execSQL("DROP TABLE IF EXISTS " + table_name_group);
        db.execSQL("DROP TABLE IF EXISTS " + table_name_contact);
        onCreate(db);
    }


    /**
     * Deletes every row of the named table, and the name goes straight into the SQL, so it must be
     * one of the table names above. sqlite_sequence is left alone, so new ids carry on after the
     * old highest one.
     */
    public void clear(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + table);
        db.close();
    }

    /**
     * True when an event row has this event id; moveToFirst is false on an empty result. Since
     * event_id is UNIQUE, at most one row can match.
     */
    public Boolean query(String eventId) {
        Boolean check = false;

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + table_name_event + " where " + COLUMN_EVENT_ID + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});
        if (cursor.moveToFirst()) {
            check = true;
        }
        cursor.close();

        return check;
    }

    /**
     * Both columns are NOT NULL UNIQUE, so a repeated or null event id or Google id makes insert
     * fail and return -1, which comes back as false.
     */
    public Boolean insertEvent(String googleId, String eventId) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_EVENT_ID, eventId);
        values.put(COLUMN_GOOGLE_ID, googleId);

        // insert row
        long rowId = db.insert(table_name_event, null, values);
        db.close();

        return (rowId != -1);
    }

    /**
     * Stores the contact's name and phone under the given group id. Only a null group id makes the
     * insert fail and return false.
     */
    public Boolean insertContact(RegisteredContactsResponse.DataBean dataBean, String groupId) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CONTACT_GROUP_ID, groupId);
        values.put(CONTACT_NAME, dataBean.getName());
        values.put(CONTACT_NUMBER, dataBean.getPhone());

        // insert row
        long rowId = db.insert(table_name_contact, null, values);
        db.close();

        return (rowId != -1);
    }

    /**
     * Removes every contact in the group but keeps the group row itself.
     */
    public void deleteContact(String groupId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + table_name_contact + " where " + CONTACT_GROUP_ID + " = ?", new Object[]{groupId});
    }

    /**
     * Returns the new group_id, because an INTEGER PRIMARY KEY column is the rowid: the third
     * group added to a fresh table gets 3. It returns -1 for a duplicate or null name, or for any
     * exception.
     */
    public long insertGroup(GroupModel dataBean) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(GROUP_NAME, dataBean.getGroupName());

            // insert row
            long rowId = db.insert(table_name_group, null, values);
            db.close();

            return rowId;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns every group in the order SQLite yields them, since there is no ORDER BY. getString
     * on the integer key gives its decimal text, so id 3 arrives as "3". An empty table gives an
     * empty list.
     */
    public ArrayList<GroupModel> getGrouplist() {
        ArrayList<GroupModel> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery("select * from " + table_name_group, null);

        if (c != null) {
            while (c.moveToNext()) {
                GroupModel model = new GroupModel(c.getString(c.getColumnIndex(GROUP_ID)), c.getString(c.getColumnIndex(GROUP_NAME)));
                list.add(model);
            }
        }
        if (c != null) {
            c.close();
        }
        return list;
    }

    /**
     * Only name and phone are copied into each DataBean; contact_id and group_id are not carried
     * over. No match gives an empty list.
     */
    public ArrayList<RegisteredContactsResponse.DataBean> getContactsByGroupId(String id) {
        ArrayList<RegisteredContactsResponse.DataBean> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery("select * from " + table_name_contact + " where " + CONTACT_GROUP_ID + " = ?", new String[]{String.valueOf(id)});

        if (c != null) {
            while (c.moveToNext()) {
                RegisteredContactsResponse.DataBean model = new RegisteredContactsResponse.DataBean();
                model.setName(c.getString(c.getColumnIndex(CONTACT_NAME)));
                model.setPhone(c.getString(c.getColumnIndex(CONTACT_NUMBER)));
                list.add(model);
            }
        }
        if (c != null) {
            c.close();
        }
        return list;
    }

    /**
     * Debug helper that writes every event row as text to logcat under the tag all_data.
     */
    public void showAllData() {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select * from " + table_name_event, null);
        Log.d("all_data", DatabaseUtils.dumpCursorToString(c));
        c.close();
    }

    /**
     * Sets a new Google id on the event with this event id, and does nothing if no row matches. A
     * Google id already held by another event breaks the UNIQUE rule, and execSQL throws.
     */
    public void updateEvent(String googleId, String eventId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("update " + table_name_event + " set " + COLUMN_GOOGLE_ID + " = ? where " + COLUMN_EVENT_ID + " = ?", new Object[]{googleId, eventId});
        db.close();
    }

    /**
     * Rows are matched by event id only, as in the single-argument deleteEvent below.
     */
    public void deleteEvent(String googleId, String eventId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from " + table_name_event + " where " + COLUMN_EVENT_ID + " = ?", new Object[]{eventId});
        db.close();
    }

    /**
     * Deletes the group and every contact that carries its id, so no contact is left pointing at a
     * removed group.
     */
    public void deleteGroup(String groupId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + table_name_group + " where " + GROUP_ID + " = ?", new Object[]{groupId});
        db.execSQL("delete from " + table_name_contact + " where " + GROUP_ID + " = ?", new Object[]{groupId});
        db.close();
    }

    /**
     * Returns "true" whenever update finishes without an exception, even if no group has that id.
     * A name already in use raises a constraint exception, which is caught and returned as
     * "false".
     */
    public String editGroupTItle(String groupName, String groupId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(GROUP_NAME, groupName);
            db.update(table_name_group, cv, GROUP_ID + " = ?", new String[]{groupId});
            db.close();
            return "true";
        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }
    }

    /**
     * Returns null when no event has this id; otherwise returns one CalenderModel built from event
     * id then Google id.
     */
    public CalenderModel getGoogleId(String eventId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "select * from " + table_name_event + " where " + COLUMN_EVENT_ID + " = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});
        CalenderModel model = null;

        if (cursor != null && cursor.moveToFirst()) {
            model = new CalenderModel(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_ID)), cursor.getString(cursor.getColumnIndex(COLUMN_GOOGLE_ID)));
        }

        cursor.close();
        return model;
    }

    /**
     * Maps every event row to a CalenderModel, giving an empty list for an empty table.
     */
    public ArrayList<CalenderModel> getEventlist() {
        ArrayList<CalenderModel> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery("select * from " + table_name_event, null);

        if (c != null) {
            while (c.moveToNext()) {
                CalenderModel model = new CalenderModel(c.getString(c.getColumnIndex(COLUMN_EVENT_ID)), c.getString(c.getColumnIndex(COLUMN_GOOGLE_ID)));
                list.add(model);
            }
        }
        c.close();
        return list;

    }

    /**
     * Deleting an id that is not stored changes nothing.
     */
    public void deleteEvent(String eventId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + table_name_event + " where " + COLUMN_EVENT_ID + " = ?", new Object[]{eventId});
        db.close();
    }

    /**
     * Empties groups and contacts but keeps events. Clearing sqlite_sequence resets the
     * AUTOINCREMENT counters, so the next group gets group_id 1 again. Event ids continue above
     * the highest remaining event id, because SQLite still counts the table's largest rowid.
     */
    public void clear() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + table_name_group);
        db.execSQL("delete from " + table_name_contact);
        db.execSQL("delete from " + "sqlite_sequence");
        db.close();
    }

    /**
     * Runs the same three statements as clear() and has the same effect.
     */
    public void deleteGroup() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + table_name_group);
        db.execSQL("delete from " + table_name_contact);
        db.execSQL("delete from " + "sqlite_sequence");
        db.close();
    }

}
