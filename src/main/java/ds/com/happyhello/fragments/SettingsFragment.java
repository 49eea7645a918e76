/*
 * Shows the settings screen: six rows that open the profile, contacts, privacy policy and terms
 * screens, or confirm logout or account deactivation. onViewCreated sets the host's header title,
 * routes every row click to onClick and hides the logout row when no auth token is stored. Logout
 * and deactivate each go through a dialog, then a connectivity check, then an enqueued network
 * call. That call's callback either hands a 401 to Util.logout, or on a successful status wipes
 * stored preferences except a few kept values and restarts at the slider screen.
 */
package ds.com.happyhello.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivityHappyHelloContacts;
import ds.com.happyhello.activities.ActivityPrivacyPolicy;
import ds.com.happyhello.activities.ActivityProfile;
import ds.com.happyhello.activities.ActivitySliderAfterSplash;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.LogoutResponse;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The row fields are written directly by SettingsFragment$$ViewBinder in the same package, so they
 * must stay non-private.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.rr_profile) RelativeLayout rrProfile;
    @BindView(R.id.rr_contacts) RelativeLayout rrContacts;
    @BindView(R.id.rr_privacy) RelativeLayout rrPrivacy;
    @BindView(R.id.rr_terms) RelativeLayout rrTerms;
    @BindView(R.id.rr_logout) RelativeLayout rrLogout;
    @BindView(R.id.rr_deactivate) RelativeLayout rrDeactivate;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * The cast means this fragment only works when hosted by HomeActivity; any other host throws
     * ClassCastException here.
     */
    private void initView(View view) {
        ((HomeActivity) getActivity()).setHeaderName("Settings");

        rrProfile.setOnClickListener(this);
        rrContacts.setOnClickListener(this);
        rrPrivacy.setOnClickListener(this);
        rrTerms.setOnClickListener(this);
        rrLogout.setOnClickListener(this);
        rrDeactivate.setOnClickListener(this);

        // The logout row is visible only while a non-empty auth token is stored; a successful
        // logout writes an empty token, so the row is hidden the next time this view is built.
        if (!SharedPref.getAuthToken(getActivity()).equals("")){
            rrLogout.setVisibility(View.VISIBLE);
        }else {
            rrLogout.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_settings;
    }

    /**
     * Every row uses this fragment as its listener, so the switch picks the action by the clicked
     * view's id; any id not listed does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rr_profile:
                Intent intent = new Intent(getContext(), ActivityProfile.class);
                intent.putExtra("title", "PROFILE");
                intent.putExtra("from", "PROFILE");
                startActivity(intent);
                break;
            case R.id.rr_contacts:
                startActivity(new Intent(getContext(), ActivityHappyHelloContacts.class));
                break;
            // Privacy and terms open the same activity; only the title extra tells them apart.
            case R.id.rr_privacy:
                Intent privacyIntent = new Intent(getContext(), ActivityPrivacyPolicy.class);
                privacyIntent.putExtra("title", "Privacy Policy");
                startActivity(privacyIntent);

                break;
            case R.id.rr_terms:
                Intent termsIntent = new Intent(getContext(), ActivityPrivacyPolicy.class);
                termsIntent.putExtra("title", "Terms of Use");
                startActivity(termsIntent);
                break;
            // Logout and deactivate never call the server straight away; each first asks for
            // confirmation.
            case R.id.rr_logout:
                logoutDailog();
                break;
            case R.id.rr_deactivate:
                deactivateDailog();
                break;
        }
    }

    /**
     * Yes calls callLogout; No only closes the dialog and leaves all state unchanged.
     */
    private void logoutDailog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getResources().getString(R.string.txt_are_you_sure_want_to_logout));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callLogout();
            }
        });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * Without connectivity it only shows a toast and makes no call. Otherwise it shows the
     * progress indicator before enqueueing, and each exit path (response, failure, or an exception
     * while building the call) hides it again.
     */
    private void callLogout() {
        if (!Util.isInternetConnection(getContext())) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
        } else {
            Util.showProgress(getActivity());
            try {
                MyInterface api = RetrofitClient.getClient(getContext()).create(MyInterface.class);
                // Held for the callbacks, which may run after this fragment is detached.
                final Context context = getActivity();
                // enqueue runs the request in the background and delivers the callback later, so
                // this method returns before the outcome is known.
                api.LOGOUT_RESPONSE_CALL().enqueue(new Callback<LogoutResponse>() {
                    @Override
                    public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                        Util.hideProgress();
                        // A 401 is handed to Util.logout instead of going through this fragment's
                        // own clean-up below.
                        if (response.code() == 401) {
                            Util.logout(context);
                        }
                        else {
                            if (response != null) {
                                LogoutResponse logoutResponse = response.body();
                                if (logoutResponse != null) {
                                    // A body whose status is false stays on this screen and shows
                                    // the server's message; a missing body does nothing beyond
                                    // hiding the progress indicator.
                                    if (logoutResponse.isStatus()) {
                                        ShortcutBadger.removeCount(context);
                                        // clearAll below erases every preference, so the FCM
                                        // token, update-shown flag and country code are read first
                                        // and written back after it; all other stored values are
                                        // lost. For example, a stored country code survives logout
                                        // while the old auth token does not.
                                        String token = SharedPref.getFcmToken(context);
                                        String updateShown = SharedPref.getUpdateShown(context);
                                        String code = SharedPref.getString("COUNTRY_CODE");
                                        SharedPref.clearAll();
                                        SharedPref.setFcmToken(context, token);
                                        // An empty auth token is what initView treats as logged
                                        // out.
                                        SharedPref.setAuthToken(context, "");
                                        SharedPref.setUpdateShown(context, updateShown);
                                        SharedPref.saveValue("COUNTRY_CODE", code);
                                        Intent intent = new Intent(context, ActivitySliderAfterSplash.class);
                                        // NEW_TASK with CLEAR_TASK starts the slider screen in a
                                        // fresh task and drops the existing task's activities, so
                                        // Back cannot return to the logged-in screens.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, logoutResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LogoutResponse> call, Throwable t) {
                        t.printStackTrace();
                        Util.hideProgress();
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // An exception thrown while building or enqueueing the call lands here and only
                // hides the progress indicator, with no message to the user.
                e.printStackTrace();
                Util.hideProgress();
            }
        }

    }

    /**
     * Same confirmation flow as logoutDailog, but Yes calls callDeactivate.
     */
    private void deactivateDailog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getResources().getString(R.string.txt_are_you_sure_want_to_deactivate));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callDeactivate();
            }
        });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * Follows callLogout step for step against DELETE_RESPONSE_CALL; the only difference is that
     * on success the server's message is shown before the clean-up.
     */
    private void callDeactivate() {
        if (!Util.isInternetConnection(getContext())) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
        } else {
            Util.showProgress(getActivity());
            try {
                MyInterface api = RetrofitClient.getClient(getContext()).create(MyInterface.class);
                // Held for the callbacks, which may run after this fragment is detached.
                final Context context = getActivity();
                api.DELETE_RESPONSE_CALL().enqueue(new Callback<LogoutResponse>() {
                    @Override
                    public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                        Util.hideProgress();
                        if (response.code() == 401) {
                            Util.logout(context);
                        }
                        else {
                            if (response != null) {
                                LogoutResponse logoutResponse = response.body();
                                if (logoutResponse != null) {
                                    if (logoutResponse.isStatus()) {
                                        ShortcutBadger.removeCount(context);
                                        // The concatenation always yields a String, so a null
                                        // message is shown as the text null.
                                        Toast.makeText(context, ""+logoutResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        String token = SharedPref.getFcmToken(context);
                                        String updateShown = SharedPref.getUpdateShown(context);
                                        String code = SharedPref.getString("COUNTRY_CODE");
                                        // Preferences are reset exactly as in callLogout, keeping
                                        // only the FCM token, update-shown flag and country code.
                                        SharedPref.clearAll();
                                        SharedPref.setFcmToken(context, token);
                                        SharedPref.setAuthToken(context, "");
                                        SharedPref.setUpdateShown(context, updateShown);
                                        SharedPref.saveValue("COUNTRY_CODE", code);
                                        Intent intent = new Intent(context, ActivitySliderAfterSplash.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, logoutResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LogoutResponse> call, Throwable t) {
                        t.printStackTrace();
                        Util.hideProgress();
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Util.hideProgress();
            }
        }

    }
}
