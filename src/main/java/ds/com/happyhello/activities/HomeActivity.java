/*
 * Runs the app's main screen: a left navigation drawer whose entries either swap a fragment into
 * frame_container or start another activity, plus header controls that other classes change
 * through public methods. On create it reads the stored update marker and the installed version,
 * then listens to a Firebase value and offers an update when a new version is published. Each
 * resume rebuilds the drawer list and its click listener from the login state, so signing in or
 * out changes the menu when the user returns. Activity results and permission results are passed
 * on to every attached fragment, and logout calls the server before clearing preferences and
 * restarting at the login screen.
 */
package ds.com.happyhello.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import ds.com.happyhello.App;
import ds.com.happyhello.R;
import ds.com.happyhello.adapters.DrawerItemAdapter;
import ds.com.happyhello.fragments.BaseFragment;
import ds.com.happyhello.fragments.BlockedUsersFragment;
import ds.com.happyhello.fragments.DraftEventsFragment;
import ds.com.happyhello.fragments.GroupsFragment;
import ds.com.happyhello.fragments.HomeFragment;
import ds.com.happyhello.fragments.HowItWorksFragment;
import ds.com.happyhello.fragments.PastEventsFragment;
import ds.com.happyhello.fragments.SettingsFragment;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.LogoutResponse;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import java.util.Arrays;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Response;

