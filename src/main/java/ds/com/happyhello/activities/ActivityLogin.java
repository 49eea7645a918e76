/*
 * Logs a user in with a country code, phone number and password, then stores the returned profile
 * and moves on to the next screen. submit validates the fields and hands code plus number to
 * serviceCallForLogin, which posts them with the device's FCM token. A successful response is
 * saved to SharedPref by handleLoginResponse, which then asks for the badge count; each outcome of
 * that request, including being offline, ends in navigateAfterLogin. That method opens the profile
 * screen when the returned name is empty and the home screen otherwise, clearing the task in both
 * cases. A country code can also be picked on ActivityCountryCodes and is written into the code
 * field on return.
 */
package ds.com.happyhello.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import ds.com.happyhello.R;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.BadgeCountResponse;
import ds.com.happyhello.pojo.LoginResponse;
import ds.com.happyhello.util.Iso2Phone;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityLogin extends AppCompatActivity {
    private Context context;
    private EditText edtCountryCode, edtPhoneNumber, edtPassword;
    private CheckBox checkBoxEye;
    /**
     * Country code of the last submitted attempt, kept until a successful login saves it.
     */
    private String tempCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void back(View view) {
        finish();
    }

    //  initializing view
    private void initView() {
        // context is assigned here, before any listener or request uses it.
        context = this;

        edtCountryCode = findViewById(R.id.edt_country_code);
        edtPhoneNumber = findViewById(R.id.edt_phone_number);
        checkBoxEye = findViewById(R.id.cb_eye);
        edtPassword = findViewById(R.id.edt_password);

        // The field starts with Iso2Phone.getPhone's result for the stored COUNTRY_CODE string; a
        // null result leaves it empty.
        String countryCodeValue = Iso2Phone.getPhone(SharedPref.getString("COUNTRY_CODE"));
        edtCountryCode.setText(countryCodeValue == null ? "" : countryCodeValue);
        setWatcher();
    }

    /**
     * Set password watcher and password visibility check box
     */
    private void setWatcher() {
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye toggle is enabled while the field holds text.
                if (s.length() > 0) {
                    checkBoxEye.setEnabled(true);
                } else {
                    checkBoxEye.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Checked shows the password as plain text; unchecked masks it.
        checkBoxEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("inside checkbox chnge", "" + isChecked);
                if (!isChecked) {
                    // hide password
                    int start = edtPassword.getSelectionStart();
                    int end = edtPassword.getSelectionEnd();
                    edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                    edtPassword.setSelection(start, end);

                } else {
                    int start = edtPassword.getSelectionStart();
                    int end = edtPassword.getSelectionEnd();
                    edtPassword.setTransformationMethod(null);
                    edtPassword.setSelection(start, end);
                }
            }
        });
    }

    /**
     * method to validate fields and log in
     */
    public void submit(View view) {
        // Checks run in field order and stop at the first failure with a toast, so only one
        // message shows per tap.
        String code = edtCountryCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(ActivityLogin.this, "Please select country code", Toast.LENGTH_SHORT).show();
            return;
        }
        String phoneNumber = edtPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(ActivityLogin.this, "Please enter phone number", Toast.LENGTH_SHORT).show();
            return;
        }
        // Lengths are counted after trimming, e.g. "12345" is refused and "123456" accepted; the
        // password check below uses the same six-character minimum.
        if (phoneNumber.trim().length() < 6) {
            Toast.makeText(ActivityLogin.this, "Please enter valid number", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(ActivityLogin.this, "Please enter password", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.trim().length() < 6) {
            Toast.makeText(ActivityLogin.this, "Password lengt should be atleast 6 characters", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // tempCode is set before the request so handleLoginResponse can save the code behind
            // this login; the number sent is a plain concatenation, e.g. "+91" and "9876543210"
            // give "+919876543210".
            tempCode = code;
            serviceCallForLogin(code + phoneNumber, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Service call for login.
     */
    private void serviceCallForLogin(String phone, String password) throws JSONException {
        // Offline, nothing is sent and no progress dialog is shown.
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("password", password);
            // device_id carries the stored FCM token and device_type is always "android".
            jsonObject.put("device_id", SharedPref.getFcmToken(context));
            jsonObject.put("device_type", "android");

            Retrofit retrofit = RetrofitClient.getClient(context);

            MyInterface myInterface = retrofit.create(MyInterface.class);
            Call<LoginResponse> call = myInterface.LOGIN_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject));

            call.enqueue(new Callback<LoginResponse>() {

                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // The dialog is hidden before any branch, so each response leaves it closed.
                    Util.hideProgress();
                    // A response without a body or data shows the body's message. For non-2xx
                    // responses Retrofit's body() is null, which the catch answers with the
                    // server error message.
                    if (response.body() != null && response.body().getData() != null) {

                        LoginResponse responseBody = response.body();

                        if (responseBody != null) {

                            // A false status shows the server message and stays on this screen.
                            if (responseBody.isStatus()) {
                                handleLoginResponse(responseBody);
                            } else {

                                Toast.makeText(context, responseBody.getMessage(), Toast.LENGTH_LONG).show();

                            }
                        }

                    } else {
                        try {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // A JSON error while building the body hides the dialog and shows the exception text.
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Stores the login data, including the submitted country code and is_public as "1" or "0",
     * before the badge request; navigation waits for that request to finish.
     */
    private void handleLoginResponse(LoginResponse responseBody) {
        // save token and other data in shared preference
        SharedPref.saveCode(context,tempCode);
        SharedPref.setAuthToken(context, responseBody.getData().getToken());
        SharedPref.setMobile(context, responseBody.getData().getPhone());
        SharedPref.setFirstName(context, responseBody.getData().getName());
        SharedPref.setEmail(context, responseBody.getData().getEmail());
        SharedPref.setMobile(context, responseBody.getData().getPhone());
        SharedPref.setPicture(context, responseBody.getData().getProfile_pic());
        SharedPref.setTagline(context, responseBody.getData().getTagline());
        if (responseBody.getData().isIs_public()) {
            SharedPref.setPublic(context, "1");
        } else {
            SharedPref.setPublic(context, "0");
        }

        serviceCallForBadgeCount(responseBody);


    }

    /**
     * method to get badge count
     */
    private void serviceCallForBadgeCount(LoginResponse loginResponse) {

        // Offline, the badge step is skipped and the user is still moved on.
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            navigateAfterLogin(loginResponse);
            return;
        }
        Util.showProgress(context);
        // The badge request sends an empty parameter map.
        JSONObject jsonObject = new JSONObject();
        try {
            Retrofit retrofit = RetrofitClient.getClient(context);

            MyInterface myInterface = retrofit.create(MyInterface.class);
            Call<BadgeCountResponse> call = myInterface.BADGE_COUNT_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject));

            call.enqueue(new Callback<BadgeCountResponse>() {

                @Override
                public void onResponse(Call<BadgeCountResponse> call, Response<BadgeCountResponse> response) {
                    Util.hideProgress();
                    BadgeCountResponse responseBody = response.body();
                    // Navigation runs before the body is checked, so any HTTP response moves the
                    // user on; the badge is applied only for a true status with data.
                    navigateAfterLogin(loginResponse);
                    if (responseBody != null) {

                        if (responseBody.isStatus()) {

                            if (responseBody.getData() != null) {

                                // The count is written to the launcher icon after a 1000 ms delay.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        //set badge count on the app icon
                                        ShortcutBadger.applyCount(context, responseBody.getData().getCount());
                                    }
                                }, 1000);
                            }
                        } else {

                            Toast.makeText(context, responseBody.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }

                }

                @Override
                public void onFailure(Call<BadgeCountResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    // A failed request still navigates after the error toast.
                    navigateAfterLogin(loginResponse);
                }
            });
        } catch (JSONException e) {
            // A JSON error also navigates, so a login is not held back by the badge request.
            e.printStackTrace();
            Util.hideProgress();
            navigateAfterLogin(loginResponse);
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * method to move the screens after login
     * if name field is empty redirect to profile activity
     */
    void navigateAfterLogin(LoginResponse responseBody) {
        // An empty returned name sends the user to the profile screen marked as coming from
        // signup; any other name goes to the home screen.
        if (responseBody.getData().getName().equals("")) {

            Intent intent = new Intent(context, ActivityProfile.class);
            intent.putExtra("from", "signup");
            // CLEAR_TASK with NEW_TASK starts the screen in a fresh task, so Back does not return
            // to login.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else {
            Toast.makeText(context, responseBody.getMessage(), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(context, HomeActivity.class);
            // Only the home path also stores the token as the registration token.
            SharedPref.setRegistrationToken(context, responseBody.getData().getToken());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * method to move activity to get country code
     */
    public void moveToCountryCode(View view) {
        // Request code 20 is matched in onActivityResult.
        startActivityForResult(new Intent(this, ActivityCountryCodes.class), 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a request code and result code both equal to 20 are handled; the picked value comes
        // from the "code" extra.
        if (requestCode == 20 && resultCode == 20) {
            if (data != null) {
                final String cCode = data.getStringExtra("code");

                // The field is set 50 ms later through a Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        edtCountryCode.setText(cCode);
                    }
                }, 50);

            }
        }
    }

    /**
     * method to move activity to forget password
     */
    public void moveToForgetPassword(View view) {
        startActivity(new Intent(this, ActivityForgetPassword.class));
    }

    /**
     * method to move activity to signup
     */
    public void moveToSignup(View view) {
        startActivity(new Intent(this, ActivitySignup.class));
        // Phone and password fields are emptied when leaving for signup, so they are blank on
        // return.
        edtPassword.setText("");
        edtPhoneNumber.setText("");
    }
}
