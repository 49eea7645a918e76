/*
 * Collects a country code, phone number and password, checks them locally, and registers the user
 * with the backend before moving to the one-time-code screen. onCreate calls initView, which fills
 * the country code from the stored COUNTRY_CODE value, wires the password reveal toggle and turns
 * the two policy phrases in tvTnc into links. submit runs its checks in a fixed order and hands
 * the joined number to serviceCallForSignup, which posts asynchronously and acts in its callbacks.
 * A separate picker screen can replace the country code through request code 20.
 */
package ds.com.happyhello.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import ds.com.happyhello.R;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.SignupResponse;
import ds.com.happyhello.util.Iso2Phone;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySignup extends AppCompatActivity {
    /**
     * Set to this in initView; the spans and network callbacks read it later, so initView must run
     * before any of them can fire.
     */
    private Context context;
    private EditText edtCountryCode, edtPhoneNumber, edtPassword;
    private CheckBox checkBoxTerms, checkBoxTnC, checkBoxEye, checkBoxAge;
    private TextView tvTnc;
    private Boolean isPrivacyChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initView();
    }

    /**
     * Has the single-View signature that layout click handlers use, and simply closes the screen.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void initView() {
        context = this;
        edtCountryCode = findViewById(R.id.edt_country_code);
        edtPhoneNumber = findViewById(R.id.edt_phone_number);
        checkBoxEye = findViewById(R.id.cb_eye);
        checkBoxTerms = findViewById(R.id.check_box);
        checkBoxAge = findViewById(R.id.check_box_age);
        tvTnc = findViewById(R.id.tv_tnc);
        edtPassword = findViewById(R.id.edt_password);

        // get a PhoneNumberUtil instance
        PhoneNumberUtil.getInstance();

        // The value stored under COUNTRY_CODE, which ActivitySplash saves when it can get one, is
        // passed through Iso2Phone.getPhone; a null result leaves the field empty, and submit then
        // refuses to go on until a code is picked.
        String countryCodeValue = Iso2Phone.getPhone(SharedPref.getString("COUNTRY_CODE"));

        edtCountryCode.setText((countryCodeValue == null? "" : countryCodeValue));

        setWatcher();

        // Each label must appear exactly in the text of tvTnc, because makeLinks finds it by
        // search; labels and spans are paired by array index.
        makeLinks(tvTnc, new String[]{"Terms of use", "Privacy policy"},
                new ClickableSpan[]{termsClick, privacyClick});
    }

    /**
     * Both links open ActivityPrivacyPolicy and are told apart only by the "title" extra;
     * updateDrawState calls super first so the default link styling stays and only the color is
     * replaced.
     */
    ClickableSpan termsClick = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, ActivityPrivacyPolicy.class);
            intent.putExtra("title", "Terms of Use");
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#78a7cf"));
        }
    };

    /**
     * Same as termsClick except that it passes "Privacy Policy" as the title.
     */
    ClickableSpan privacyClick = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
                Intent intent = new Intent(context, ActivityPrivacyPolicy.class);
                intent.putExtra("title", "Privacy Policy");
                startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#78a7cf"));
        }
    };


    private void setWatcher() {
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye toggle is usable only while the password has text; emptying the field
                // disables it again but leaves its checked state as it was.
                if (s.length() > 0) {
                    checkBoxEye.setEnabled(true);
                } else {
                    checkBoxEye.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        checkBoxEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked masks the password and checked shows it plain; replacing the
                // transformation method resets the cursor, so the selection is read first and
                // restored afterwards.
                if (!isChecked) {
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
     * The first failing check shows its toast and returns, so one tap gives at most one message.
     * Lengths are counted after trimming: a number typed as "12345 " trims to five characters and
     * is rejected as too short.
     */
    public void submit(View view) {
        String countryCode = edtCountryCode.getText().toString().trim();
        if (TextUtils.isEmpty(countryCode)) {
            Toast.makeText(this, "Please select country code", Toast.LENGTH_SHORT).show();
            return;
        }
        String phoneNum = edtPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "Please enter phone number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phoneNum.trim().length() < 6) {
            Toast.makeText(this, "Please enter correct number", Toast.LENGTH_SHORT).show();
            return;
        }

        String password = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "Please enter password", Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.trim().length() < 6) {
            Toast.makeText(this, "Password length should be atleast 6 characters", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both consent boxes must be ticked, and the age box is checked before the terms box.
        if (!checkBoxAge.isChecked()) {
            Toast.makeText(this, "Sorry, you must be at least 13 year of age to register", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!checkBoxTerms.isChecked()) {
            Toast.makeText(this, "Please agree to our Privacy Policy & Terms of Use", Toast.LENGTH_SHORT).show();
            return;
        }

        // Joined with no separator, so code "91" and number "987654" become "91987654"; this same
        // string is sent to the server and passed to the OTP screen.
        String fullPhone = countryCode + phoneNum;

        try {
            serviceCallForSignup(fullPhone, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The offline check returns before the progress indicator is shown; after showProgress, each
     * exit path (response, failure, JSON error) hides it again.
     */
    private void serviceCallForSignup(final String fullPhone, String password) throws JSONException {
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }

        Util.showProgress(context);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", fullPhone);
            jsonObject.put("password", password);
            // device_id carries the stored FCM token; device_type is fixed.
            jsonObject.put("device_id" , SharedPref.getFcmToken(context));
            jsonObject.put("device_type", "android");

            MyInterface myInterface = RetrofitClient.getClient(context).create(MyInterface.class);

            // The JSON object is turned into a map by ConvertJsonToMap before the call is built;
            // enqueue returns at once and the callbacks run later.
            myInterface.SIGNUP_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<SignupResponse>() {
                @Override
                public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                    Util.hideProgress();
                    // body() is null when Retrofit produced no SignupResponse, for example on a
                    // non-success HTTP status, and that case falls to the generic server-error
                    // toast.
                    SignupResponse responseModel = response.body();
                    if (responseModel != null) {
                        if (responseModel.isStatus()) {
                            // Stores the phone as the server returned it, while the OTP screen
                            // receives the locally built fullPhone.
                            SharedPref.setMobile(context, responseModel.getData().getPhone());

                            // The fields are cleared and this activity is not finished, so going
                            // back from the OTP screen shows an empty form.
                            edtPassword.setText("");
                            edtPhoneNumber.setText("");

                            // open the OTP screen with the received verification code
                            Intent intent = new Intent(context, ActivityOtp.class);
                            intent.putExtra("number", fullPhone);
                            // The server's verification code goes over as a string, and "from"
                            // tells ActivityOtp the flow began at signup.
                            intent.putExtra("otp", String.valueOf(responseModel.getData().getVerification_code()));
                            intent.putExtra("from", "signup");
                            startActivity(intent);
                        } else {
                            // When status is false, the server's own message is shown for the
                            // longer toast duration.
                            Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(ActivitySignup.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignupResponse> call, Throwable t) {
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
     * Request code 20 is the value onActivityResult checks for.
     */
    public void moveToCountryCode(View view) {
        Intent intent = new Intent(context, ActivityCountryCodes.class);
        startActivityForResult(intent, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code must also be 20 and data non-null; any other outcome, such as leaving
        // the picker with back, keeps the current code.
        if (requestCode == 20 && resultCode == 20 && data != null)
        {
            final String cCode = data.getStringExtra("code");

            // The picked code is written 50 ms later through a Handler on the main looper rather
            // than right away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    edtCountryCode.setText(cCode);
                }
            }, 50);
        }
    }

    public void moveToOtp(View view) {
        Intent intent = new Intent(context, ActivityOtp.class);
        intent.putExtra("otp", "1234");
        intent.putExtra("from", "signup");
        startActivity(intent);
    }


    /**
     * For each index i, the first occurrence of links[i] in the view's current text gets
     * clickableSpans[i], and later occurrences stay plain. A label that is absent makes indexOf
     * return -1, which setSpan rejects with an exception, and clickableSpans must be at least as
     * long as links.
     */
    public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            int startIndexOfLink = textView.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what lets the spans receive taps, and BufferType.SPANNABLE keeps
        // the spans on the stored text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }



}