public class HomeActivity extends BaseActivity implements BaseFragment.BackHandlerInterface, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final int REQUEST_CHECK_SETTINGS = 1;
    private String[] drawerItemAfterLogin = {"Create Event", "Events", "Groups", "Past Events", "Event Drafts", "Blocked Users", "Settings", "More uses of happy Hello"};
    private String[] drawerItemBeforeLogin = {"Create Event", "Events", "Past Events", "Event Drafts", "Settings", "More uses of happy Hello"};
    /**
     * Paired with drawerItemAfterLogin by index; both hold eight entries.
     */
    private int[] drawerIconAfterLogin = {R.drawable.add_more, R.drawable.menu_event, R.drawable.menu_event, R.drawable.menu_past_event, R.drawable.menu_draft_event, R.drawable.profile, R.drawable.setting_icon_white, R.drawable.how_it_work};
    /**
     * Paired by index with drawerItemBeforeLogin; both hold six entries.
     */
    private int[] drawerIconBeforeLogin = {R.drawable.add_more, R.drawable.home_icon_white, R.drawable.menu_past_event, R.drawable.menu_draft_event, R.drawable.setting_icon_white, R.drawable.how_it_work};
    @BindView(R.id.listView)
    ListView drawerListView;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.imv_user_image)
    ImageView imvUserImage;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.drawer)
    DrawerLayout drawerLayout;
    /**
     * Set in onCreate, so it points at the most recently created instance and is what getActivity
     * returns.
     */
    public static HomeActivity activity;
    private View.OnClickListener rightBtnClickListener;
    private LinearLayout llTopView;
    private Fragment fragment;
    private DrawerItemAdapter adapter;
    private Context context;
    FirebaseDatabase database;
    /** Removed at onDestroy, so a destroyed activity is no longer told of new versions. */
    private ValueEventListener versionListener;
    /**
     * The version string stored the last time the update dialog was answered; checkAppVersion
     * compares the published version against it.
     */
    String lastSavedValue;
    double appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // Offers an update when the published version differs from the installed one and wasn't offered yet.
    private void checkAppVersion() {
        database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("android_update_me_current_version");
        myRef.addValueEventListener(versionListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Example: a published 2.2 with an installed 2.1 and a stored "2.1" passes both
                // tests and offers "2.2". A published 2.1 with a stored "2.1" matches the text and
                // shows nothing. The text check works because onUpdateNeeded stores
                // publishedVersion + "", which formats the same way as String.valueOf.
                double publishedVersion = dataSnapshot.getValue(Double.class);
                if (!lastSavedValue.equalsIgnoreCase(String.valueOf(publishedVersion)) && publishedVersion != appVersion)
                    onUpdateNeeded(publishedVersion + "");
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.w("firebase_error", "Failed to read value.", error.toException());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // versionListener is only assigned inside checkAppVersion, after database has been set, so
        // a non-null listener means database can be used here.
        if (versionListener != null)
            database.getReference("android_update_me_current_version").removeEventListener(versionListener);
    }

    public static HomeActivity getActivity() {
        return activity;
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void initView() {
        context = this;
        // Both values are read before checkAppVersion runs because its listener compares the
        // published version against them.
        lastSavedValue = SharedPref.getUpdateShown(context);
        appVersion = Double.parseDouble(Util.getAppVersion(this));
        checkAppVersion();
        llTopView = findViewById(R.id.ll_top_view);

        try {
            // A missing "GPS" extra leaves the flag false.
            App.isGpsEnabled = getIntent().getBooleanExtra("GPS", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setMenuClickListener(onMenuBtnClickListener);
        // The screen starts with the drawer shut and HomeFragment in frame_container, not added to
        // the back stack (false).
        drawerLayout.closeDrawers();
        fragment = new HomeFragment();
        showHeaderForHomeOnly();
        replaceFragment(fragment, false, R.id.frame_container);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    /**
     * These three flags choose the header buttons for this screen: a menu button, with no back or
     * right button.
     */
    @Override
    protected boolean isShowBackButton() {
        return false;
    }

    @Override
    protected boolean isShowMenuButton() {
        return true;
    }

    @Override
    protected boolean isShowRightButton() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every return to this screen, not only on first creation.
        App.minOrderAmount = "";
        // An empty auth token means the user is signed out. The adapter and listener are always
        // swapped together so that each click position indexes the array the list was built from.
        if (SharedPref.getAuthToken(this).equals("")) {
            adapter = new DrawerItemAdapter(this, drawerItemBeforeLogin, drawerIconBeforeLogin);
            drawerListView.setAdapter(adapter);
            drawerListView.setOnItemClickListener(beforeLoginItemClickListener);
        } else {
            adapter = new DrawerItemAdapter(this, drawerItemAfterLogin, drawerIconAfterLogin);
            drawerListView.setAdapter(adapter);
            drawerListView.setOnItemClickListener(afterLoginItemClickListener);
        }
    }

    /**
     * Toggles the left drawer with the same logic as openOrCloseDrawer; this one is installed as
     * the header's menu-button handler.
     */
    private View.OnClickListener onMenuBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    };

    public void openOrCloseDrawer() {

        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Stores the listener and installs it on rrSearch at once, so a later call replaces the
     * earlier handler.
     */
    public void setHeaderRightBtnClickListener(View.OnClickListener click) {
        rightBtnClickListener = click;
        rrSearch.setOnClickListener(rightBtnClickListener);
    }

    public void setHeaderName(String headerName) {
        tvTitle.setText(headerName);
    }

    /**
     * Sets the header title, closes the drawer and swaps the fragment. isFromBottomMenu is passed
     * straight on to replaceFragment.
     */
    public void setDrawer(String itemname, Fragment fragment, boolean isFromBottomMenu) {
        tvTitle.setText(itemname);
        drawerLayout.closeDrawers();
        replaceFragment(fragment, isFromBottomMenu, R.id.frame_container);
    }

    /**
     * Unlike setDrawer, this leaves the title unchanged and does not close the drawer.
     */
    public void setDrawerFromOutside(Fragment fragment, boolean isFromBottomMenu) {
        replaceFragment(fragment, isFromBottomMenu, R.id.frame_container);
    }

    /**
     * Position indexes drawerItemAfterLogin. This holds only because onResume installs this
     * listener together with an adapter built from that array, and beforeLoginItemClickListener
     * passes the position of its label in that array.
     */
    private AdapterView.OnItemClickListener afterLoginItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Entries are matched by label, ignoring case, so changing a label in
            // drawerItemAfterLogin without changing the string here makes that entry do nothing
            // when tapped.
            if (drawerItemAfterLogin[position].equalsIgnoreCase("Create Event")) {
                showHeaderForAll();
                startActivity(new Intent(context, ActivityAddEvent.class));
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (drawerItemAfterLogin[position].equalsIgnoreCase("Events")) {
                showHeaderForHomeOnly();
                fragment = new HomeFragment();
                setDrawer("EVENTS", fragment, false);
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (drawerItemAfterLogin[position].equalsIgnoreCase("Groups")) {
                // showHeaderForAll runs after showHeaderForHomeOnly, so the Groups screen ends up
                // with the title shown and icnRight hidden.
                showHeaderForHomeOnly();
                fragment = new GroupsFragment();
                showHeaderForAll();
                setDrawer("Groups", fragment, false);
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (drawerItemAfterLogin[position].equalsIgnoreCase("Past Events")) {
                showHeaderForAll();
                fragment = new PastEventsFragment();
                setDrawer("PAST EVENTS", fragment, false);
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (drawerItemAfterLogin[position].equalsIgnoreCase("Event Drafts")) {
                showHeaderForAll();
                fragment = new DraftEventsFragment();
                setDrawer("EVENT DRAFTs", fragment, false);
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (drawerItemAfterLogin[position].equalsIgnoreCase("Profile")) {
                Intent intent = new Intent(context, ActivityProfile.class);
                intent.putExtra("title", "PROFILE");
                intent.putExtra("from", "PROFILE");
                startActivity(intent);
            } else if (drawerItemAfterLogin[position].equalsIgnoreCase("Contacts")) {
                startActivity(new Intent(context, ActivityHappyHelloContacts.class));
            } else if (drawerItemAfterLogin[position].equalsIgnoreCase("Settings")) {
                showHeaderForAll();
                fragment = new SettingsFragment();
                setDrawer("SETTINGS", fragment, false);
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (drawerItemAfterLogin[position].equalsIgnoreCase("Blocked Users")) {
                showHeaderForAll();
                fragment = new BlockedUsersFragment();
                setDrawer("BLOCKED USERS", fragment, false);
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (drawerItemAfterLogin[position].equalsIgnoreCase("More uses of happy Hello")) {
                showHeaderForAll();
                fragment = new HowItWorksFragment();
                setDrawer("MORE USES OF HAPPY HELLO", fragment, false);
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (drawerItemAfterLogin[position].equalsIgnoreCase("Logout")) {
                logoutDailog();
            }
        }
    };

    private AdapterView.OnItemClickListener beforeLoginItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Events is handled here with a null title instead of "EVENTS".
            if (drawerItemBeforeLogin[position].equalsIgnoreCase("Events")) {
                showHeaderForHomeOnly();
                fragment = new HomeFragment();
                setDrawer(null, fragment, false);
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (drawerItemBeforeLogin[position].equalsIgnoreCase("Login")) {
                showHeaderForAll();
                fragment = new HomeFragment();
                setDrawer("LOGIN", fragment, false);
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (drawerItemBeforeLogin[position].equalsIgnoreCase("Settings")) {
                showHeaderForAll();
                fragment = new SettingsFragment();
                setDrawer("SETTINGS", fragment, false);
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                // The other entries open as they do for a signed-in user.
                afterLoginItemClickListener.onItemClick(parent, view, Arrays.asList(drawerItemAfterLogin).indexOf(drawerItemBeforeLogin[position]), id);
            }
        }
    };

    public void hideRightButton() {
        rrSearch.setVisibility(View.GONE);
    }

    public void hideRightImage() {
        icnRight.setVisibility(View.GONE);
    }

    /**
     * The title is visible in both header modes; only icnRight differs, shown on the home layout
     * and hidden on the others.
     */
    private void showHeaderForHomeOnly() {
        tvTitle.setVisibility(View.VISIBLE);
        icnRight.setVisibility(View.VISIBLE);
    }

    private void showHeaderForAll() {
        tvTitle.setVisibility(View.VISIBLE);
        icnRight.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every attached fragment gets the result, whatever its request code, so each fragment
        // must ignore codes it did not send.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Like onActivityResult, the result goes to every attached fragment, which must filter by
        // requestCode.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Only the Yes button starts the logout call; No just closes the dialog.
     */
    private void logoutDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getResources().getString(R.string.txt_are_you_sure_want_to_logout));
        builder.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callLogout();

            }
        });

        builder.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void callLogout() {
        // Without a connection the user gets a toast and no progress dialog is shown, so nothing
        // needs hiding afterwards.
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        try {
            RetrofitClient.getClient(context).create(MyInterface.class).LOGOUT_RESPONSE_CALL().enqueue(new retrofit2.Callback<LogoutResponse>() {
                @Override
                public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                    Util.hideProgress();
                    // A 401 means the session is already rejected, so Util.logout handles it and
                    // none of the normal logout steps below run.
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    if (response != null) {
                        LogoutResponse logoutResponse = response.body();
                        if (logoutResponse != null) {
                            if (logoutResponse.isStatus()) {
                                // Removes the launcher badge count and sets it to zero.
                                ShortcutBadger.removeCount(context);
                                ShortcutBadger.applyCount(context, 0);
                                // Keep device-level values across the logout wipe.
                                String fcmTocken = SharedPref.getFcmToken(context);
                                String countryCode=SharedPref.getString("COUNTRY_CODE");
                               String updateShown= SharedPref.getUpdateShown(context);
                                // clearAll wipes every preference; the saved update marker,
                                // country code and FCM token are then written back. Keeping the
                                // update marker stops the same version being offered again after
                                // the next sign-in.
                                SharedPref.clearAll();
                                SharedPref.setUpdateShown(context, updateShown);
                                SharedPref.saveValue("COUNTRY_CODE",countryCode);
                                SharedPref.setFcmToken(context, fcmTocken);
                                // Writes an empty token, which onResume reads as signed out.
                                SharedPref.setAuthToken(context, "");
                                Intent intent = new Intent(context, ActivityLogin.class);
                                // NEW_TASK together with CLEAR_TASK removes this activity and
                                // everything below it, so Back from the login screen cannot return
                                // to the signed-in screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                Toast.makeText(context, logoutResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LogoutResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    // Network failures only show a toast; the user stays signed in and preferences
                    // are left as they were.
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Covers an exception thrown while the call is being built or enqueued, so the
            // progress dialog opened above still gets hidden.
            e.printStackTrace();
            Util.hideProgress();
        }

    }

    /**
     * newVersion is saved whichever button is pressed, so each published version is offered at
     * most once until the stored value changes.
     */
    public void onUpdateNeeded(final String newVersion) {

        try {
            LovelyStandardDialog dialog = new LovelyStandardDialog(context);
            dialog.setTopColorRes(R.color.orange);
            dialog.setButtonsColorRes(R.color.orange);
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setTitle(R.string.dialog_title);
            dialog.setMessage(R.string.dialog_message);
            dialog.setPositiveButton(android.R.string.ok, v -> {
                navigateToPlayStore();
                dialog.dismiss();
                // In the lambda, this is the activity, which serves as the Context for the
                // preference write.
                SharedPref.setUpdateShown(this, newVersion);
            });
            dialog.setNegativeButton(android.R.string.no, v -> {
                dialog.dismiss();
                SharedPref.setUpdateShown(this, newVersion);
            });
            // Showing a dialog on a finishing activity can fail, so the dialog is skipped while
            // the activity is closing.
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigateToPlayStore() {
        final String appPackageName = getPackageName();
        try {
            // Tries the store app's market scheme first; if no installed app can open it,
            // ActivityNotFoundException is thrown and the store's web page is opened in a browser
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
