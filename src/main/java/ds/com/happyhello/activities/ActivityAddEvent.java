/*
 * Collects an event's details, times and an optional image or video, checks them, and posts them
 * to the server as a multipart form. Intent extras choose between a plain create, an edit or
 * past-event copy of a passed record, and a draft; the edit modes fetch the record and prefill the
 * form. Date and time dialogs write shared string fields in yyyy-MM-dd and 24-hour form, which the
 * submit checks compare and callServiceForAddEvent converts to UTC. Media pickers and downloads
 * set the file and fileType fields that the upload attaches. Publishing also writes a device
 * calendar entry and stores its row id in the local DB against the event id.
 */
package ds.com.happyhello.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.cocosw.bottomsheet.BottomSheet;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.iceteck.silicompressorr.SiliCompressor;
import com.snatik.storage.Storage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ds.com.happyhello.R;
import ds.com.happyhello.database.DB;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.AddEventResponse;
import ds.com.happyhello.pojo.CalenderModel;
import ds.com.happyhello.pojo.EventDetailResponse;
import ds.com.happyhello.pojo.GuestListResponse;
import ds.com.happyhello.util.RangeTimePickerDialog;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAddEvent extends AppCompatActivity implements View.OnClickListener {

    public static final String APP_DIR = "VideoCompressor";
    public static final String COMPRESSED_VIDEOS_DIR = "/Compressed Videos/";
    public static final String TEMP_DIR = "/Temp/";

    /**
     * Request codes handed to startActivityForResult and matched again in onActivityResult; each
     * value must stay distinct from the others, or a result would reach the wrong handler.
     */
    private static final int VIDEO_REQUEST = 2;

    private static final int IMAGE_GALLERY_REQUEST = 1;
    private static final int LOCATION_REQUEST = 3;

    /**
     * View references, all assigned in initView; any method that touches them must run after
     * initView, which onCreate calls first.
     */
    private CollapsingToolbarLayout collapsingToolbar;
    private VideoView videoView;

    private EditText edtEventTitle;
    private EditText edtDescription;
    private EditText edtContactNumber;
    private EditText edtNoOfSeats;
    private EditText edtLocation, edtStreet, edtCity, edtState, edtZip;

    /**
     * The create row, the update card and the draft and publish row are shown or hidden by
     * prefillDataIfEditCase, so only one set of submit buttons is visible for a given mode.
     */
    private TextView cardDraftEvent;
    private RelativeLayout cardSubmitEvent;
    private LinearLayout layoutCreate;
    private CardView layoutUpdate;
    private CardView cardPublishhEvent;
    private TextView tvUpdate;
    private TextView lableStartDate;
    private TextView lableStartTime;

    private TextView lableEndDate;
    private TextView lableEndTime;
    private TextView lableDeadlineDate;
    private TextView lableDeadlineTime;

    private LinearLayout llDraftPublish;

    private RelativeLayout allSearchLayout, rr_search;

    /**
     * The media to upload as file_file. Gallery pick, camera capture, video compression and the
     * past-event downloads all replace it, and a non-null value is what makes
     * callServiceForAddEvent attach a real file part and, on update, send file_type.
     */
    private File file;

    /**
     * Server id of the event being edited. It comes from the draft extra or the detail response
     * and is replaced by the id in a successful add response, before the calendar entry is stored
     * against it.
     */
    private String eventId = "";
    /**
     * Picker state: dates as yyyy-MM-dd and times in the 24-hour form produced by
     * Util.convertTo24Hour. An empty string means not chosen, and every check in the submit
     * methods and pickers tests for that.
     */
    private String startDate = "";
    /**
     * English weekday from getDay for the start date picked in this session, sent as start_day;
     * while empty, start_day is left out of the request.
     */
    private String weekDay = "";
    private String deadlineDate = "";
    private String deadlineTime = "";
    private String startTime = "";
    private String endDate = "";
    private String endTime = "";
    /**
     * Holds image or video once media is set and is sent as file_type; it stays empty when no
     * media has been chosen.
     */
    private String fileType = "";
    /**
     * Set by the two submit buttons, 2 for a draft and 1 for publishing, and sent as visiblity;
     * for new events it also picks which success branch runs.
     */
    private String visibility = "";
    /**
     * Intent extra that, when non-empty, marks the edit flow; the value past copies an older
     * event, keeping its media and text while leaving its dates to be chosen again.
     */
    private String from = "";

    /**
     * Last media Uri: the camera output file set in captureImageIntent, a picked gallery Uri, or
     * the downloaded past video; handleCameraImageIntent and createImageFromUrl read images from
     * its path.
     */
    private Uri uri;

    /**
     * Set to this activity at the top of initView; db, toasts, dialogs and the network helpers all
     * take it, so it is null until initView runs.
     */
    private Context context;
    private DB db;

    /**
     * Recorded videos come back under this code and share handleVideoIntent with picked videos.
     */
    private static final int RECORD_VIDEO_REQUEST = 4;

    private static final int IMAGE_CAMERA_REQUEST = 5;
    private Uri cameraUri;
    private ImageView imgTop;
    private File cameraFile;

    /**
     * The manual radio makes the location field typeable; the other one turns it into a tap target
     * that opens place search.
     */
    private RadioButton rb_manual, rb_google;

    /**
     * The activity as its own click listener, kept in a field so the radio callback in initView
     * can attach it to the location field; taps then reach onClick and search.
     */
    private View.OnClickListener clickListener;

    /**
     * initView has to run first because it sets context and every view field. The manual radio is
     * checked only outside the past flow, and checking it fires the listener from initView that
     * makes the location field editable. Calendar permission is asked last; a grant fills googleId
     * through getGoogleId before any publish needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scrolling_add_event);
        clickListener = this;


        initView();
        // The from field is read from the intent only below, so the extra is read here.
        if (!"past".equalsIgnoreCase(getIntent().getStringExtra("from"))) {
            rb_manual.setChecked(true);
            askWritePermission();
        }

        // Read again after the mode check above so prefillDataIfEditCase and later callbacks see
        // the same value; it is null when the extra is absent.
        from = getIntent().getStringExtra("from");
        // Built after initView, since the constructor needs the context that initView assigns.
        db = new DB(context);
        // Default title; prefillDataIfEditCase overrides it with the edit title when a record is
        // being edited or copied.
        setEventTitle("CREATE AN EVENT");

        // Starts the detail and guest-list requests for edit modes; their callbacks fill the form
        // later, so the screen first shows the defaults.
        prefillDataIfEditCase();

        // A grant leads to getGoogleId, which sets googleId; a denial leaves it at -1, and
        // addEventToGoogleCalendar then refuses to insert.
        checkReadCalenderPermission();
    }

    /**
     * Chooses the screen mode from the extras. A model extra with a non-empty from shows the
     * update card labelled Publish event and fetches the record; for past it also loads guests,
     * and requestType stays add, so submitting creates a new event. A model extra without from
     * sets update. A draft extra fetches by its id string, sets update and shows the draft and
     * publish row. Without either extra only the create buttons show.
     */
    private void prefillDataIfEditCase() {

        // The stored mobile number is the default contact; the detail response overwrites it for
        // edits.
        edtContactNumber.setText(SharedPref.getMobile(context));

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("model")) {
            if (from != null && !from.equals("")) {
                layoutCreate.setVisibility(View.GONE);
                layoutUpdate.setVisibility(View.VISIBLE);

                tvUpdate.setText("Publish event");

                // Only the passed model's id is used here; the full record is fetched again and
                // fills the form asynchronously through handleEventDetailResponse.
                EventDetailResponse eventDetailResponse = (EventDetailResponse) getIntent().getSerializableExtra("model");
                serviceCallForEventDetail(String.valueOf(eventDetailResponse.getData().getId()));
                if (from.equalsIgnoreCase("past")) {
                    setEventTitle("EDIT EVENT");
                    // Page 1 of guests is loaded so guestList can go to the invite screen once the
                    // copied event is published.
                    serviceCallGuestList(String.valueOf(eventDetailResponse.getData().getId()), "1");
                }
            } else {
                // update makes callServiceForAddEvent add id and use the update endpoint, and
                // makes submitPublish go through deleteEvent.
                requestType = "update";
                setEventTitle("EDIT EVENT");

                layoutCreate.setVisibility(View.GONE);
                layoutUpdate.setVisibility(View.VISIBLE);

                EventDetailResponse eventDetailResponse = (EventDetailResponse) getIntent().getSerializableExtra("model");
                serviceCallForEventDetail(String.valueOf(eventDetailResponse.getData().getId()));
            }
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("draft")) {
            requestType = "update";
            // The draft extra names the record by this id string rather than a serialized model.
            eventId = getIntent().getStringExtra("id");
            serviceCallForEventDetail(eventId);

            // Drafts get their own draft and publish row, so both the create row and the update
            // card are hidden.
            llDraftPublish.setVisibility(View.VISIBLE);
            layoutCreate.setVisibility(View.GONE);
            layoutUpdate.setVisibility(View.GONE);
        } else {
            layoutCreate.setVisibility(View.VISIBLE);
            layoutUpdate.setVisibility(View.GONE);
        }
    }

    private void setEventTitle(String title) {
        collapsingToolbar.setTitle(title);
    }

    public void back(View view) {
        finish();
    }

    /**
     * The visibility code is set before the checks run, so the request and the success branch both
     * see it; drafts go through the lighter checks in submitDraft.
     */
    public void callDraftEvent(View view) {
        visibility = "2";
        submitDraft();
    }

    /**
     * Publishing sets visibility 1, which for a new event leads to the calendar insert and the
     * invite prompt after success.
     */
    public void callCreateEvent(View view) {
        visibility = "1";
        submitPublish();
    }

    /**
     * Assigns context before anything else; the radio listener set at the end fires when onCreate
     * later checks the manual radio.
     */
    private void initView() {
        context = this;
        allSearchLayout = findViewById(R.id.allSearchLayout);
        rr_search = findViewById(R.id.rr_search);
        rb_manual = findViewById(R.id.rb_manual);
        rb_google = findViewById(R.id.rb_google);

        imgTop = findViewById(R.id.img_top);
        edtEventTitle = findViewById(R.id.edt_event_title);
        edtDescription = findViewById(R.id.edt_description);
        edtContactNumber = findViewById(R.id.edt_contact_number);
        edtNoOfSeats = findViewById(R.id.edt_number_of_seats);
        edtLocation = findViewById(R.id.edt_location);
        tvUpdate = findViewById(R.id.tv_update);

        edtStreet = findViewById(R.id.edt_street);
        edtCity = findViewById(R.id.edt_city);
        edtState = findViewById(R.id.edt_state);
        edtZip = findViewById(R.id.edt_zip);

        lableStartDate = findViewById(R.id.lable_start_date);
        lableStartTime = findViewById(R.id.lable_start_time);
        lableEndDate = findViewById(R.id.lable_end_date);
        lableEndTime = findViewById(R.id.lable_end_time);
        lableDeadlineDate = findViewById(R.id.lable_deadline_date);
        lableDeadlineTime = findViewById(R.id.lable_deadline_time);
        videoView = findViewById(R.id.video_view);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
        // A colour with zero alpha hides the title while the toolbar is expanded, so it becomes
        // visible only once collapsed.
        collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00FFFFFF"));

        cardDraftEvent = findViewById(R.id.btn_save_draft);
        cardSubmitEvent = findViewById(R.id.btn_create_event);
        layoutCreate = findViewById(R.id.layout_create);
        llDraftPublish = findViewById(R.id.ll_draft_publish);
        layoutUpdate = findViewById(R.id.layout_update);
        cardPublishhEvent = findViewById(R.id.layout_publish);

        // When the description holds more than five lines it can scroll itself, so the parent is
        // asked not to intercept the gesture. Returning false lets the EditText still handle the
        // touch normally.
        edtDescription.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Check if edittext is empty , Do not need to intercept parent event
                if (v.getId() == R.id.edt_description && !TextUtils.isEmpty(edtDescription.getText().toString()) && edtDescription.getLineCount() > 5) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        // Releasing the request on ACTION_UP gives scrolling back to the page for
                        // the next gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // Manual entry makes the location typeable and hides the search row. When unchecked the
        // field takes no focus and its tap goes through clickListener to onClick and search, whose
        // result fills the address fields in handleLocationIntent.
        rb_manual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edtLocation.setOnClickListener(null);
                    edtLocation.setFocusable(true);
                    edtLocation.setFocusableInTouchMode(true);
                    rr_search.setVisibility(View.GONE);
                } else {
                    edtLocation.setOnClickListener(clickListener);
                    edtLocation.setFocusable(false);
                    edtLocation.setFocusableInTouchMode(false);
                    rr_search.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Checks a draft. The title is the only required text field, but all six date and time values
     * must be present, the end must not be before the start, and respond-by must not be after the
     * end. Location, seats and description may be empty. Unlike publish it skips deleteEvent and
     * the current-time check.
     */
    private void submitDraft() {

        // Trimmed, so a title of spaces alone counts as empty.
        String title = edtEventTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "Please fill event title", Toast.LENGTH_SHORT).show();
            return;
        }

        String location = edtLocation.getText().toString().trim();

        String contact = edtContactNumber.getText().toString().trim();

        String space = edtNoOfSeats.getText().toString().trim();

        String desc = edtDescription.getText().toString().trim();



        // The pickers clear these fields on cancel and on earlier changes, so each must be set
        // again after any start date change.
        if (TextUtils.isEmpty(startDate)) {
            Toast.makeText(this, "Please choose start date", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            Toast.makeText(this, "Please choose start time", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(deadlineDate)) {
            Toast.makeText(this, "Please choose respond by date", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(deadlineTime)) {
            Toast.makeText(this, "Please choose respond by time", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(endDate)) {
            Toast.makeText(this, "Please choose end date", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            Toast.makeText(this, "Please choose end time", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(deadlineDate) && TextUtils.isEmpty(deadlineTime)) {
            Toast.makeText(this, "Please choose deadline time", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(startDate) && TextUtils.isEmpty(startTime)) {
            Util.showMaterialDialog(context, "Alert", "Please fill Start Time");
            return;
        }

        // Both sides are joined as yyyy-MM-dd plus a space and the time, the same form the pickers
        // store, for Util.isBefore.
        if (Util.isBefore(endDate + " " + endTime, startDate + " " + startTime)) {
            Util.showMaterialDialog(context, "Alert", "End Date and time must be greater than or equals to Start Date and time.");
            return;
        }

        if ((TextUtils.isEmpty(endDate) || TextUtils.isEmpty(endTime)) && Util.isBefore(startDate + " " + startTime, deadlineDate + " " + deadlineTime)) {
            Util.showMaterialDialog(context, "Alert", "Respond by date and time must be less than or equals to Start Date and time.");
            return;
        }

        // Respond-by must not fall after the end; for example an end at 18:00 with respond-by at
        // 18:30 on the same day is refused here.
        if (Util.isBefore(endDate + " " + endTime, deadlineDate + " " + deadlineTime)) {
            Util.showMaterialDialog(context, "Alert", "Respond by date and time must be less than or equals to End Date and time.");
            return;
        }



        // startDate is passed again as the date argument; callServiceForAddEvent sends date empty
        // and does not read that argument.
        callServiceForAddEvent(title, location, desc, startDate, startTime, endDate, endTime, space, contact, startDate, deadlineDate, deadlineTime, weekDay);

    }



    /**
     * Checks for publishing. Location, description and a non-zero seat count are also required,
     * and the start must not be earlier than now. Updates go through deleteEvent, which replaces
     * the device calendar entry in the background before posting; new events post directly.
     */
    private void submitPublish() {

        String title = edtEventTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "Please fill event title", Toast.LENGTH_SHORT).show();
            return;
        }

        // Either typed by hand or filled with the place name from place search.
        String location = edtLocation.getText().toString().trim();
        if (TextUtils.isEmpty(location)) {
            Toast.makeText(this, "Please fill location", Toast.LENGTH_SHORT).show();
            return;
        }

        String contact = edtContactNumber.getText().toString().trim();

        String space = edtNoOfSeats.getText().toString().trim();
        // A blank field, or zero written with one to four zero digits, counts as no seats.
        if (TextUtils.isEmpty(space) || space.equals("0")|| space.equals("00")|| space.equals("000")|| space.equals("0000")) {
            Toast.makeText(this, "Please provide number of seats", Toast.LENGTH_SHORT).show();
            return;
        }

        String desc = edtDescription.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            Toast.makeText(this, "Please fill description", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(startDate)) {
            Toast.makeText(this, "Please choose start date", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            Toast.makeText(this, "Please choose start time", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(deadlineDate)) {
            Toast.makeText(this, "Please choose respond by date", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(deadlineTime)) {
            Toast.makeText(this, "Please choose respond by time", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(endDate)) {
            Toast.makeText(this, "Please choose end date", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            Toast.makeText(this, "Please choose end time", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(deadlineDate) && TextUtils.isEmpty(deadlineTime)) {
            Toast.makeText(this, "Please choose respond by time", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(startDate) && TextUtils.isEmpty(startTime)) {
            Util.showMaterialDialog(context, "Alert", "Please fill Start Time");
            return;
        }

        // Now in the same yyyy-MM-dd HH:mm form as the joined fields, so a start at 09:00 today
        // fails once the clock reads 09:01, even though the picker accepted it earlier.
        String currentDateTime = Util.getCurrentDate("yyyy-MM-dd HH:mm");

        if (Util.isBefore(startDate + " " + startTime, currentDateTime)) {
            Util.showMaterialDialog(context, "Alert", "Start Date and time must be greater than or equals to Current Date and time.");
            return;
        }

        // Same ordering check as drafts: the end must not come before the start.
        if (Util.isBefore(endDate + " " + endTime, startDate + " " + startTime)) {
            Util.showMaterialDialog(context, "Alert", "End Date and time must be greater than or equals to Start Date and time.");
            return;
        }

        if ((TextUtils.isEmpty(endDate) || TextUtils.isEmpty(endTime)) && Util.isBefore(startDate + " " + startTime, deadlineDate + " " + deadlineTime)) {
            Util.showMaterialDialog(context, "Alert", "Respond by date and time must be less than or equals to Start Date and time.");
            return;
        }

        if (Util.isBefore(endDate + " " + endTime, deadlineDate + " " + deadlineTime)) {
            Util.showMaterialDialog(context, "Alert", "Respond by date and time must be less than or equals to End Date and time.");
            return;
        }

        try {

            // update routes through deleteEvent so the old calendar entry is replaced before the
            // form is posted.
            if (requestType.equals("update")) {
                deleteEvent(title, location, desc, startDate, startTime, endDate, endTime, space, contact, startDate, deadlineDate, deadlineTime, weekDay);
            } else {


                // New events and past-event copies post straight away; their calendar entry is
                // added in the success callback.
                callServiceForAddEvent(title, location, desc, startDate, startTime, endDate, endTime, space, contact, startDate, deadlineDate, deadlineTime, weekDay);
            }
        } catch (Exception e) {
            // A failure here is only printed, and the form stays open with no message.
            e.printStackTrace();
        }
    }

    /**
     * Opens the media bottom sheet. Each entry first asks for its permissions, and only a grant
     * starts the matching camera or picker intent, whose result returns through onActivityResult.
     */
    public void alert(View view) {

        new BottomSheet.Builder(this).sheet(R.menu.menu_bottom_sheet).listener((dialog, which) -> {
            switch (which) {
                case R.id.capture_image:
                    captureImage();
                    break;
                case R.id.capture_video:
                    captureVideo();
                    break;
                case R.id.pick_image:
                    pickFile();
                    break;
                case R.id.pick_video:
                    pickVideo();
                    break;

            }
        }).show();
    }

    /**
     * A denial does nothing beyond TedPermission's own denied message.
     */
    private void pickFile() {


        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        photoGalleryIntent();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage("To Pick Image Please turn on permissions.")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Called when a record with an image loads; the local copy is made only in the past flow,
     * which createImageFromUrlUsingPicasso checks.
     */
    private void downloadImage(String url) {
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        createImageFromUrlUsingPicasso(url);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage("Please turn on Write External Storage permission.")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Called when a record with a video loads; createVideoFromUrl downloads only in the past flow.
     */
    private void downloadVideo(String url) {
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        createVideoFromUrl(url);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage("Please turn on Write External Storage permission.")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * The camera also needs storage, because the photo is written to external storage.
     */
    private void captureImage() {

        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        captureImageIntent();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage("To capture Image Please turn on permissions.")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();
    }

    private void pickVideo() {

        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        videoIntent();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage("To Pick Video Please turn on permissions.")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();

    }

    /**
     * Recording adds the audio permission on top of camera and storage.
     */
    private void captureVideo() {
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        recordVideoIntent();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage("To capture Video Please turn on permissions.")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .check();
    }

    /**
     * setType clears the content Uri given to the constructor, and setAction swaps ACTION_PICK for
     * ACTION_GET_CONTENT, so this becomes an open-any-video chooser limited to openable content.
     */
    private void videoIntent() {

        Intent pickVideoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        pickVideoIntent.setType("video/*");
        pickVideoIntent.setAction(Intent.ACTION_GET_CONTENT);
        pickVideoIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pickVideoIntent, VIDEO_REQUEST);
    }

    private void recordVideoIntent() {
        Intent recordVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks the camera for high quality. No EXTRA_OUTPUT is given, so the recorded
        // video's Uri comes back in the result data that handleVideoIntent reads.
        recordVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(recordVideoIntent, RECORD_VIDEO_REQUEST);
    }

    /**
     * As in videoIntent, setType clears the constructor's Uri and the action becomes
     * ACTION_GET_CONTENT, so any provider of openable image content can answer.
     */
    private void photoGalleryIntent() {

        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

        pickPhoto.setType("image/*");
        pickPhoto.setAction(Intent.ACTION_GET_CONTENT);
        pickPhoto.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pickPhoto, IMAGE_GALLERY_REQUEST);

    }

    private void captureImageIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        // Fixed name in the external storage root, so each capture overwrites the previous photo.
        file = new File(Environment.getExternalStorageDirectory(), "POST_IMAGE.jpg");


        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Kept in the field because handleCameraImageIntent reads the photo back from this uri
        // rather than from the result data.
        uri = Uri.fromFile(file);
        startActivityForResult(intent, IMAGE_CAMERA_REQUEST);
    }

    /**
     * Turns the picked Uri into a file path through Util.getPath, then replaces file with a
     * compressed copy. If compression throws, file stays the original and is still shown and
     * uploaded.
     */
    private void handleImageIntent(Intent intent) {
        imgTop.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        uri = intent.getData();
        if (uri != null) {
            file = new File(Util.getPath(context, uri));
            try {
                file = new Compressor(this).compressToFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Picasso.with(context).load(file).into(imgTop);
            fileType = "image";
        }
    }

    /**
     * Reads the photo through the uri set in captureImageIntent, fixes its rotation, shows it, and
     * writes a recompressed JPEG into the cache before one more Compressor pass; file ends as that
     * final copy. A null uri or unreadable bitmap shows an error toast and leaves file and
     * fileType unchanged.
     */
    private void handleCameraImageIntent(Intent intent) {
        imgTop.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        if (uri != null) {
            getContentResolver().notifyChange(uri, null);
            Bitmap bitmap = Util.getBitmap(uri.getPath(), context);
            if (bitmap != null) {
                // Rotation is corrected from the original file's path, so the shown and uploaded
                // image are upright.
                Bitmap rotatedBitmap = Util.rotateImageToCorrect(bitmap, uri.getPath());
                imgTop.setImageBitmap(rotatedBitmap);
                // Fixed cache name, so every capture overwrites the previous copy.
                file = new File(context.getCacheDir(), "rgrtg.jpg");
                try {
                    file.createNewFile();

                    SiliCompressor si = new SiliCompressor(context);
                    Bitmap sc = si.getCompressBitmap(String.valueOf(Util.getImageUriFromBitmap(context, rotatedBitmap)));
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Quality 100 keeps the SiliCompressor bitmap as it is; size reduction is left
                    // to the Compressor pass below.
                    sc.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(bitmapdata);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // If this pass throws, file keeps the cache copy written above, which is then
                    // uploaded.
                    file = new Compressor(this).compressToFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                fileType = "image";

            } else {
                Toast.makeText(this, "Error while capturing Image", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Error while capturing Image", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Media results are handled only on RESULT_OK, so a cancelled picker or camera leaves file and
     * fileType as they were. Location results go on with their code, because handleLocationIntent
     * also handles the autocomplete error result.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == IMAGE_GALLERY_REQUEST) {
            if (resultCode == RESULT_OK) {
                handleImageIntent(data);
            }
        } else if (requestCode == VIDEO_REQUEST) {
            if (resultCode == RESULT_OK) {
                handleVideoIntent(data);
            }
        } else if (requestCode == RECORD_VIDEO_REQUEST) {
            if (resultCode == RESULT_OK) {
                handleVideoIntent(data);
            }
        } else if (requestCode == IMAGE_CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                handleCameraImageIntent(data);
            }
        } else if (requestCode == LOCATION_REQUEST) {
            handleLocationIntent(data, resultCode);
        }

    }

    private void handleRecordVideoIntent(Intent intent) {

        Uri uri = intent.getData();

    }

    /**
     * Fills the address from the chosen place. The location field gets the place name; the place
     * address is geocoded by name to split out street, city and state; a reverse geocode of its
     * coordinates supplies the zip. Street uses the premises when present, otherwise the feature
     * name and thoroughfare joined by one space.
     */
    private void handleLocationIntent(Intent intent, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {

            Place place = PlaceAutocomplete.getPlace(this, intent);
            edtLocation.setText(place.getName().toString());
            List<Address> addresses = null;
            addresses = getInfoByName(context, place.getAddress().toString());

            // getInfoByName returns null both on geocoder failure and on no match, so then only
            // the location name changes and the address fields keep their text.
            if (addresses != null) {

                String address1 = "";
                if (addresses.get(0).getPremises() != null) {
                    address1 = (TextUtils.isEmpty(addresses.get(0).getPremises())) ? "" : addresses.get(0).getPremises();
                } else {
                    address1 = (TextUtils.isEmpty(addresses.get(0).getFeatureName())) ? "" : addresses.get(0).getFeatureName();
                    address1 += " ";
                    address1 += (TextUtils.isEmpty(addresses.get(0).getThoroughfare())) ? "" : addresses.get(0).getThoroughfare();
                }

                String city = (TextUtils.isEmpty(addresses.get(0).getLocality())) ? "" : addresses.get(0).getLocality();
                String state = (TextUtils.isEmpty(addresses.get(0).getAdminArea())) ? "" : addresses.get(0).getAdminArea();
                String adminArea = (TextUtils.isEmpty(addresses.get(0).getAdminArea())) ? "" : addresses.get(0).getAdminArea();

                // The final setText replaces the appended text, so the city field ends with the
                // locality alone while the admin area goes to the state field.
                edtCity.setText(city + "");
                if (adminArea != null) {
                    edtCity.append(", " + adminArea);
                }
                edtCity.setText(city + "");

                edtStreet.setText(address1);
                edtState.setText(state);

                // null means no reverse-geocoded result carried a postal code, and the zip field
                // is then left as it was.
                String postal = getPostalCode(place.getLatLng().latitude, place.getLatLng().longitude);
                if (postal != null) {
                    edtZip.setText(postal);

                }
            }

        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            // An autocomplete error is only logged; a cancelled search changes nothing.
            Status status = PlaceAutocomplete.getStatus(this, intent);
            Log.e("Tag", status.getStatusMessage());
        }

    }

    /**
     * Shows a thumbnail through Glide while VideoCompressAsyncTask writes a compressed copy into a
     * fixed folder on external storage. fileType is set at once, but file changes only when
     * compression finishes, so a submit before then sends whatever file held.
     */
    private void handleVideoIntent(Intent intent) {

        Uri contentURI = intent.getData();
        imgTop.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);

        if (contentURI != null) {


            String destinationDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/alex/media/videos";

            File f = new File(destinationDirectoryPath);
            // mkdirs returns false for a folder that already exists, so isDirectory lets that case
            // through; if neither holds, no compression runs.
            if (f.mkdirs() || f.isDirectory()) {
                new VideoCompressAsyncTask(this).execute(intent.getData().toString(), f.getPath());
            }

            Glide.with(context).load(contentURI).into(imgTop);
            fileType = "video";
        }

    }


    /**
     * Opens full-screen place autocomplete with an empty filter, returning under LOCATION_REQUEST.
     * Without a usable Play services install it toasts and returns before building the intent.
     */
    public void search(View view) {
        if (!Util.isGooglePlayServicesAvailable(context)) {
            Toast.makeText(context, "You need to update Google Play services from Play Store", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = null;
        String countryCode = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        String currentLanguage = context.getResources().getConfiguration().locale.getISO3Country();
        countryCode.equals("");
        try {
            intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .setFilter(new AutocompleteFilter.Builder().build())
                    .build(this);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        startActivityForResult(intent, LOCATION_REQUEST);
    }

    /**
     * Setting the start date also sets respond-by to the same day and clears the start time,
     * because the start time check depends on whether the date is today. The earliest selectable
     * day is today, from today's local midnight. Cancelling clears start date and time.
     */
    public void pickStartDate(View view) {
        Util.hideSoftKeyboard((Activity) context);
        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                Date date = new Date(year, month, day);
                String dayOfTheWeek = dayFormat.format(date);
                String week = getDay(dayOfTheWeek);
                String monthString = new SimpleDateFormat("MMM").format(date);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                startDate = dateFormat.format(date);
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, day);
                // The stored yyyy-MM-dd value comes from a Calendar set to the picked day,
                // replacing the one formatted from the Date above.
                Date formatedDate = calendar.getTime();
                startDate = dateFormat.format(formatedDate);
                // Respond-by defaults to the start day; the respond-by time is filled by the start
                // time dialog.
                deadlineDate = dateFormat.format(formatedDate);

                lableStartDate.setText(week + ",\n" + day + " " + monthString + " " + year);
                lableDeadlineDate.setText(week + ",\n" + day + " " + monthString + " " + year);
                weekDay = week;

                //reset after start
                lableStartTime.setText("");
                startTime = "";

                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // A true result shows the before-today message and clears the date and time, a
                // second guard beside the minimum date set on the picker.
                Boolean res = Util.CheckDates(startDate, currentDate);
                if (res) {
                    Toast.makeText(context, "Start Date cannot before Present date", Toast.LENGTH_SHORT).show();
                    startDate = "";
                    lableStartDate.setText("");
                    lableStartTime.setText("");
                    startTime = "";
                }


            }

        }, mYear, mMonth, mDay);

        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                startDate = "";
                lableStartDate.setText("");
                startTime = "";
                lableStartTime.setText("");

            }
        });


        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedDate = null;
        try {
            convertedDate = formatter.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Today's local midnight, so today stays selectable while earlier days are disabled.
        long start = convertedDate.getTime();


        datePickerDialog.getDatePicker().setMinDate(start);
        datePickerDialog.show();
    }

    /**
     * Custom hour, minute and am/pm dialog that is not cancellable, so it closes through OK or
     * Cancel. When the start date is not after today, a time before now in hh:mm a form is
     * refused. An accepted time is stored in both startTime and deadlineTime and shown on both
     * labels, so respond-by defaults to the start.
     */
    private void showStartTimePickDialog() {
        Dialog dialog = new Dialog(context);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.time_picker);
        LinearLayout llAmPm = dialog.findViewById(R.id.ll_ampm);
        LinearLayout layout = dialog.findViewById(R.id.top_ll);
        TextView tvAmPm = dialog.findViewById(R.id.tv_ampm);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCanc = dialog.findViewById(R.id.tv_cancle);
        EditText edtH = dialog.findViewById(R.id.edt_hh);
        EditText edtM = dialog.findViewById(R.id.edt_mm);
        Spinner spinner = dialog.findViewById(R.id.spinner);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is am and any other is pm; this lowercase text is appended to the
                // time string.
                String text = position == 0 ? "am" : "pm";
                tvAmPm.setText(text);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Cancel clears only the start time; the start date stays.
        tvCanc.setOnClickListener(v -> {
            dialog.dismiss();
            lableStartTime.setText("");
            startTime = "";
            clearAfterStartTime();
        });

        tvOk.setOnClickListener(v -> {

            String hour = edtH.getText().toString().trim();
            String minute = edtM.getText().toString().trim();
            String amPm = tvAmPm.getText().toString().trim();


            // An empty hour or minute shakes the dialog and keeps it open.
            if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute)) {
                YoYo.with(Techniques.Shake).duration(200).playOn(layout);
                return;
            }

            String currentDate = Util.getCurrentDate("yyyy-MM-dd");

            // Only a start date after today skips the current-time check below.
            Boolean startIsAfterToday = Util.isAfter(startDate, currentDate);

            if (!startIsAfterToday) {

                String time2 = "";
                time2 = Util.getCurrentTime("hh:mm a");
                // pad keeps two digits, so hour 7, minute 5 and pm give 07:05 pm, the same hh:mm a
                // shape as the current time it is compared with.
                String time1 = pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm;
                if (Util.isBeforeTime(time1, time2)) {
                    Toast.makeText(context, "Start time cannot before current time", Toast.LENGTH_SHORT).show();

                } else {
                    dialog.dismiss();
                    lableStartTime.setText((pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm));
                    lableDeadlineTime.setText(pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm);
                    // Stored through Util.convertTo24Hour so the joined yyyy-MM-dd HH:mm strings
                    // used by the submit checks can hold it.
                    startTime = Util.convertTo24Hour(pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm, context);
                    deadlineTime = Util.convertTo24Hour(pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm, context);
                    clearAfterStartTime();
                }
            } else {
                dialog.dismiss();
                lableStartTime.setText((pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm));
                lableDeadlineTime.setText(pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm);
                startTime = Util.convertTo24Hour(pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm, context);
                deadlineTime = Util.convertTo24Hour(pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm, context);
                clearAfterStartTime();
            }

        });


        // Together these clear an hour above 12 or a minute above 59 once two digits are typed,
        // and move focus to the minute after a valid hour.
        setHourWatcher(edtH, edtM);
        setMinuteWatcher(edtM);

        llAmPm.setOnClickListener(v -> spinner.performClick());
    }

    /**
     * A start date is needed first because the allowed times depend on whether it is today; the
     * custom dialog from showStartTimePickDialog takes the input.
     */
    public void pickStartTime(View view) {
        Util.hideSoftKeyboard((Activity) context);
        if (startDate.equals("")) {
            Toast.makeText(context, "You must choose start date first", Toast.LENGTH_SHORT).show();
            return;
        }

        showStartTimePickDialog();
        Calendar mCalendar = Calendar.getInstance();
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);


        RangeTimePickerDialog mTimePicker = new RangeTimePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker timePicker, int hourOfDay, int minute) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);

                String am_pm = "";
                if (c.get(Calendar.AM_PM) == Calendar.AM) {
                    am_pm = "AM";
                } else if (c.get(Calendar.AM_PM) == Calendar.PM) {
                    am_pm = "PM";
                }

                String strHrsToShow = (c.get(Calendar.HOUR) == 0) ? "12" : c.get(Calendar.HOUR) + "";

                startTime = pad(Integer.parseInt(strHrsToShow)) + ":" + pad(c.get(Calendar.MINUTE)) + " " + am_pm;
                lableStartTime.setText(startTime);
                lableEndDate.setText("");
                lableEndTime.setText("");
                lableDeadlineDate.setText("");
                lableDeadlineTime.setText("");
                endDate = "";
                endTime = "";
                deadlineDate = "";
                deadlineTime = "";
                startTime = Util.convertTo24Hour(startTime, context);
            }
        }, hour, minute, false);

        mTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

                startTime = "";
                lableStartTime.setText("");
                lableEndDate.setText("");
                lableEndTime.setText("");
                lableDeadlineDate.setText("");
                lableDeadlineTime.setText("");
                endDate = "";
                endTime = "";
                deadlineDate = "";
                deadlineTime = "";
            }
        });


        String currentTime = "";
        String currentDate = "";
        currentTime = new SimpleDateFormat("HH:mm").format(new Date());
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());


        Boolean startIsAfterToday = Util.isAfter(startDate, currentDate);

        if (!currentTime.equals("")) {
            if (!startIsAfterToday) {
                String[] time = currentTime.split(":");
                mTimePicker.setMin(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
            }

        }


        mTimePicker.setTitle("Select Start Time");
    }

    /**
     * Needs start date and time. The picker's minimum is the start day, set by
     * setEndDateValidation. A picked date clears the end time, because the end time check depends
     * on whether end and start share a day; cancelling clears both.
     */
    public void pickEndDate(View view) {
        Util.hideSoftKeyboard((Activity) context);

        if (startDate.equals("") || startTime.equals("")) {
            Toast.makeText(context, "You must choose start date and time first", Toast.LENGTH_SHORT).show();
            return;
        }
        Calendar mCalendar = Calendar.getInstance();
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                endDateWork(year, month, day);
                lableEndTime.setText("");
                endTime = "";
            }
        }, mYear, mMonth, mDay);

        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                endDate = "";
                lableEndDate.setText("");
                endTime = "";
                lableEndTime.setText("");

            }
        });


        setEndDateValidation(datePickerDialog);
        datePickerDialog.show();
    }

    /**
     * Needs an end date; showEndTimePickDialog compares a same-day end with the start time.
     */
    public void pickEndTime(View view) {
        Util.hideSoftKeyboard((Activity) context);
        if (endDate.equals("")) {
            Toast.makeText(context, "You must choose end date first", Toast.LENGTH_SHORT).show();
            return;
        }


        showEndTimePickDialog();
        Calendar mCalendar = Calendar.getInstance();
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        RangeTimePickerDialog mTimePicker = new RangeTimePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker timePicker, int hourOfDay, int minute) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);

                String am_pm = "";
                if (c.get(Calendar.AM_PM) == Calendar.AM) {
                    am_pm = "AM";
                } else if (c.get(Calendar.AM_PM) == Calendar.PM) {
                    am_pm = "PM";
                }

                String strHrsToShow = (c.get(Calendar.HOUR) == 0) ? "12" : c.get(Calendar.HOUR) + "";


                endTime = pad(Integer.parseInt(strHrsToShow)) + ":" + pad(c.get(Calendar.MINUTE)) + " " + am_pm;
                lableEndTime.setText(endTime);
                endTime = Util.convertTo24Hour(endTime, context);

            }
        }, hour, minute, false);

        mTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

                endTime = "";
                lableEndTime.setText("");

            }
        });


        mTimePicker.setTitle("Select End Time");


        if (startDate.equals(endDate)) {
            if (!startTime.equals("")) {

                String[] time = startTime.split(":");
                mTimePicker.setMin(Integer.parseInt(time[0]), Integer.parseInt(time[1]));

                int hours = Integer.parseInt(time[0]);
                int mins = Integer.parseInt(time[1]);

                mTimePicker.updateTime(hours, mins + 1);

            }
        }

    }

    /**
     * Same layout as the start dialog. Only when end and start share a date is the entered time
     * compared with the start, converted back with Util.changeTo12hourFormat so both sides are
     * hh:mm a strings; on other dates any time is taken. A number format failure is caught and
     * printed.
     */
    private void showEndTimePickDialog() {
        Dialog dialog = new Dialog(context);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.time_picker);
        LinearLayout llAmPm = dialog.findViewById(R.id.ll_ampm);
        LinearLayout layout = dialog.findViewById(R.id.top_ll);
        TextView tvAmPm = dialog.findViewById(R.id.tv_ampm);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCanc = dialog.findViewById(R.id.tv_cancle);
        EditText edtH = dialog.findViewById(R.id.edt_hh);
        EditText edtM = dialog.findViewById(R.id.edt_mm);
        Spinner spinner = dialog.findViewById(R.id.spinner);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String text = position == 0 ? "am" : "pm";
                tvAmPm.setText(text);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Cancel clears only the end time; the end date stays.
        tvCanc.setOnClickListener(v -> {
            dialog.dismiss();
            endTime = "";
            lableEndTime.setText("");
        });

        tvOk.setOnClickListener(v -> {

            String hour = edtH.getText().toString().trim();
            String minute = edtM.getText().toString().trim();
            String amPm = tvAmPm.getText().toString().trim();


            if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute)) {
                YoYo.with(Techniques.Shake).duration(200).playOn(layout);
                return;
            }

            String currentDate = Util.getCurrentDate("yyyy-MM-dd");


            try {

                if (startDate.equals(endDate)) {
                    String endTimeNow = "";
                    endTimeNow = pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm;
                    // For example, a start of 19:00 shown as 07:00 pm refuses an end of 06:30 pm
                    // on the same day and keeps the dialog open.
                    if (Util.isBeforeTime(endTimeNow, Util.changeTo12hourFormat(startTime))) {
                        Toast.makeText(context, "End time cannot before start time", Toast.LENGTH_SHORT).show();

                    } else {
                        dialog.dismiss();
                        lableEndTime.setText((pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm));
                        endTime = Util.convertTo24Hour(pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm, context);
                    }
                } else {
                    dialog.dismiss();
                    lableEndTime.setText((pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm));
                    endTime = Util.convertTo24Hour(pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm, context);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });


        setHourWatcher(edtH, edtM);
        setMinuteWatcher(edtM);

        llAmPm.setOnClickListener(v -> spinner.performClick());
    }

    /**
     * Respond-by may run from today up to the end date, or up to the start date when no end is
     * set. A picked date clears the respond-by time and is cleared again if Util.CheckDeadline
     * rejects it against that bound or if it falls before today.
     */
    public void pickDeadlineDate(View view) {
        Util.hideSoftKeyboard((Activity) context);
        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                Date date = new Date(year, month, day);
                String dayOfTheWeek = dayFormat.format(date);
                String monthString = new SimpleDateFormat("MMM").format(date);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                deadlineDate = dateFormat.format(date);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, day);
                Date formatedDate = calendar.getTime();
                deadlineDate = dateFormat.format(formatedDate);
                String week = getDay(dayOfTheWeek);
                lableDeadlineDate.setText(week + ",\n" + day + " " + monthString + " " + year);


                lableDeadlineTime.setText("");
                deadlineTime = "";

                // Checked against the end date when set, otherwise the start date, the same order
                // used for the picker's max date below.
                if (!TextUtils.isEmpty(endDate)) {
                    if (!Util.CheckDeadline(deadlineDate, endDate)) {
                        Toast.makeText(context, "Respond by Date cannot greater than End date", Toast.LENGTH_SHORT).show();
                        deadlineDate = "";
                        lableDeadlineDate.setText("");
                    }
                } else {
                    if (!TextUtils.isEmpty(startDate)) {
                        if (!Util.CheckDeadline(deadlineDate, startDate)) {
                            Toast.makeText(context, "Respond by Date cannot greater than Start date", Toast.LENGTH_SHORT).show();
                            deadlineDate = "";
                            lableDeadlineDate.setText("");
                        }
                    }
                }

                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                Boolean res = Util.CheckDates(deadlineDate, currentDate);
                if (res) {
                    Toast.makeText(context, "Respond by Date cannot before Present date", Toast.LENGTH_SHORT).show();
                    deadlineDate = "";
                    lableDeadlineDate.setText("");
                }

            }
        }, mYear, mMonth, mDay);

        // Cancelling clears both respond-by date and time along with their labels.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                deadlineDate = "";
                lableDeadlineDate.setText("");
                deadlineTime = "";
                lableDeadlineTime.setText("");
                lableDeadlineTime.setText("");

                deadlineTime = "";
            }
        });


        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedDate = null;
        try {
            convertedDate = formatter.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long start = convertedDate.getTime();


        // Max date is the end day's local midnight when an end exists, else the start day's; the
        // picker still offers that day itself.
        if (!endDate.equals("")) {

            Date dates = null;

            SimpleDateFormat formatters = new SimpleDateFormat("yyyy-MM-dd");
            try {
                dates = formatters.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long end = dates.getTime();
            datePickerDialog.getDatePicker().setMaxDate(end);

        } else if (!startDate.equals("")) {

            Date dates = null;

            try {
                dates = formatter.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long end = dates.getTime();
            datePickerDialog.getDatePicker().setMaxDate(end);

        }


        // When an end date exists this sets the same maximum again, so the result matches the
        // first branch above.
        setDeadlineValidation(datePickerDialog);
        // Set after the max bound, limiting the earliest respond-by day to today.
        datePickerDialog.getDatePicker().setMinDate(start);

        datePickerDialog.show();
    }

    /**
     * A respond-by date is needed first because the time check depends on whether it is today.
     */
    public void pickDeadlineTime(View view) {
        Util.hideSoftKeyboard((Activity) context);
        if (deadlineDate.equals("")) {
            Toast.makeText(context, "You must choose Respond by Date first", Toast.LENGTH_SHORT).show();
            return;
        }
        showDeadlineTimePickDialog();
        Calendar mCalendar = Calendar.getInstance();
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        RangeTimePickerDialog mTimePicker = new RangeTimePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker timePicker, int hourOfDay, int minute) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);

                String am_pm = "";
                if (c.get(Calendar.AM_PM) == Calendar.AM) {
                    am_pm = "AM";
                } else if (c.get(Calendar.AM_PM) == Calendar.PM) {
                    am_pm = "PM";
                }

                String strHrsToShow = (c.get(Calendar.HOUR) == 0) ? "12" : c.get(Calendar.HOUR) + "";


                deadlineTime = pad(Integer.parseInt(strHrsToShow)) + ":" + pad(c.get(Calendar.MINUTE)) + " " + am_pm;
                lableDeadlineTime.setText(deadlineTime);
                deadlineTime = Util.convertTo24Hour(deadlineTime, context);

            }
        }, hour, minute, false);

        mTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

                deadlineTime = "";
                lableDeadlineTime.setText("");
            }
        });
        mTimePicker.setTitle("Select Deadline Time");


        if (deadlineDate.equals(startDate)) {
            if (!startTime.equals("")) {
                String[] time = startTime.split(":");
                mTimePicker.setMin(Integer.parseInt(time[0]), Integer.parseInt(time[1]));

            }
        }

        if (deadlineDate.equals(endDate)) {
            if (!endTime.equals("")) {
                String[] time = endTime.split(":");
                mTimePicker.setMax(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                mTimePicker.updateTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));

            }
        }
    }

    /**
     * Only a respond-by date equal to today is checked against the current time, in hh:mm a form;
     * for example 08:30 am is refused at 09:00 am. Other dates take any time here, and ordering
     * against start and end is left to the submit checks.
     */
    private void showDeadlineTimePickDialog() {
        Dialog dialog = new Dialog(context);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.time_picker);
        LinearLayout llAmPm = dialog.findViewById(R.id.ll_ampm);
        LinearLayout layout = dialog.findViewById(R.id.top_ll);
        TextView tvAmPm = dialog.findViewById(R.id.tv_ampm);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCanc = dialog.findViewById(R.id.tv_cancle);
        EditText edtH = dialog.findViewById(R.id.edt_hh);
        EditText edtM = dialog.findViewById(R.id.edt_mm);
        Spinner spinner = dialog.findViewById(R.id.spinner);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String text = position == 0 ? "am" : "pm";
                tvAmPm.setText(text);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Cancel clears only the respond-by time; the date stays.
        tvCanc.setOnClickListener(v -> {
            dialog.dismiss();
            lableDeadlineTime.setText("");
            deadlineTime = "";
        });

        tvOk.setOnClickListener(v -> {

            String hour = edtH.getText().toString().trim();
            String minute = edtM.getText().toString().trim();
            String amPm = tvAmPm.getText().toString().trim();


            if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute)) {
                YoYo.with(Techniques.Shake).duration(200).playOn(layout);
                return;
            }

            String currentDate = Util.getCurrentDate("yyyy-MM-dd");

            Boolean deadlineIsToday = Util.isEqual(deadlineDate, currentDate);

            if (deadlineIsToday) {
                String time1 = pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm;

                String time2 = Util.getCurrentTime("hh:mm a");

                if (Util.isBeforeTime(time1, time2)) {
                    Toast.makeText(context, "Respond by date and time cannot before current date and time", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    lableDeadlineTime.setText((pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm));
                    deadlineTime = Util.convertTo24Hour(pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm, context);

                }
            } else {
                dialog.dismiss();
                lableDeadlineTime.setText((pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm));
                deadlineTime = Util.convertTo24Hour(pad(Integer.parseInt(hour)) + ":" + pad(Integer.parseInt(minute)) + " " + amPm, context);
            }

        });


        setHourWatcher(edtH, edtM);
        setMinuteWatcher(edtM);

        llAmPm.setOnClickListener(v -> spinner.performClick());
    }

    /**
     * Stores the picked day as endDate and its label, then clears both if Util.CheckDates reports
     * it before startDate; the minimum date from setEndDateValidation also keeps earlier days out
     * of the picker.
     */
    private void endDateWork(int year, int month, int day) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        Date date = new Date(year, month, day);
        String dayOfTheWeek = dayFormat.format(date);
        String monthString = new SimpleDateFormat("MMM").format(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        endDate = dateFormat.format(date);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        Date formatedDate = calendar.getTime();
        endDate = dateFormat.format(formatedDate);


        String week = getDay(dayOfTheWeek);
        lableEndDate.setText(week + ",\n" + day + " " + monthString + " " + year);


        if (Util.CheckDates(endDate, startDate)) {
            Toast.makeText(context, "End date must be greater than Start date", Toast.LENGTH_SHORT).show();
            endDate = "";
            lableEndDate.setText("");
        }
    }


    /**
     * The minimum end date is startDate's local midnight, so the start day stays selectable; with
     * no start date the picker has no lower bound.
     */
    private void setEndDateValidation(DatePickerDialog datePickerDialog) {

        if (!startDate.equals("")) {

            Date dates = null;

            SimpleDateFormat formatters = new SimpleDateFormat("yyyy-MM-dd");
            try {
                dates = formatters.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long start = dates.getTime();
            datePickerDialog.getDatePicker().setMinDate(start);

        }


    }

    private void setEndTimeValidation(DatePickerDialog datePickerDialog) {

        if (!startDate.equals("")) {

            Date dates = null;

            SimpleDateFormat formatters = new SimpleDateFormat("yyyy-MM-dd");
            try {
                dates = formatters.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long start = dates.getTime();
            datePickerDialog.getDatePicker().setMinDate(start);

        }


    }

    /**
     * Caps the picker at endDate's local midnight when an end exists; with no end date the picker
     * is left unchanged.
     */
    private void setDeadlineValidation(DatePickerDialog datePickerDialog) {
        if (!endDate.equals("")) {

            Date dates = null;

            SimpleDateFormat formatters = new SimpleDateFormat("yyyy-MM-dd");
            try {
                dates = formatters.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long end = dates.getTime();
            datePickerDialog.getDatePicker().setMaxDate(end);
        }


    }


    /**
     * Zero-pads to two digits, e.g. 7 becomes 07 while 12 stays 12.
     */
    private String pad(int c) {
        if (c >= 10)
            return Integer.toString(c);
        else
            return "0" + Integer.toString(c);
    }


    /**
     * Server values are treated as UTC: each joined date and time goes through
     * Util.convertUTCtoLocalDate and is split on the space to refill the picker fields. The first
     * parameter is the end date. Labels come from a dd MMM yyyy-hh:mm a string split on the
     * hyphen, so its time part such as 07:05 PM shows as 07:05 pm.
     */
    private void setDateTimeToLabels(String endDates, String startDates, String startTimes, String endTimes, String respondByDate, String respondByTime) {


        String startDateTime = Util.convertUTCtoLocalDate("yyyy-MM-dd HH:mm:ss", startDates.trim() + " " + startTimes.trim());
        String endDateTime = "";
        // An empty end date skips conversion, leaving endDate and endTime as they were and the end
        // labels blank.
        if (!TextUtils.isEmpty(endDates)) {
            endDateTime = Util.convertUTCtoLocalDate("yyyy-MM-dd HH:mm:ss", endDates.trim() + " " + endTimes.trim());
        }

        String respondByDateTime = Util.convertUTCtoLocalDate("yyyy-MM-dd HH:mm:ss", respondByDate.trim() + " " + respondByTime.trim());

        String[] splitstartDates = startDateTime.split(" ");
        startDate = splitstartDates[0];
        startTime = splitstartDates[1];

        if (!TextUtils.isEmpty(endDates)) {
            String[] splitEndDates = endDateTime.split(" ");
            endDate = splitEndDates[0];
            endTime = splitEndDates[1];
        }


        String[] splitRespondDates = respondByDateTime.split(" ");
        deadlineDate = splitRespondDates[0];
        deadlineTime = splitRespondDates[1];


        String startDateString = "";
        String startTimeString = "";

        // Commas are removed from both parts before they are shown.
        String[] startString = Util.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy-hh:mm a", startDateTime).split("-");
        startDateString = startString[0];
        startTimeString = startString[1];
        lableStartDate.setText(startDateString.replace(",", ""));
        lableStartTime.setText(startTimeString.replace(",", "").replace("AM", "am").replace("PM", "pm"));


        String endDateString = "";
        String endTimeString = "";
        if (!TextUtils.isEmpty(endDates)) {
            String[] endString = Util.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy-hh:mm a", endDateTime).split("-");
            endDateString = endString[0];
            endTimeString = endString[1];
        }
        lableEndDate.setText(endDateString.replace(",", ""));
        lableEndTime.setText(endTimeString.replace(",", "").replace("AM", "am").replace("PM", "pm"));


        String resDateString = "";
        String resTimeString = "";

        String[] resString = Util.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy-hh:mm a", respondByDateTime).split("-");
        resDateString = resString[0];
        resTimeString = resString[1];
        lableDeadlineDate.setText(resDateString.replace(",", ""));
        lableDeadlineTime.setText(resTimeString.replace(",", "").replace("AM", "am").replace("PM", "pm"));


    }

    /**
     * Fills the form from the fetched record. Outside the past flow it copies server dates and
     * times into the fields and formats them through setDateTimeToLabels; in the past flow dates
     * stay empty so the copy needs new ones. Media is shown from its URL and handed to
     * downloadImage or downloadVideo, which save a local copy only in the past flow.
     */
    private void handleEventDetailResponse(EventDetailResponse eventDetailResponse) {
        String fileType = eventDetailResponse.getData().getFileType();
        String imageUrl = eventDetailResponse.getData().getFile();
        String title = eventDetailResponse.getData().getTitle();
        String location = eventDetailResponse.getData().getLocation();
        String street = eventDetailResponse.getData().getStreet();
        String city = eventDetailResponse.getData().getCity();
        String state = eventDetailResponse.getData().getState();
        String zip = eventDetailResponse.getData().getZip();
        String contactNo = eventDetailResponse.getData().getContact();
        // A seat count of 0 shows as an empty field; 25 shows as 25.
        String noOfSeats = (String.valueOf(eventDetailResponse.getData().getSpace()).equalsIgnoreCase("0")) ? "" : String.valueOf(eventDetailResponse.getData().getSpace());

        String desc = eventDetailResponse.getData().getDescription();
        // This id is sent as id on update and keys the calendar mapping in the local DB.
        eventId = String.valueOf(eventDetailResponse.getData().getId());

        if (from == null || !from.equalsIgnoreCase("past")) {
            String startDates = eventDetailResponse.getData().getStart_date();
            // Commas are stripped from each server date and time before conversion.
            startDates = startDates.replace(",", "");
            startTime = eventDetailResponse.getData().getStart_time();
            startTime = startTime.replace(",", "");

            // The deadline received from the server is used as both the end and the respond-by date
            endDate = eventDetailResponse.getData().getDeadline();
            endDate = endDate.replace(",", "");
            endTime = eventDetailResponse.getData().getDeadline_time();
            endTime = endTime.replace(",", "");

            deadlineDate = eventDetailResponse.getData().getDeadline();
            deadlineDate = deadlineDate.replace(",", "");
            deadlineTime = eventDetailResponse.getData().getDeadline_time();
            deadlineTime = deadlineTime.replace(",", "");


            startDate = startDates;
        }


        // Media shows only when the URL is non-empty; otherwise the header keeps its layout
        // default.
        if (fileType.equals("image") && !imageUrl.equals("")) {
            videoView.setVisibility(View.GONE);
            imgTop.setVisibility(View.VISIBLE);
            Picasso.with(context).load(imageUrl).placeholder(R.drawable.placeholder).into(imgTop);
            downloadImage(imageUrl);

        } else if (fileType.equals("video") && !imageUrl.equals("")) {
            downloadVideo(imageUrl);
            videoView.setVisibility(View.GONE);
            imgTop.setVisibility(View.VISIBLE);
            Glide.with(context).load(Uri.parse(imageUrl)).into(imgTop);

        }


        edtEventTitle.setText(title);
        edtLocation.setText(location);
        // Hyphens are removed from every address part, so a zip stored as 12345-6789 shows as
        // 123456789.
        street = street.replaceAll("-", "");
        city = city.replaceAll("-", "");
        state = state.replaceAll("-", "");
        zip = zip.replaceAll("-", "");
        edtStreet.setText(street);
        edtCity.setText(city);
        edtState.setText(state);
        edtZip.setText(zip);
        edtContactNumber.setText(contactNo);
        edtNoOfSeats.setText(noOfSeats);
        edtDescription.setText(desc);

        // Skipped in the past flow, whose date fields were left empty above.
        if (from == null || !from.equalsIgnoreCase("past")) {
            setDateTimeToLabels(endDate, startDate, startTime, endTime, deadlineDate, deadlineTime);
        }


    }

    /**
     * Past flow only: downloads the event video into the public Movies folder with a progress
     * dialog. On completion it sets uri and fileType and starts VideoCompressAsyncTask2, whose
     * result replaces file with a compressed copy; a download error hides progress and toasts.
     */
    private void createVideoFromUrl(String url) {


        if (from != null && !from.equalsIgnoreCase("") && from.equalsIgnoreCase("past")) {
            Storage st = new Storage(context);
            String destinationDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/videos";
            st.createDirectory(destinationDirectoryPath, true);
            // Fixed name, so each download overwrites the previous video.
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "video.mp4");

            Util.showProgress(context);
            PRDownloader.download(url, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath(), file.getName())
                    .build()
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            Util.hideProgress();
                            Toast.makeText(context, "Download completed", Toast.LENGTH_SHORT).show();
                            uri = Uri.fromFile(file);
                            if (file != null && uri != null) {

                                fileType = "video";
                                String destinationDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/alex/media/videos";
                                Storage st = new Storage(context);
                                st.createDirectory(destinationDirectoryPath, true);
                                File f = new File(destinationDirectoryPath);
                                new VideoCompressAsyncTask2(context).execute(file.getAbsolutePath(), f.getPath());
                            }

                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            Util.hideProgress();
                            Toast.makeText(context, "Download error", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private Target pastImageTarget;

    /**
     * Past flow only: loads the event image and, when the bitmap arrives, writes a SiliCompressor
     * copy to POST_IMAGE.jpg in external storage, the file field set just below. fileType is set
     * before the write finishes; a failed load only hides the progress dialog.
     */
    private void createImageFromUrlUsingPicasso(String url) {

        if (from != null && !from.equalsIgnoreCase("") && from.equalsIgnoreCase("past")) {

            Util.showProgress(context);
            file = new File(Environment.getExternalStorageDirectory(), "POST_IMAGE.jpg");


            // Picasso holds its target weakly, so the field keeps this one until the image is written.
            Picasso.with(context)
                    .load(url)
                    .into(pastImageTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            Util.hideProgress();
                            try {

                                SiliCompressor si = new SiliCompressor(context);
                                // The load result is passed to SiliCompressor as a Uri string from
                                // Util.getImageUriFromBitmap.
                                Bitmap sc = si.getCompressBitmap(String.valueOf(Util.getImageUriFromBitmap(context, bitmap)), true);
                                Storage storage = new Storage(context);
                                storage.createFile(file.getPath(), sc);


                            } catch (IOException e) {

                                Log.e("IOException", e.getLocalizedMessage());
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            Util.hideProgress();
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });

            fileType = "image";
        }
    }

    /**
     * Reads the image at uri's path, corrects its rotation, shows it, and writes it at JPEG
     * quality 100 to the same cache file as the camera path, without a Compressor pass. A null uri
     * does nothing; an unreadable bitmap toasts.
     */
    void createImageFromUrl() {
        if (uri != null) {
            getContentResolver().notifyChange(uri, null);
            Bitmap bitmap = Util.getBitmap(uri.getPath(), context);
            if (bitmap != null) {
                Bitmap rotatedBitmap = Util.rotateImageToCorrect(bitmap, uri.getPath());
                imgTop.setImageBitmap(rotatedBitmap);
                file = new File(context.getCacheDir(), "rgrtg.jpg");
                try {
                    file.createNewFile();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(bitmapdata);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, "Error while creating file", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps each weekday name to the one before it, e.g. "Wednesday" becomes "Tuesday". Callers
     * format the weekday from new Date(year, month, day), which counts the year from 1900. For
     * dates in this century that Date lies 1900 years later and falls one weekday on, so this
     * shift brings the name back to the picked day. Callers format the name in English, whatever
     * the device's locale; any other input yields null.
     */
    String getDay(String day) {
        switch (day) {
            case "Sunday":
                day = "Saturday";
                break;
            case "Monday":
                day = "Sunday";
                break;
            case "Tuesday":
                day = "Monday";
                break;
            case "Wednesday":
                day = "Tuesday";
                break;
            case "Thursday":
                day = "Wednesday";
                break;
            case "Friday":
                day = "Thursday";
                break;
            case "Saturday":
                day = "Friday";
                break;
            default:
                day = null;
                break;
        }

        return day;
    }

    /**
     * Checks only when the field holds two characters: above 12 clears it, anything else moves
     * focus to the minute field, so 07 jumps ahead while 13 empties the hour.
     */
    void setHourWatcher(EditText edtH, EditText edtM) {
        edtH.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 2) {
                    if (Integer.parseInt(s.toString()) > 12) {
                        edtH.setText("");
                    } else {
                        edtM.requestFocus();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Two-digit minutes above 59 are cleared, e.g. 75 becomes empty while 45 stays.
     */
    void setMinuteWatcher(EditText edtM) {
        edtM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 2) {
                    if (Integer.parseInt(s.toString()) > 59) {
                        edtM.setText("");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Uppercase variant of the spinner listeners built inline in the three time dialogs, which
     * write am and pm in lowercase.
     */
    void setSpinnerListner(Spinner spinner, TextView tvAmPm) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String text = position == 0 ? "AM" : "PM";
                tvAmPm.setText(text);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    void clearAfterStartTime() {
    }

    /**
     * Clears the respond-by date and time along with their labels.
     */
    void clearAfterEndTime() {
        lableDeadlineDate.setText("");
        lableDeadlineTime.setText("");
        deadlineDate = "";
        deadlineTime = "";
    }


    /**
     * Compresses a picked or recorded video off the main thread, with paths[0] the content Uri
     * string and paths[1] the output folder. A progress dialog covers the work; on success file
     * points at the compressed output, while a null path, which an exception also yields, gives a
     * compress error toast.
     */
    class VideoCompressAsyncTask extends AsyncTask<String, String, String> {

        Context mContext;

        public VideoCompressAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Util.showProgressUpdating(context, "Compressing video");
        }

        @Override
        protected String doInBackground(String... paths) {
            String filePath = null;
            try {

                filePath = SiliCompressor.with(context).compressVideo(Uri.parse(paths[0]), paths[1]);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return filePath;

        }

        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            Util.hideProgress();
            // fileType is set to video even when compression fails; file then keeps its previous
            // value.
            fileType = "video";
            File compressedFile = null;
            if (compressedFilePath != null) {
                compressedFile = new File(compressedFilePath);
                file = compressedFile;

                float length = compressedFile.length() / 1024f; // Size in KB
                String value;
                if (length >= 1024)
                    value = length / 1024f + " MB";
                else
                    value = length + " KB";

                Log.i("Silicompressor", "Path: " + compressedFilePath);
            } else {
                Toast.makeText(mContext, "compress error", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Same as VideoCompressAsyncTask but takes a plain file path as paths[0], used for the
     * downloaded past-event video. It has no onPreExecute, so no progress dialog shows while it
     * runs.
     */
    class VideoCompressAsyncTask2 extends AsyncTask<String, String, String> {

        Context mContext;

        public VideoCompressAsyncTask2(Context context) {
            mContext = context;
        }

        @Override
        protected String doInBackground(String... paths) {
            String filePath = null;
            try {

                filePath = SiliCompressor.with(context).compressVideo(paths[0], paths[1]);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return filePath;

        }

        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            Util.hideProgress();
            fileType = "video";
            File compressedFile = null;
            if (compressedFilePath != null) {
                compressedFile = new File(compressedFilePath);
                file = compressedFile;

                float length = compressedFile.length() / 1024f; // Size in KB
                String value;
                if (length >= 1024)
                    value = length / 1024f + " MB";
                else
                    value = length + " KB";

                Log.i("Silicompressor", "Path: " + compressedFilePath);
            } else {
                Toast.makeText(mContext, "compress error", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * add for new events and past-event copies, update for edits and drafts, set in
     * prefillDataIfEditCase. It decides the endpoint, whether id is sent, whether file_type is
     * conditional, and whether publish goes through deleteEvent.
     */
    private String requestType = "add";
    private String hostNumber = "";
    /**
     * Device calendar id found by getGoogleId; it is -1 until one is found, and
     * addEventToGoogleCalendar refuses to insert while it is -1.
     */
    private long googleId = -1;


    /**
     * Asks for calendar read and write; a grant runs getGoogleId so googleId is ready before
     * publishing, and a denial leaves it at -1.
     */
    private void checkReadCalenderPermission() {

        try {
            TedPermission.with(this)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            getGoogleId(ActivityAddEvent.this);
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        }
                    })
                    .setDeniedMessage("Please turn on permissions.")
                    .setPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                    .check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries visible calendars in ascending _ID order and keeps the id of the last one whose name
     * contains the suffix tested below, so with several matches the highest id wins. The result
     * goes into googleId as well as being returned. Errors, including a null cursor, are printed
     * and leave googleId as it was.
     */
    private long getGoogleId(Context ctx) {

        final String[] EVENT_PROJECTION = new String[]{
                CalendarContract.Calendars._ID, // 0
                CalendarContract.Calendars.NAME,         // 1
                CalendarContract.Calendars.ACCOUNT_NAME, // 2
                CalendarContract.Calendars.ACCOUNT_TYPE, // 3
        };

        // Without read permission it returns -1 but leaves the googleId field untouched.
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }


        // Run query
        Cursor cur = null;
        ContentResolver cr = ctx.getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        String selection = CalendarContract.Calendars.VISIBLE + " = 1";
        String[] selectionArgs = null;
        String sortOrder = CalendarContract.Calendars._ID + " ASC";

        try {

            cur = cr.query(uri, EVENT_PROJECTION, selection, selectionArgs, sortOrder);

            if (cur.moveToFirst()) {
                do {
                    final long _id = cur.getLong(0);
                    final String name = cur.getString(1);

                    if (name != null && name.contains("@gmail.com")) {
                        googleId = _id;
                    }

                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return googleId;
    }


    /**
     * Looks up the calendar row stored for eventId in the local DB and rewrites its times, title,
     * details and location as an all-day entry; without a stored mapping it returns at once. Times
     * join the given dates with the startTime and endTime fields, and an empty end date reuses the
     * start.
     */
    public void updateEventToGoogleCalendar(String eventStartDate, String eventEndDate, String title, String description, String location) {

        try {

            CalenderModel calenderModel = new DB(context).getGoogleId(eventId);
            long calendarEventId = -1;
            if (calenderModel != null) {
                calendarEventId = Long.parseLong(calenderModel.getGoogleId());

            }
            // -1 means no stored mapping, so there is no row to update.
            if (calendarEventId == -1) {
                return;
            }
            long startDateCalender = Util.getLongFromStringDate(eventStartDate + " " + startTime, "yyyy-MM-dd HH:mm");
            long endDateCalender = 0;
            if (!TextUtils.isEmpty(eventEndDate)) {
                endDateCalender = Util.getLongFromStringDate(eventEndDate + " " + endTime, "yyyy-MM-dd HH:mm");
            }


            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startDateCalender);
            values.put(CalendarContract.Events.DTEND, TextUtils.isEmpty(eventEndDate) ? startDateCalender : endDateCalender);
            values.put(CalendarContract.Events.TITLE, title);
            // calendarEventId is the stored calendar entry's id; the entry stays in the Google calendar.
            values.put(CalendarContract.Events.CALENDAR_ID, googleId);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            values.put(CalendarContract.Events.ALL_DAY, 1);
            values.put(CalendarContract.Events.ORGANIZER, SharedPref.getFirstName(context));

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

                return;
            }

            // The local mapping is refreshed before the provider update runs.
            new DB(context).updateEvent(String.valueOf(calendarEventId), eventId);
            context.getContentResolver().update(
                    CalendarContract.Events.CONTENT_URI, values, CalendarContract.Events._ID + " = ?", new String[]{String.valueOf(calendarEventId)});
            long eventID = Long.valueOf(uri.getLastPathSegment());
            Log.i("adding event to Cal: ", String.valueOf(eventID));
        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(context, "Problem while updating event to calender, You have to activate calender sync with your google account from settings.", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Replaces the device calendar entry for an update before posting: it removes the old row and
     * mapping, inserts a new entry from the submitted values, and then posts in onPostExecute on
     * the main thread. A calendar failure is printed and the post still goes ahead.
     */
    class deleteAsynk extends AsyncTask<String, String, String[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // callServiceForAddEvent shows progress again on the main thread and hides it when the
            // response or failure arrives.
            Util.showProgress(context);

        }

        @Override
        protected String[] doInBackground(String... strings) {

            try {
                deleteEventFromGoogleCalendar();
                db.showAllData();
                // Indices follow deleteEvent's order: 3 is start date, 5 end date, 0 title, 2
                // description and 1 location.
                addEventToGoogleCalendar(strings[3], strings[5], strings[0], strings[2], strings[1]);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            return strings;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);

            // The thirteen values go back unchanged in the order callServiceForAddEvent expects.
            callServiceForAddEvent(result[0], result[1], result[2], result[3], result[4], result[5], result[6], result[7], result[8], result[9], result[10], result[11], result[12]);


        }
    }

    /**
     * Packs the thirteen values in callServiceForAddEvent's order so deleteAsynk can pass them on
     * unchanged after the calendar work.
     */
    public void deleteEvent(String title, String location, String description, String startDate, String startTime, String endDate, String endTime, String space, String contact, String date, String deadlineDate, String deadlineTime, String weekDay){

        new deleteAsynk().execute(title,location,description,startDate,startTime,endDate,endTime,space,contact,date,deadlineDate,deadlineTime,weekDay);


    }

    /**
     * Deletes the calendar row mapped to eventId in the local DB, then removes the mapping. The
     * delete runs once per row of the unfiltered events query, each time with the same mapped id;
     * an empty query skips it yet still removes the mapping. Any exception, such as a missing
     * mapping, is printed and stops the rest.
     */
    public void deleteEventFromGoogleCalendar() {
        try {
            Uri eventUri = Uri.parse("content://com.android.calendar/events");
            Cursor cursor = getContentResolver().query(eventUri, null, null, null, null);

            while (cursor.moveToNext()) {
                long calendarEventId = Long.parseLong(db.getGoogleId(eventId).getGoogleId());

                Uri uri = ContentUris.withAppendedId(
                        eventUri, calendarEventId);

                int rows = getContentResolver().delete(uri, null, null);
            }
            cursor.close();
            db.deleteEvent(eventId);
            db.showAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the location field is routed here, and only while the place-search radio has given it
     * this listener.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.edt_location) {
            search(v);
        }

    }


    /**
     * Builds the multipart request for create, update and draft. Start and end date-time pairs go
     * through Util.stringToUTC and are split on the space; the end pair is sent as deadline and
     * deadline_time while end_date, end_time and date go empty, so the deadline and date arguments
     * are not sent. Address parts come from their fields. A request log is written when storage
     * permission is already held.
     */
    private void callServiceForAddEvent(String title, String address, String desc, String startDate, String startTime, String endDate, String endTime, String space, String contact, String date, String deadlineDate, String deadlineTime, String day) {

        Util.showProgress(this);

        StringBuilder requestLog = new StringBuilder("");
        requestLog.append("------------------------------Request Add Event---------------------------------------");
        requestLog.append("\nDate/Time - " + Util.getCurrentDate("yyyy-MM-dd HH:mm:ss") + "\n\n");


        HashMap<String, RequestBody> map = new HashMap<>();
        MultipartBody.Part fileMultipart = null;
        MediaType multipartType = MediaType.parse("multipart/form-data");

        // Only updates carry id, which names the record the server changes.
        if (requestType.equals("update")) {
            map.put("id", Util.getBody(eventId));
            requestLog.append("id - " + eventId + "\n");
        }

        // start_day is sent only when a start date was picked in this session, because day comes
        // from the weekDay field.
        if (!day.equals("")) {
            map.put("start_day", Util.getBody(day));
        }
        try {
            map.put("title", Util.getBody(title));
            requestLog.append("title - " + title + "\n");
            map.put("location", Util.getBody(address));
            requestLog.append("location - " + address + "\n");
            map.put("street", Util.getBody(edtStreet.getText().toString()));
            requestLog.append("street - " + edtStreet.getText().toString() + "\n");
            map.put("city", Util.getBody(edtCity.getText().toString()));
            requestLog.append("city - " + edtCity.getText().toString() + "\n");
            map.put("state", Util.getBody(edtState.getText().toString()));
            requestLog.append("state - " + edtState.getText().toString() + "\n");
            map.put("zip", Util.getBody(edtZip.getText().toString()));
            requestLog.append("zip - " + edtZip.getText().toString() + "\n");
            map.put("description", Util.getBody(desc));
            requestLog.append("description - " + desc + "\n");
            // For example a local start joined as yyyy-MM-dd 19:05 comes back from
            // Util.stringToUTC as a UTC date and time separated by one space, which the split
            // relies on.
            String utcStartdates = Util.stringToUTC(startDate + " " + startTime, "yyyy-MM-dd HH:mm");
            String[] startDatesplit = utcStartdates.split(" ");
            map.put("start_date", Util.getBody(startDatesplit[0]));
            requestLog.append("start_date - " + startDatesplit[0] + "\n");
            map.put("start_time", Util.getBody(startDatesplit[1]));
            requestLog.append("start_time - " + startDatesplit[1] + "\n");


            String utcEndDate = Util.stringToUTC(endDate + " " + endTime, "yyyy-MM-dd HH:mm");
            String[] splitEndDate = utcEndDate.split(" ");
            map.put("end_date", Util.getBody(""));
            map.put("end_time", Util.getBody(""));

            // The end date and time are sent as the deadline
            map.put("deadline", Util.getBody(splitEndDate[0]));
            map.put("deadline_time", Util.getBody(splitEndDate[1]));

            map.put("space", Util.getBody(space));
            requestLog.append("space - " + space + "\n");

            map.put("contact", Util.getBody(contact));
            requestLog.append("contact - " + contact + "\n");

            map.put("date", Util.getBody(""));
            requestLog.append("date - " + "" + "\n");
            // On update file_type goes only with a file, so stored media is described anew only
            // when media was set; new events send it every time, empty without media.
            if (requestType.equals("update")) {
                if (file != null) {
                    map.put("file_type", Util.getBody(fileType));
                    requestLog.append("file_type - " + fileType + "\n");
                }
            } else {
                map.put("file_type", Util.getBody(fileType));
                requestLog.append("file_type - " + fileType + "\n");
            }

            map.put("visiblity", Util.getBody(visibility));
            requestLog.append("visiblity - " + visibility + "\n");
        } catch (Exception e) {
            e.printStackTrace();
            Util.hideProgress();
            return;
        }


        // Without a file an empty-named file_file part is still sent, so the form carries that
        // field in every request.
        if (file != null) {
            requestLog.append("file_file - " + file.getName() + "\n");
            fileMultipart = MultipartBody.Part.createFormData("file_file", file.getName(), RequestBody.create(multipartType, file));
        } else {
            requestLog.append("file_file - " + "" + "\n");
            fileMultipart = MultipartBody.Part.createFormData("file_file", "", Util.getBody(""));
        }

        try {
            MyInterface apiInterface = RetrofitClient.getClient(context).create(MyInterface.class);

            Log.d("logged_request", requestLog + "");
            Call<AddEventResponse> responseCall = null;

            // An update opened with a from value posts to the add endpoint; other updates use the
            // update endpoint.
            if (requestType.equals("update")) {
                if (from != null && !from.equals("")){
                    responseCall = apiInterface.ADD_EVENT_RESPONSE_CALL(map, fileMultipart);
                    requestLog.append("\nApi name - " + "events" + "\n\n");
                } else{
                    responseCall = apiInterface.UPDATE_EVENT_RESPONSE_CALL(map, fileMultipart);
                }
            } else {
                responseCall = apiInterface.ADD_EVENT_RESPONSE_CALL(map, fileMultipart);
                requestLog.append("\nApi name - " + "events" + "\n\n");
            }

            // The log write is skipped, not requested, when storage permission is missing; any
            // exception is swallowed.
            try {
                if (checkWrtiePermission()) {
                    writeLog(requestLog + "");
                }
            } catch (Exception e) {
            }

            // A 401 logs the user out and returns. On a true status, a create with visibility 1 or
            // an update opened with from records the new eventId, adds the calendar entry and asks
            // about inviting; drafts and plain updates toast and close after 500 ms. A false
            // status only shows the server message.
            responseCall.enqueue(new Callback<AddEventResponse>() {
                @Override
                public void onResponse(Call<AddEventResponse> call, Response<AddEventResponse> response) {

                    StringBuilder responseLog = new StringBuilder("");

                    String rawResponse = response.raw().networkResponse().toString();
                    Log.d("raw_res", rawResponse + "");
                    responseLog.append(
                            "------------------------------" + "Response Add Event" + "---------------------------------------");
                    responseLog.append("\nDate/Time - " + Util.getCurrentDate("yyyy-MM-dd HH:mm:ss") + "\n\n");
                    responseLog.append("networkResponse - " + rawResponse);

                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    if (response.body() != null) {

                        responseLog.append("\ncodeBlock - " + "came into if block means response body is not null");

                        responseLog.append("\nbody - " + new Gson().toJson(response.body().getData()));
                        responseLog.append("\nmessage - " + new Gson().toJson(response.body().getMessage()));
                        AddEventResponse addEventResponse = response.body();
                        if (addEventResponse.isStatus()) {

                            if (requestType.equals("update")) {

                                if (from != null && !from.equals("")){
                                    // The response id replaces eventId before
                                    // addEventToGoogleCalendar stores the calendar mapping under
                                    // it.
                                    eventId = String.valueOf(response.body().getData().getId());
                                    addEventToGoogleCalendar(ActivityAddEvent.this.startDate, ActivityAddEvent.this.endDate, title, desc, address);
                                    Util.showMaterialDialogWithTwoButton(context,
                                            addEventResponse.getMessage(),
                                            "Do you want to invite friends?",(dialog, which) -> {

                                                Toast.makeText(context, addEventResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                                // Accepting opens the contact list for the new event
                                                // id and closes this screen; declining only closes
                                                // it.
                                                Intent intent = new Intent(context, ActivityContactsListForInvite.class);
                                                intent.putExtra("id", String.valueOf(addEventResponse.getData().getId()));
                                                intent.putExtra("from", "add");
                                                context.startActivity(intent);
                                                dialog.dismiss();
                                                finish();

                                            }, (dialog, which) -> {

                                                finish();
                                                dialog.dismiss();
                                            });
                                } else{
                                    Toast.makeText(context, addEventResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();

                                        }
                                    }, 500);

                                }


                            } else {
                                if (visibility.equals("2")) {
                                    Toast.makeText(context, addEventResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();

                                        }
                                    }, 500);

                                } else {
                                    eventId = String.valueOf(response.body().getData().getId());
                                    addEventToGoogleCalendar(ActivityAddEvent.this.startDate, ActivityAddEvent.this.endDate, title, desc, address);
                                    Util.showMaterialDialogWithTwoButton(context,
                                            addEventResponse.getMessage(),
                                            "Do you want to invite friends?",(dialog, which) -> {

                                                Toast.makeText(context, addEventResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                                Intent intent = new Intent(context, ActivityContactsListForInvite.class);
                                                intent.putExtra("id", String.valueOf(addEventResponse.getData().getId()));
                                                intent.putExtra("from", "add");
                                                // guestList is set only in the past flow and is null
                                                // otherwise.
                                                intent.putExtra("guestList", (Serializable) guestList);
                                                context.startActivity(intent);
                                                dialog.dismiss();
                                                finish();

                                            }, (dialog, which) -> {

                                                finish();
                                                dialog.dismiss();
                                            });
                                }
                            }

                        } else {
                            Toast.makeText(context, addEventResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        responseLog.append("codeBlock - " + "came into else block means response body is null");
                    }


                    Util.hideProgress();


                    try {
                        if (checkWrtiePermission()) {
                            writeLog(responseLog + "\n\n\n\n\n");
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<AddEventResponse> call, Throwable t) {
                    // Network failures hide progress and show the generic server error; the form
                    // stays filled so the user can retry.
                    Util.hideProgress();
                    t.printStackTrace();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Non-cancellable dialog with INVITE and Later buttons; the caller supplies both handlers.
     */
    public static void showAlertBoxWithYesNo(Context ctx, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {

        String positive = "INVITE";
        String negative = "Later";

        new android.app.AlertDialog.Builder(ctx).setCancelable(false).setMessage(message).setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener).show();

    }

    /**
     * Posts event_id as a form map and, on a true status, fills the form through
     * handleEventDetailResponse. Without a connection it only toasts and the edit form stays at
     * its defaults; a null body is ignored after progress is hidden.
     */
    private void serviceCallForEventDetail(String eventId) {

        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("event_id", eventId);

            MyInterface apiInterface = RetrofitClient.getClient(context).create(MyInterface.class);
            Call<EventDetailResponse> responseCall = apiInterface.EVENT_DETAIL_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject));
            responseCall.enqueue(new Callback<EventDetailResponse>() {
                @Override
                public void onResponse(Call<EventDetailResponse> call, Response<EventDetailResponse> response) {
                    Util.hideProgress();

                    // 401 logs out before the body is read.
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    EventDetailResponse eventDetailResponse = response.body();
                    if (eventDetailResponse != null) {
                        if (eventDetailResponse.isStatus()) {
                            handleEventDetailResponse(eventDetailResponse);
                        } else {
                            Toast.makeText(context, eventDetailResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<EventDetailResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reverse-geocodes up to ten addresses and returns null both for an empty list and on
     * IOException, so callers never receive an empty list.
     */
    private List<Address> getInfo(Context context, double latitude, double longitude) {
        List<Address> addresses = null;
        Geocoder gcd = new Geocoder(context, Locale.getDefault());

        try {
            addresses = gcd.getFromLocation(latitude, longitude, 10);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (addresses != null && !addresses.isEmpty()) {
            return addresses;

        }
        return null;
    }


    /**
     * Returns at most one address for the name, or null on no match or IOException; that is why
     * handleLocationIntent can read index 0 after only a null check.
     */
    private List<Address> getInfoByName(Context context, String locationName) {
        List<Address> addresses = null;
        Geocoder gcd = new Geocoder(context, Locale.getDefault());

        try {
            addresses = gcd.getFromLocationName(locationName, 1);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (addresses != null && !addresses.isEmpty()) {
            return addresses;

        }
        return null;
    }

    /**
     * Uses an English geocoder and returns the first non-null postal code among the results, or
     * null when none has one; the empty string is used internally to mean not found.
     */
    private String getPostalCode(double lati, double longi) {
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        String postalCode = "";
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lati, longi, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            String address = addresses.get(0).getAddressLine(0) + ","
                    + addresses.get(0).getSubAdminArea();
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();


            for (int i = 0; i < addresses.size(); i++) {
                Address mAddress = addresses.get(i);
                String code = mAddress.getPostalCode();
                if (code != null) {
                    postalCode = code;
                    break;

                }
            }


        }
        if (postalCode.equals("")) {
            return null;
        }
        return postalCode;
    }

    /**
     * Inserts a device calendar entry into the calendar found by getGoogleId and records the new
     * row id against eventId in the local DB, where later updates and deletes look it up. Times
     * join the given dates with the startTime and endTime fields as yyyy-MM-dd HH:mm. A missing
     * write permission returns quietly; -1 or any failure shows the sync toast.
     */
    public void addEventToGoogleCalendar(String eventStartDate, String eventEndDate, String title, String description, String location) {

        ContentValues values = new ContentValues();

        try {
            long calendarID = googleId;
            if (calendarID == -1) {

                Toast.makeText(context, "Problem while adding event to calender, You have to activate calender sync with your google account from settings.", Toast.LENGTH_LONG).show();
                return;
            }
            long startDateCalender = Util.getLongFromStringDate(eventStartDate + " " + startTime, "yyyy-MM-dd HH:mm");
            values.put(CalendarContract.Events.DTSTART, startDateCalender);
            long endDateCalender;
            if (!TextUtils.isEmpty(eventEndDate)) {
                endDateCalender = Util.getLongFromStringDate(eventEndDate + " " + endTime, "yyyy-MM-dd HH:mm");
                values.put(CalendarContract.Events.DTEND, endDateCalender);
            } else {
                // With no end date the entry lasts 60 * 60 * 12 * 1000 ms, that is 43,200,000 ms
                // or twelve hours after the start.
                values.put(CalendarContract.Events.DTEND, startDateCalender + (60 * 60 * 12 * 1000));
            }
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.CALENDAR_ID, calendarID);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            values.put(CalendarContract.Events.ORGANIZER, SharedPref.getFirstName(context));

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

                return;
            }

            //Id of the inserted event
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            // The provider's insert Uri ends with the new row id, which becomes the key stored for
            // eventId.
            long eventID = Long.valueOf(uri.getLastPathSegment());
            db.insertEvent(String.valueOf(eventID), eventId);
            db.showAllData();
            Log.i("adding event to Cal: ", String.valueOf(eventId));
        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(context, "Problem while adding event to calender, You have to activate calender sync with your google account from settings.", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Runs the permission flow again and on grant ensures the log folder exists before appending;
     * callers invoke it only after checkWrtiePermission returns true.
     */
    void writeLog(String data) {
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        createFile();
                        writeToFile(data, context);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage("please give write storage permission.")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Storage is requested up front outside the past flow; the outcome is only logged.
     */
    void askWritePermission() {
        TedPermission.with(context)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Log.d("permission", "granted");
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Log.d("permission", "denied");
                    }
                })
                .setDeniedMessage("please give write storage permission.")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }


    /**
     * Creates the HappyHello folder under internal files and appends a blank separator to log.txt,
     * creating the file on first use; errors are printed.
     */
    public void createFile() {
        try {
            File root = new File(getFilesDir(), "HappyHello");
            root.mkdir();
            File newFile = new File(root, "log.txt");
            FileOutputStream fo = new FileOutputStream(newFile, true);
            fo.write("  \n\n".getBytes());
            fo.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends to the same log.txt and relies on createFile having made the folder; an IOException
     * is dropped silently.
     */
    private void writeToFile(String data, Context context) {
        try {
            File root = new File(context.getFilesDir(), "HappyHello");

            File newFile = new File(root, "log.txt");
            FileOutputStream fo = new FileOutputStream(newFile, true);
            fo.write(data.getBytes());
            fo.close();
        } catch (IOException e) {
        }
    }

    /**
     * Below Android M permissions are granted at install, so true is returned; from M on both read
     * and write storage must be granted.
     */
    public boolean checkWrtiePermission() {
        Boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return granted;
            } else {
                granted = true;
                return granted;
            }
        }
        return true;
    }


    /**
     * Fetches one page of the event's guests; only a true status stores them through
     * handleGuestApiResponse, and other outcomes leave guestList as it was.
     */
    private void serviceCallGuestList(String eventId, String page) {
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("event_id", eventId);
            jsonObject.put("page", page);

            MyInterface apiInterface = RetrofitClient.getClient(context).create(MyInterface.class);
            Call<GuestListResponse> responseCall = apiInterface.GUEST_LIST_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject));
            responseCall.enqueue(new Callback<GuestListResponse>() {
                @Override
                public void onResponse(Call<GuestListResponse> call, Response<GuestListResponse> response) {
                    Util.hideProgress();
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    GuestListResponse guestListResponse = response.body();
                    if (guestListResponse != null) {
                        if (guestListResponse.isStatus()) {
                            handleGuestApiResponse(guestListResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<GuestListResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Guests of the copied past event, forwarded to the invite screen after publishing; null until
     * the guest-list call succeeds.
     */
    List<GuestListResponse.DataBean.RecordBean> guestList;

    private void handleGuestApiResponse(GuestListResponse model) {
        guestList = model.getData().getRecord();
    }


}
