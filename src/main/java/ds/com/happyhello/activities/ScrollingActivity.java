/*
 * Shows one event fetched from the server and lets the viewer accept it, leave it, cancel it, edit
 * it or open its chat, depending on the event type passed in the launching intent. onCreate reads
 * the intent extras and wires the views, and every onResume refetches the event detail. That
 * callback fills the labels, chooses which bottom controls to show, then refreshes the launcher
 * badge count. Accepting inserts a row into the device calendar and records that row id against
 * the event id in the local DB; leaving or cancelling first deletes that row and mapping on a
 * background task, then calls the server. The calendar used for inserts is looked up once the
 * calendar permissions are granted and kept in googleId, which stays -1 until then.
 */
package ds.com.happyhello.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.andremion.counterfab.CounterFab;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ds.com.happyhello.R;
import ds.com.happyhello.database.DB;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.AcceptEventResponse;
import ds.com.happyhello.pojo.BadgeCountResponse;
import ds.com.happyhello.pojo.DeleteEventResponse;
import ds.com.happyhello.pojo.EventDetailResponse;
import ds.com.happyhello.pojo.NotAttendingResponse;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.TouchImageView;
import ds.com.happyhello.util.Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.TimeZone;

import me.leolin.shortcutbadger.ShortcutBadger;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the accept image, the accept row and the ignore button. Several
 * other views are also registered with this listener in initView, but their ids have no case in
 * onClick, so tapping them does nothing here.
 */
public class ScrollingActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private AppBarLayout appBar;
    private ImageView imgBack, imgWatch, imgWatchEnd, imgAccept, imageView;
    private TextView tvLeft, tvTime, tvLeftEnd, tvHostedBy, tvLocation, tvDetail, tvStartTime, tvEndTime, tvDeadlineTime, tvNotAttending, tvStreet, tvCity, tvState, tvZip, tvSeat, tvContact;
    private Button btnIgnore;
    private CollapsingToolbarLayout collapsingToolbar;
    private Context context;
    private RelativeLayout rrEndTime, rrDeadline, rrAccept, rrLocation, rrBottom, rrGuestList;
    private LinearLayout rrContact;
    private VideoView videoView;
    private RelativeLayout rrEverything, layoutNotAttending;
    private TextView tvStatus, tvStatusYouAcceptedThisEvent, tvStatusLongMessage;
    private LinearLayout layoutAccept, layoutEditCancleEvent, layoutNotAttendingWithTwoStatus;
    private ImageView imgPlay;
    private DB db;
    /**
     * Row id of the chosen calendar in the calendar provider. It stays -1 when READ_CALENDAR was
     * not granted or no calendar matched in getGoogleId, and addEventToGoogleCalendar refuses to
     * insert while it is -1.
     */
    private long googleId = -1;
    private CounterFab imgChat;
    /**
     * eventType, isSelf, eventName, eventId and remainingSeat come from the launching intent.
     * getStringExtra returns null for a missing extra, so the intent must supply "type" (and
     * "isSelf" for past events) or the equals calls made on them later throw.
     */
    private String eventType = "", hostNumber, isSelf, eventName, eventId, remainingSeat;
    private RelativeLayout rrHosted;
    private TextView tvDetailHeading;
    /**
     * fileType and url come from the detail response, and showDialog only opens a viewer when both
     * are non-empty. title, description, location, startDate and endDate are kept for the calendar
     * insert that runs when the event is accepted.
     */
    private String fileType = "", description, location, title, startDate, endDate, endTime, startTime, url = "";
    /**
     * Set to "past" only by bottomButtonShowHideManagement, and sent to the edit screen as its
     * "from" extra; otherwise it stays empty.
     */
    String from = "";
    private View divider;
    private CardView cardCancleEvent, cardEditEvent, cardPublishhEvent;
    /**
     * Last successful detail response, passed whole to the edit screen. It is null until the first
     * fetch succeeds.
     */
    private EventDetailResponse eventDetailResponse;
    /**
     * Local start and end date-times in the yyyy-MM-dd HH:mm:ss pattern. setDateTimeToLabels
     * assigns them and addEventToGoogleCalendar parses them back to milliseconds.
     */
    private String endDateForCalender, startDateForCalender, endTimeForCalender, startTimeForCalender;
    private FloatingActionButton fab;

    /**
     * Span placed on the contact heading by makeLinks. A tap opens the messaging app addressed to
     * hostNumber, and taps are ignored while that number is empty.
     */
    ClickableSpan numberClick = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(hostNumber))
                sendToDefaultMessageApp(hostNumber);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The super call keeps the platform link styling such as the underline; only the
            // colour is replaced with a fixed one.
            ds.setColor(Color.parseColor("#78a7cf"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        // Must run first: it assigns context, which the DB constructor and every later toast,
        // request and dialog use.
        initView();
        db = new DB(context);
        // The permission request is asynchronous. googleId is filled later, only if the user
        // grants both calendar permissions.
        checkReadCalenderPermission();
        setSupportActionBar(toolbar);
        try {
            eventId = getIntent().getStringExtra("id");
            eventName = getIntent().getStringExtra("name");
            eventType = getIntent().getStringExtra("type");
            isSelf = getIntent().getStringExtra("isSelf");
            remainingSeat = getIntent().getStringExtra("seat");
            // The seat label is set from the intent extra so it shows before the fetch returns,
            // and handleResponseEventDetail applies the same rules again. For example, "1" gives
            // "1 Seat Remaining", "3" gives "3 Seats Remaining" and "0" gives "No Seat Remaining".
            // A negative count leaves the label unchanged. A non-numeric value throws
            // NumberFormatException, which is caught below.
            if (!TextUtils.isEmpty(remainingSeat)) {
                if (Integer.parseInt(remainingSeat) > 0) {
                    tvSeat.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(remainingSeat) == 1) {
                        tvSeat.setText(remainingSeat + " Seat Remaining");
                    } else {
                        tvSeat.setText(remainingSeat + " Seats Remaining");
                    }
                } else if (Integer.parseInt(remainingSeat) == 0) {
                    tvSeat.setVisibility(View.VISIBLE);
                    tvSeat.setText("No Seat Remaining");
                }
            }
        } catch (Exception e) {
            // Any failure reading the extras is only logged, so the title and media click handlers
            // below are still set up.
            e.printStackTrace();

        }
        // The toolbar title uses the name from the intent; the title returned by the server is
        // kept only for the calendar entry.
        setEventTitle();
        handleClickOfImageOrVideo();
    }

    /**
     * Requests read and write calendar access together through TedPermission. On grant,
     * getGoogleId caches the calendar id. On denial nothing happens, so googleId stays -1 and a
     * later accept shows the calendar toast instead of inserting.
     */
    private void checkReadCalenderPermission() {
        try {
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    getGoogleId(ScrollingActivity.this);
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                }
            };
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("Please turn on permissions.")
                    .setPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                    .check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The detail is refetched every time the screen comes to the foreground, including right after
     * onCreate and after returning from the edit or chat screens, so the labels and unread count
     * follow the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        serviceCallForEventDetail(eventId);
    }

    /**
     * The thumbnail and the play icon open the same full-screen viewer.
     */
    private void handleClickOfImageOrVideo() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

    }

    /**
     * Picks the viewer from fileType. Before the first fetch both fileType and url are empty, so
     * taps do nothing; any other fileType value also does nothing.
     */
    private void showDialog() {
        if (!fileType.equals("") && !TextUtils.isEmpty(url)) {
            if (fileType.equals("image")) {
                showImageDialog(context, url);
            } else if (fileType.equals("video")) {
                showVideoDialog(context, url);
            }
        }
    }

    private void setEventTitle() {
        collapsingToolbar.setTitle(eventName);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Takes a View so it can be used as a click handler; it simply goes back.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Posts the event id and shows progress until the callback runs. A 401 logs out. A false
     * status shows the server message. On success the model is stored, the screen is filled, and
     * the badge request is chained so it starts only after this call's progress is hidden.
     */
    private void serviceCallForEventDetail(String eventId) {
        if (!Util.isInternetConnection(context)) {
            // Without a connection the method returns before showing progress, so there is nothing
            // to hide.
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", eventId);
            // enqueue runs the request off the main thread, and Retrofit delivers the callbacks on
            // the Android main thread, so the views can be touched inside them.
            RetrofitClient.getClient(context).create(MyInterface.class).EVENT_DETAIL_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<EventDetailResponse>() {
                @Override
                public void onResponse(Call<EventDetailResponse> call, Response<EventDetailResponse> response) {
                    Util.hideProgress();
                    // Checked before reading the body, because an error response has no parsed
                    // body.
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    EventDetailResponse model = response.body();
                    // A null body, such as from another non-success code, is dropped without a
                    // message; progress has already been hidden.
                    if (model != null) {
                        if (model.isStatus()) {
                            eventDetailResponse = model;
                            handleResponseEventDetail(model);
                            serviceCallForBadgeCount();
                        } else {
                            Toast.makeText(context, model.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<EventDetailResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    // Network or parse failures hide progress and show the generic server error.
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // The JSON build failed, so no request was sent; progress is hidden and the exception
            // text is shown.
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends an empty JSON body and sets the app's launcher badge to the count the server returns.
     * It uses the same connection check, progress, 401 and message handling as the detail call.
     */
    private void serviceCallForBadgeCount() {
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {
            RetrofitClient.getClient(context).create(MyInterface.class).BADGE_COUNT_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<BadgeCountResponse>() {
                @Override
                public void onResponse(Call<BadgeCountResponse> call, Response<BadgeCountResponse> response) {
                    Util.hideProgress();
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    BadgeCountResponse model = response.body();
                    if (model != null) {
                        if (model.isStatus()) {
                            if (model.getData() != null) {
                                // The badge update waits one second on a main-thread Handler.
                                // model can be captured because it is a local that is never
                                // reassigned.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShortcutBadger.applyCount(context, model.getData().getCount());
                                    }
                                }, 1000);
                            }
                        } else {
                            Toast.makeText(context, model.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BadgeCountResponse> call, Throwable t) {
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
     * Checks are made in order: "past" first, then "self", then the expiry flag, then "invited" or
     * "accepted". For example, an accepted event that has expired takes the expiry branch, so
     * neither the leave button nor the chat icon appears. isExpired is unboxed only in the last
     * branch, so a null flag throws only for other types.
     */
    private void bottomButtonShowHideManagement(Boolean isExpired) {
        if (eventType.equals("past")) {
            from = "past";
            hideEverything();
        } else if (eventType.equals("self")) {
            showGuestANdSTatus();
            imgChat.setVisibility(View.VISIBLE);
        } else {
            if (isExpired) {
                hideAllButtonsANdShowStatus();
            } else if (eventType.equals("invited")) {
                showAcceptAndIgnore();
            } else if (eventType.equals("accepted")) {
                showNotAttendingButtonAndStatus();
                imgChat.setVisibility(View.VISIBLE);
            }
            // This runs after the helper calls above, so for every non-past, non-self type both
            // status lines end up hidden, including the one hideAllButtonsANdShowStatus made
            // visible.
            rrGuestList.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.GONE);
            tvStatusYouAcceptedThisEvent.setVisibility(View.GONE);
        }
    }

    /**
     * Layout for events that already happened. The host keeps the edit row without the cancel card
     * and gets a guest-list button; anyone else sees the status line and the guest list row.
     */
    private void hideEverything() {
        rrGuestList.setVisibility(View.GONE);
        // isSelf must be non-null here; it comes straight from the intent extra.
        if (isSelf.equalsIgnoreCase("self")) {
            layoutEditCancleEvent.setVisibility(View.VISIBLE);
            cardCancleEvent.setVisibility(View.GONE);
            layoutAccept.setVisibility(View.GONE);
            tvStatusLongMessage.setVisibility(View.GONE);
            tvStatusYouAcceptedThisEvent.setVisibility(View.VISIBLE);
            tvStatusYouAcceptedThisEvent.setText("Status - This Event has already occured");
            divider.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            layoutNotAttendingWithTwoStatus.setVisibility(View.VISIBLE);
            layoutNotAttending.setVisibility(View.VISIBLE);
            tvNotAttending.setVisibility(View.VISIBLE);
            // The label text decides what tapping layoutNotAttending does; anything other than
            // "CANCEL" opens the guest list.
            tvNotAttending.setText("GUEST LIST");
        } else {
            layoutAccept.setVisibility(View.GONE);
            layoutNotAttendingWithTwoStatus.setVisibility(View.GONE);
            tvStatusYouAcceptedThisEvent.setVisibility(View.VISIBLE);
            tvStatusYouAcceptedThisEvent.setText("Status - This Event has already occured");
            divider.setVisibility(View.GONE);
            rrGuestList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For an invited event: shows the accept and ignore controls and hides the leave button and
     * status line.
     */
    private void showAcceptAndIgnore() {
        layoutAccept.setVisibility(View.VISIBLE);
        layoutNotAttendingWithTwoStatus.setVisibility(View.GONE);
        tvStatusYouAcceptedThisEvent.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
    }

    private void showNotAttendingButtonAndStatus() {
        layoutAccept.setVisibility(View.GONE);
        layoutNotAttendingWithTwoStatus.setVisibility(View.VISIBLE);
        tvStatusYouAcceptedThisEvent.setVisibility(View.GONE);
        // layoutNotAttending's click handler compares this exact text to choose leaving the event
        // over opening the guest list.
        tvNotAttending.setText("CANCEL");
        tvStatus.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * Used for expired events; the accept and leave controls are hidden.
     */
    private void hideAllButtonsANdShowStatus() {
        layoutAccept.setVisibility(View.GONE);
        layoutNotAttendingWithTwoStatus.setVisibility(View.GONE);
        tvStatusYouAcceptedThisEvent.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 into a byte stream, inserts the bitmap into
     * MediaStore under the title "Title" and returns the content Uri. insertImage returns null
     * when the insert fails.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * For events the viewer created: the bottom button becomes a guest-list button and the edit
     * and cancel row is shown. tvStatus gets its text here, but its visibility is left as the
     * layout set it.
     */
    private void showGuestANdSTatus() {
        layoutNotAttendingWithTwoStatus.setVisibility(View.VISIBLE);
        tvNotAttending.setText("GUEST LIST");
        tvStatusLongMessage.setVisibility(View.GONE);
        tvStatus.setText("Status - You created this event");
        layoutEditCancleEvent.setVisibility(View.VISIBLE);
    }

    /**
     * Expects a non-null data object in the model. The first block stores the fields that the
     * calendar insert on accept reads.
     */
    private void handleResponseEventDetail(EventDetailResponse model) {
        startDate = model.getData().getStart_date();
        startTime = model.getData().getStart_time();
        endDate = model.getData().getEnd_date();
        endTime = model.getData().getEnd_time();
        title = model.getData().getTitle();
        description = model.getData().getDescription();
        location = model.getData().getLocation();
        // The locals declared from here shadow the fields of the same names, so later uses of
        // description, location, startDate, startTime and remainingSeat in this method refer to
        // the locals.
        String description = model.getData().getDescription();
        String contact = model.getData().getContact();
        String location = model.getData().getLocation();
        String street = model.getData().getStreet();
        String city = model.getData().getCity();
        String state = model.getData().getState();
        String zip = model.getData().getZip();
        String startDate = model.getData().getStart_date();
        String startTime = model.getData().getStart_time();
        String deadline = model.getData().getDeadline();
        String deadlineTime = model.getData().getDeadline_time();
        String remainingSeat = model.getData().getRemain_seat();
        String msgUnreadCount = model.getData().getUnread_message();
        // The unread count must be a decimal integer string; null or other text throws inside the
        // response callback.
        imgChat.setCount(Integer.parseInt(msgUnreadCount));
        // Same seat rules as in onCreate, now using the server's count.
        if (!TextUtils.isEmpty(remainingSeat)) {
            if (Integer.parseInt(remainingSeat) > 0) {
                tvSeat.setVisibility(View.VISIBLE);
                if (Integer.parseInt(remainingSeat) == 1) {
                    tvSeat.setText(remainingSeat + " Seat Remaining");
                } else {
                    tvSeat.setText(remainingSeat + " Seats Remaining");
                }

            } else if (Integer.parseInt(remainingSeat) == 0) {
                tvSeat.setVisibility(View.VISIBLE);
                tvSeat.setText("No Seat Remaining");
            }

        }
        Boolean isExpire = model.getData().isExpire();
        url = model.getData().getFile();
        String user = model.getData().getUser();
        fileType = model.getData().getFileType();
        bottomButtonShowHideManagement(isExpire);
        // url must be non-null; an empty url leaves the media views as they were. Images load
        // straight through Picasso. Videos get a thumbnail read on a background task, with the
        // play icon shown over it.
        if (!url.equals("")) {
            if (fileType.equals("image")) {
                Picasso.with(context).load(url).placeholder(R.drawable.placeholder).into(imageView);
                imgPlay.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            } else if (fileType.equals("video")) {
                new setThumb(imageView).execute(url);
                imgPlay.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }

        }

        // contact must be non-null. When it is present, hostNumber is stored for the span and the
        // heading phrase becomes tappable; otherwise the whole contact row is hidden.
        if (!contact.equals("")) {
            rrContact.setVisibility(View.VISIBLE);
            tvContact.setText(contact);
            TextView tv = findViewById(R.id.tv_contact_heading);
            hostNumber = contact;
            // The heading view's text must contain this phrase, since makeLinks finds it by
            // indexOf.
            makeLinks(tv, new String[]{"Text host with questions"}, new ClickableSpan[]{numberClick});
        } else rrContact.setVisibility(View.GONE);

        tvDetail.setText(description);
        // An empty description hides the text, its heading and the divider under it.
        if (description.equals("")) {
            tvDetail.setVisibility(View.GONE);
            tvDetailHeading.setVisibility(View.GONE);
            findViewById(R.id.view_below_description).setVisibility(View.GONE);
        } else {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetailHeading.setVisibility(View.VISIBLE);
            findViewById(R.id.view_below_description).setVisibility(View.VISIBLE);
        }
        // Malformed date or time strings are caught here, so the location and host fields below
        // are still filled.
        try {
            // An end date/time, when the event has one, is shown and kept for the calendar entry.
            setDateTimeToLabels(startDate, startTime, endDate, endTime, deadline, deadlineTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Street, city, state and zip are always written, but the whole location row is hidden
        // when location is empty.
        tvLocation.setText(location);
        tvStreet.setText(street);
        tvCity.setText(city);
        tvState.setText(state);
        tvZip.setText(zip);

        if (location.equals("")) {
            rrLocation.setVisibility(View.GONE);
        } else {
            rrLocation.setVisibility(View.VISIBLE);
        }

        // The host line is hidden for the viewer's own events. Otherwise it shows the user name,
        // or the contact when the name is empty.
        if (eventType.equals("self")) {
            tvHostedBy.setVisibility(View.GONE);
            rrHosted.setVisibility(View.GONE);
        } else {
            tvHostedBy.setVisibility(View.VISIBLE);
            rrHosted.setVisibility(View.VISIBLE);
            tvHostedBy.setText(user.equals("") ? contact : user);
        }
    }

    /**
     * Each server date and time are joined with a space and passed through
     * Util.convertUTCtoLocalDate in the yyyy-MM-dd HH:mm:ss pattern. The result is reformatted to
     * dd MMM yyyy hh:mm a and prefixed with the weekday from Util.getWeekDayFromDate. The start
     * values must be non-null because they are trimmed.
     */
    private void setDateTimeToLabels(String startDateModel, String startTimeModel, String endDateModel, String endTimeModel, String deadlineDateModel, String deadlineTimeModel) {
        // The machine-pattern value is kept separately because addEventToGoogleCalendar parses it
        // back with that same pattern.
        startDateForCalender = Util.convertUTCtoLocalDate("yyyy-MM-dd HH:mm:ss", startDateModel.trim() + " " + startTimeModel.trim());
        String startDate = Util.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a", Util.convertUTCtoLocalDate("yyyy-MM-dd HH:mm:ss", startDateModel.trim() + " " + startTimeModel.trim()));
        String startDateTime = Util.getWeekDayFromDate(startDate) + " " + startDate;
        tvStartTime.setText(startDateTime);
        // The end block runs only for a non-empty end date. endTimeModel must then be non-null,
        // and endDateForCalender keeps its previous value when there is no end date.
        if (!TextUtils.isEmpty(endDateModel)) {
            String endDate = Util.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a", Util.convertUTCtoLocalDate("yyyy-MM-dd HH:mm:ss", endDateModel.trim() + " " + endTimeModel.trim()));
            String endDateTime = Util.getWeekDayFromDate(endDate) + " " + endDate;
            tvEndTime.setText(endDateTime);
            endDateForCalender = Util.convertUTCtoLocalDate("yyyy-MM-dd HH:mm:ss", endDateModel.trim() + " " + endTimeModel.trim());
        }

        // deadline_time is used only as a non-empty test; its text is never displayed. The label
        // is filled only when both parts are non-empty, while the row visibility below depends on
        // the date part alone.
        String deadlineDateTime = "";
        String deadline_time = "";
        // When deadlineDateModel is non-null, deadlineTimeModel must be non-null too, because it is
        // trimmed here; the caller wraps this in a try.
        if (deadlineDateModel != null) {
            deadlineDateTime = Util.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a", Util.convertUTCtoLocalDate("yyyy-MM-dd HH:mm:ss", deadlineDateModel.trim() + " " + deadlineTimeModel.trim()));
        }

        if (deadlineTimeModel != null) {
            if (!deadlineTimeModel.equals(""))
                deadline_time = ", " + Util.convertUTCtoLocal("HH:mm:ss", deadlineTimeModel);
        }
        if (!deadlineDateTime.equals("") && !deadline_time.equals("")) {
            String deadline = Util.getWeekDayFromDate(deadlineDateTime) + " " + deadlineDateTime;
            tvDeadlineTime.setText(deadline);
        }

        // Rows are hidden when their value is absent, so stale labels from an earlier fetch are
        // not shown.
        rrDeadline.setVisibility(deadlineDateTime.equals("") ? View.GONE : View.VISIBLE);
        rrEndTime.setVisibility(TextUtils.isEmpty(endDateModel) ? View.GONE : View.VISIBLE);
    }

    /**
     * Posts the event id to accept it. On success it adds the calendar entry, then after 500 ms
     * shows the server message and opens HomeActivity with the task cleared. That removes this
     * screen and the back stack behind it.
     */
    private void serviceCallForAcceptEvent(String eventId) {
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", eventId);
            RetrofitClient.getClient(context).create(MyInterface.class).ACCEPT_EVENT_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<AcceptEventResponse>() {
                @Override
                public void onResponse(Call<AcceptEventResponse> call, Response<AcceptEventResponse> response) {
                    Util.hideProgress();
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    AcceptEventResponse model = response.body();
                    if (model != null) {
                        if (model.isStatus()) {
                            // The insert runs synchronously on the main thread, before the delayed
                            // navigation, so the calendar row and its DB mapping exist before this
                            // screen is cleared.
                            addEventToGoogleCalendar(startDate, endDate, title, description, location);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ScrollingActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }, 500);
                        } else {
                            Toast.makeText(context, model.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<AcceptEventResponse> call, Throwable t) {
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
     * Posts the event id with the same request call used for accepting. On success it only
     * finishes this screen, without touching the calendar or the local DB.
     */
    private void serviceCallForIgnoreEvent(String eventId) {
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", eventId);
            RetrofitClient.getClient(context).create(MyInterface.class).ACCEPT_EVENT_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<AcceptEventResponse>() {
                @Override
                public void onResponse(Call<AcceptEventResponse> call, Response<AcceptEventResponse> response) {
                    Util.hideProgress();
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    AcceptEventResponse model = response.body();
                    if (model != null) {
                        if (model.isStatus()) {
                            finish();
                        } else {
                            Toast.makeText(context, model.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<AcceptEventResponse> call, Throwable t) {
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
     * Asks the server to delete the event. It is called from deleteAsynk's onPostExecute, so the
     * calendar row and its DB mapping are already gone. On success it shows the message, then
     * opens HomeActivity with the task cleared after 500 ms.
     */
    private void serviceCallForCancleEvent(String eventId) {
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", eventId);
            RetrofitClient.getClient(context).create(MyInterface.class).DELETE_EVENT_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<DeleteEventResponse>() {
                @Override
                public void onResponse(Call<DeleteEventResponse> call, Response<DeleteEventResponse> response) {
                    Util.hideProgress();
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    DeleteEventResponse model = response.body();
                    if (model != null) {
                        if (model.isStatus()) {
                            Toast.makeText(context, model.getMessage(), Toast.LENGTH_LONG).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }, 500);
                        } else {
                            Toast.makeText(context, model.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<DeleteEventResponse> call, Throwable t) {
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
     * Loads the image, resized to 600 by 300, into a Target that sets it as the collapsing toolbar
     * background. The placeholder and error drawables go to the Target callbacks, which ignore
     * them, so only a loaded bitmap changes the background.
     */
    private void setImage(String image) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                BitmapDrawable background = new BitmapDrawable(bitmap);
                collapsingToolbar.setBackgroundDrawable(background);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // keep a strong reference so the target is not garbage collected before loading finishes
        collapsingToolbar.setTag(target);

        Picasso.with(context).load(image).placeholder(R.drawable.placeholder).resize(600, 300).
                error(R.drawable.placeholder).into(target);
    }

    /**
     * Binds every view used by the screen and sets context first, because the DB and the click
     * handlers use it.
     */
    private void initView() {
        context = this;
        db = new DB(context);
        rrGuestList = findViewById(R.id.layout_not_attending1);
        // Sends "self" as the "from" extra only when the type equals "self" ignoring case; the
        // past test cannot change that result. Any other type, for example "invited", sends
        // "past".
        rrGuestList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityGuistList.class);
                intent.putExtra("id", eventId);
                if (!eventType.equals("past") && eventType.equalsIgnoreCase("self")) {
                    intent.putExtra("from", "self");
                } else {
                    intent.putExtra("from", "past");
                }

                startActivity(intent);
            }
        });
        imgBack = findViewById(R.id.img_back);
        imgChat = findViewById(R.id.img_chatt);
        toolbar = findViewById(R.id.toolbar);
        appBar = findViewById(R.id.app_bar);
        tvLeft = findViewById(R.id.tv_left);
        imgWatch = findViewById(R.id.img_watch);
        tvTime = findViewById(R.id.tv_time);
        tvLeftEnd = findViewById(R.id.tv_left_end);
        imgWatchEnd = findViewById(R.id.img_watch_end);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setOnClickListener(this);
        btnIgnore = findViewById(R.id.btn_ignore);
        btnIgnore.setOnClickListener(this);
        imgAccept = findViewById(R.id.img_accept);
        imgAccept.setOnClickListener(this);
        tvHostedBy = findViewById(R.id.tv_hosted_by);
        tvHostedBy.setOnClickListener(this);
        tvLocation = findViewById(R.id.tv_location);
        tvStreet = findViewById(R.id.tv_street);
        tvCity = findViewById(R.id.tv_city);
        tvState = findViewById(R.id.tv_state);
        tvZip = findViewById(R.id.tv_zip);
        tvLocation.setOnClickListener(this);
        tvDetail = findViewById(R.id.tv_detail);
        tvDetailHeading = findViewById(R.id.tv_description_heading);
        tvDetail.setOnClickListener(this);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvDeadlineTime = findViewById(R.id.tv_deadline_time);
        tvContact = findViewById(R.id.tv_contact);
        tvStartTime.setOnClickListener(this);
        tvEndTime = findViewById(R.id.tv_end_time);
        tvEndTime.setOnClickListener(this);
        rrEndTime = findViewById(R.id.rr_end_time);
        rrDeadline = findViewById(R.id.rr_deadline_time);
        rrAccept = findViewById(R.id.rr_accept);
        rrContact = findViewById(R.id.rr_contact);
        rrHosted = findViewById(R.id.rr_hosted_by);
        rrLocation = findViewById(R.id.rr_location);
        rrEverything = findViewById(R.id.bottom_rr);
        videoView = findViewById(R.id.video_view);
        imageView = findViewById(R.id.image_view);
        imgPlay = findViewById(R.id.img_play);
        tvStatus = findViewById(R.id.tv_status);
        layoutNotAttending = findViewById(R.id.layout_not_attending);
        layoutAccept = findViewById(R.id.layout_accept);
        rrBottom = findViewById(R.id.bottom_rr);
        tvNotAttending = findViewById(R.id.tv_not_attending);
        tvSeat = findViewById(R.id.tv_seat);
        imgAccept.setOnClickListener(this);
        rrAccept.setOnClickListener(this);
        rrEndTime.setOnClickListener(this);
        layoutAccept = findViewById(R.id.layout_accept);
        layoutNotAttendingWithTwoStatus = findViewById(R.id.layout_not_attending_with_two_status);
        layoutEditCancleEvent = findViewById(R.id.layout_edit_cancle_event);
        tvStatusYouAcceptedThisEvent = findViewById(R.id.tv_status_you_accepted_this_event);
        divider = findViewById(R.id.divider);
        tvStatusLongMessage = findViewById(R.id.tv_status_long_message);
        cardCancleEvent = findViewById(R.id.btn_cancle_event);
        cardEditEvent = findViewById(R.id.btn_edit_event);
        cardPublishhEvent = findViewById(R.id.layout_publish);
        // The label set by showNotAttendingButtonAndStatus is "CANCEL" only for accepted events,
        // so a tap either leaves the event (removing the calendar entry first) or opens the guest
        // list with the same "from" rule as the row above.
        layoutNotAttending.setOnClickListener(view -> {
            if (tvNotAttending.getText().equals("CANCEL")) {
                new deleteAsynkNotAttending().execute(eventId);

            } else {
                Intent intent = new Intent(context, ActivityGuistList.class);
                intent.putExtra("id", eventId);
                if (!eventType.equals("past") && eventType.equalsIgnoreCase("self")) {
                    intent.putExtra("from", "self");
                } else {
                    intent.putExtra("from", "past");
                }

                startActivity(intent);
            }
        });
    }


    /**
     * Removes the event's calendar row and DB mapping off the main thread, then sends the
     * not-attending request from onPostExecute on the main thread. execute must be given at least
     * one argument, since strings[0] is returned, but onPostExecute reads the eventId field
     * instead.
     */
    class deleteAsynkNotAttending extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Util.showProgress(context);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Exceptions thrown here are only logged, so the server request in onPostExecute
                // still runs.
                deleteEventFromGoogleCalendar();
                db.showAllData();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return strings[0];
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            serviceCallNotAttending();
        }
    }

    /**
     * Posts the event id to leave the event. On success it shows the message and opens
     * HomeActivity with the task cleared at once, without the 500 ms delay the other actions use.
     */
    private void serviceCallNotAttending() {
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", eventId);
            RetrofitClient.getClient(context).create(MyInterface.class).NOT_ATTENDING_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<NotAttendingResponse>() {
                @Override
                public void onResponse(Call<NotAttendingResponse> call, Response<NotAttendingResponse> response) {
                    Util.hideProgress();
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    if (response.body() != null) {
                        NotAttendingResponse model = response.body();
                        if (model != null) {
                            if (model.isStatus()) {
                                Toast.makeText(context, model.getMessage(), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                Toast.makeText(context, model.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        try {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<NotAttendingResponse> call, Throwable t) {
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
     * The accept image and the accept row both send the accept request. The ignore button only
     * goes back and sends nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_accept:
                serviceCallForAcceptEvent(eventId);
                break;
            case R.id.btn_ignore:
                onBackPressed();
                break;
            case R.id.rr_accept:
                serviceCallForAcceptEvent(eventId);
                break;
        }
    }

    /**
     * Asks for confirmation first; only YES starts deleteAsynk. There is no negative button, so
     * the dialog is closed with back or an outside tap.
     */
    public void callCancelEvent(View view) {
        new AlertDialog.Builder(context).setMessage("Are you sure you want to cancel this event?").setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new deleteAsynk().execute(eventId);

            }
        }).show();
    }

    /**
     * Hands the last detail response and the from value to the add-event screen. The model is null
     * before the first fetch succeeds, and from is empty unless the event is past.
     */
    public void callEditEvent(View view) {
        Intent intent = new Intent(context, ActivityAddEvent.class);
        intent.putExtra("model", eventDetailResponse);
        intent.putExtra("from", from);
        startActivity(intent);
    }


    /**
     * Opens the message thread for this event, passing its id and name.
     */
    public void sendToChat(View view) {
        Intent intent = new Intent(context, MessageThreadActivity.class);
        intent.putExtra("id", eventId);
        intent.putExtra("eventName", eventName);
        startActivity(intent);
    }

    /**
     * Reads a frame from the video URL on a background thread through Util.getVideoFrameFromVideo
     * and holds the target ImageView passed in.
     */
    class setThumb extends AsyncTask<String, String, Bitmap> {
        ImageView imageView;

        public setThumb(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Runs off the main thread, since reading a video frame from a URL can block.
            return Util.getVideoFrameFromVideo(strings[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // When no frame was read, the fallback loads the url field as it is at that moment,
            // not the argument given to execute.
            super.onPostExecute(bitmap);
            // The video's frame is shown when one was read.
            if (bitmap != null) imageView.setImageBitmap(bitmap);
            else Picasso.with(context).load(url).resize(600, 300).placeholder(R.drawable.splash_placeholder).into(imageView);
        }
    }

    /**
     * Opens a full-screen dialog that plays the video at url. Playback starts on its own once
     * prepared, which also hides the placeholder and shows the back icon. On completion a
     * play-again button appears, and back dismisses the dialog and pauses playback if possible.
     */
    private void showVideoDialog(Context context, String url) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.show();
        dialog.setCancelable(true);
        // Views can only be looked up after the content view is set, so every findViewById below
        // follows this call.
        dialog.setContentView(R.layout.video_dialog);

        VideoView videoView = dialog.findViewById(R.id.video_view);
        RelativeLayout placeholderPlay = dialog.findViewById(R.id.placeholderPlay);
        RelativeLayout placeholder = dialog.findViewById(R.id.placeholder);
        ImageView imgPlay = dialog.findViewById(R.id.imgPlay);
        ImageView imgBack = dialog.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (videoView.canPause()) {
                    videoView.pause();
                }

            }
        });

        videoView.setVideoURI(Uri.parse(url));
        // Puts the video surface above the dialog window so the video is visible; it also draws
        // over other views in the dialog.
        videoView.setZOrderOnTop(true);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                dialog.findViewById(R.id.btn_play_again).setVisibility(View.VISIBLE);
            }
        });

        dialog.findViewById(R.id.btn_play_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.start();
                dialog.findViewById(R.id.btn_play_again).setVisibility(View.GONE);
            }
        });

        // A tap on the placeholder starts playback by hand and hides it.
        placeholderPlay.setOnClickListener(view -> {
            videoView.start();
            placeholderPlay.setVisibility(View.GONE);
        });

        videoView.setOnPreparedListener(mp -> {
            mp.start();
            dialog.findViewById(R.id.placeholder).setVisibility(View.GONE);
            dialog.findViewById(R.id.imgBack).setVisibility(View.VISIBLE);
        });

    }

    /**
     * Opens a full-screen dialog with a zoomable TouchImageView and loads url into it, showing the
     * placeholder until the image arrives.
     */
    private void showImageDialog(Context context, String url) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.image_dialog);

        TouchImageView img = dialog.findViewById(R.id.img);
        ImageView imgBack = dialog.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Picasso.with(context).load(url).placeholder(R.drawable.placeholder).into(img);

    }

    /**
     * An sms: URI with ACTION_VIEW opens the messaging app addressed to the number. The sms_body
     * extra fills in "RE: " plus the event name and a full stop.
     */
    private void sendToDefaultMessageApp(String number) {
        String message = "RE: " + eventName + ".";
        Intent mmsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
        mmsIntent.putExtra("sms_body", message);
        startActivity(mmsIntent);
    }

    /**
     * Attaches each span to the first occurrence of its phrase in the view's current text.
     * clickableSpans must hold at least as many entries as links. A phrase that is absent gives
     * indexOf -1, and setSpan then throws. For example, in "Tap: Text host with questions" the
     * phrase starts at 5 and the span covers 5 to 29.
     */
    public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];
            int startIndexOfLink = textView.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod routes touches to the ClickableSpans; without it the phrase would be
        // styled but not tappable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Same background calendar cleanup as deleteAsynkNotAttending, followed on the main thread by
     * the server cancel request for the eventId field.
     */
    class deleteAsynk extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Util.showProgress(context);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                deleteEventFromGoogleCalendar();
                db.showAllData();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return strings[0];
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            serviceCallForCancleEvent(eventId);
        }
    }

    /**
     * Walks every row the events provider returns. For each row it deletes the calendar row whose
     * id the local DB stored for this eventId; the id comes from that lookup, not from the cursor.
     * Then the DB mapping is removed. Any exception, such as a null cursor or a non-numeric stored
     * id, is logged and skips the remaining steps, including db.deleteEvent.
     */
    public void deleteEventFromGoogleCalendar() {
        try {
            Uri l_eventUri = Uri.parse("content://com.android.calendar/events");
            Cursor l_managedCursor = this.getContentResolver()
                    .query(l_eventUri, null, null, null, null);
            while (l_managedCursor.moveToNext()) {
                Uri eventUri = ContentUris.withAppendedId(l_eventUri, Long.parseLong(db.getGoogleId(eventId).getGoogleId()));
                this.getContentResolver().delete(eventUri, null, null);
            }
            l_managedCursor.close();
            db.deleteEvent(eventId);
            db.showAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a calendar event and inserts it into the calendar googleId points at. The start comes
     * from startDateForCalender, not from startDateText. endDateText is only tested for emptiness:
     * when it is non-empty the end comes from endDateForCalender; otherwise the end is start plus
     * 1000*60*60*12 = 43,200,000 ms, twelve hours.
     */
    public void addEventToGoogleCalendar(String startDateText, String endDateText, String title, String descriptionText, String locationText) {
        long startMillis = 0;
        long endMillis = 0;

        ContentValues values = new ContentValues();
        try {
            // Checked first, so without a chosen calendar nothing is inserted and only the toast
            // appears.
            if (googleId == -1) {
                Toast.makeText(context, "Problem while adding event to calender, You have to activate calender sync with your google account from settings.", Toast.LENGTH_LONG).show();
                return;
            }

            startMillis = Util.getLongFromStringDate(startDateForCalender, "yyyy-MM-dd HH:mm:ss");
            values.put(CalendarContract.Events.DTSTART, startMillis);
            if (!TextUtils.isEmpty(endDateText))
                endMillis = Util.getLongFromStringDate(endDateForCalender, "yyyy-MM-dd HH:mm:ss");
            else endMillis = startMillis + 1000 * 60 * 60 * 12;// add 12 hour
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.CALENDAR_ID, googleId);
            // Times are stored as epoch milliseconds, with the device's default zone as the event
            // time zone.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.DESCRIPTION, descriptionText);
            values.put(CalendarContract.Events.EVENT_LOCATION, locationText);
            // The organizer is the first name kept in SharedPref.
            values.put(CalendarContract.Events.ORGANIZER, SharedPref.getFirstName(context));
            // Without write permission the method returns silently, so no DB mapping is stored and
            // a later leave or cancel finds nothing to delete.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            // The returned URI ends with the new row id. A null URI makes the next line throw,
            // which lands in the catch and shows the toast.
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            long calendarEventId = Long.parseLong(uri.getLastPathSegment());
            // calendarEventId is the calendar row id; this.eventId is the server event id.
            // The pair is stored so deleteEventFromGoogleCalendar can later find the calendar row
            // for this event.
            db.insertEvent(String.valueOf(calendarEventId), this.eventId);
            // The mapping just stored, calendar row id to server event id, is what
            // deleteEventFromGoogleCalendar looks up.
            db.showAllData();
            Log.i("adding event to Cal: ", "" + this.eventId);
        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(context, "Problem while adding event to calender, You have to activate calender sync with your google account from settings.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns -1 without READ_CALENDAR. Otherwise it queries visible calendars in ascending _ID
     * order and assigns googleId for every row whose NAME column contains the mail-domain text, so
     * the last match wins. For example, with matching ids 3 and 7, the result is 7. With no match
     * the field keeps its earlier value, which is what this method returns.
     */
    private long getGoogleId(Context context) {

        // Column positions here must match the cursor reads below: index 0 is the id and index 1
        // is the name.
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,                           // 0
                CalendarContract.Calendars.NAME,                         // 1
                CalendarContract.Calendars.ACCOUNT_NAME,                  // 2
                CalendarContract.Calendars.ACCOUNT_TYPE,                  // 3
        };

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        } else {

            try {
                Cursor cursor = context.getContentResolver()
                        .query(CalendarContract.Calendars.CONTENT_URI, projection, CalendarContract.Calendars.VISIBLE + " = 1",
                                null, CalendarContract.Calendars._ID + " ASC");
                // moveToFirst is false for an empty result, so the loop body is skipped and
                // googleId is unchanged.
                if (cursor.moveToFirst()) {
                    do {
                        long id = cursor.getLong(0);
                        String displayName = cursor.getString(1);
                        // The value in displayName comes from the NAME column, not a display-name
                        // column.
                        if (!TextUtils.isEmpty(displayName) && displayName.contains("@gmail.com")) {
                            googleId = id;
                        }

                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The caller in the permission listener ignores this return value; later code reads
            // the googleId field set above.
            return googleId;
        }

    }

}
