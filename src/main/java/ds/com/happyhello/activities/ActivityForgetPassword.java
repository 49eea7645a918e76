/*
 * Lets the user ask the server to reset their password by phone number, then opens the OTP screen
 * with the number and verification code the server returns. On start, the country code field is
 * filled from the ISO code saved in SharedPref and converted by Iso2Phone. The user can replace it
 * with a pick from ActivityCountryCodes, which comes back through onActivityResult. submit checks
 * the fields and passes the joined number to serviceCallForgotPassword, whose Retrofit callback
 * either opens ActivityOtp or shows a toast.
 */
package ds.com.happyhello.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ds.com.happyhello.R;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.ForgotPasswordResponse;
import ds.com.happyhello.util.Iso2Phone;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityForgetPassword extends AppCompatActivity {

    private Context context;

    private EditText edtPhoneNumber, edtCountryCode;

    private RelativeLayout rrSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void back(View view) {
        finish();
    }

    public void moveToCountryCode(View view) {
        // Request code 20 is what onActivityResult checks for, and the picker must also return
        // result code 20 for the chosen code to be used.
        startActivityForResult(new Intent(context, ActivityCountryCodes.class), 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled pick with result code 0, is ignored and the field
        // keeps its current text.
        if (requestCode == 20 && resultCode == 20) {
            if (data != null) {
                final String cCode = data.getStringExtra("code");

                // The chosen code is written to the field 50 ms later through a Handler on the
                // main thread, not straight away; cCode is final so the anonymous Runnable can
                // read it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        edtCountryCode.setText(cCode);
                    }
                }, 50);
            }
        }
    }

    private void initView() {
        // Every later use of context, in the picker launch, the network call and its toasts,
        // relies on this assignment made from onCreate.
        context = this;
        edtCountryCode = findViewById(R.id.edt_country_code);
        edtPhoneNumber = findViewById(R.id.edt_phone_number);
        rrSubmit = findViewById(R.id.rr_submit);


        //get country code
        String countryISOCode = SharedPref.getString("COUNTRY_CODE");
        // If the stored ISO code has no mapping and getPhone returns null, the field is left
        // empty, so submit stops with "Please select country code" until a code is picked.
        String countryCodeValue = Iso2Phone.getPhone(countryISOCode);
        edtCountryCode.setText(countryCodeValue != null ? countryCodeValue : "");
    }

    /**
     * The checks run in order (country code, then number, then length), and the first one that
     * fails shows its toast and stops the request.
     */
    public void submit(View view) {

        String countryCode = edtCountryCode.getText().toString().trim();

        if (TextUtils.isEmpty(countryCode)) {
            Toast.makeText(ActivityForgetPassword.this, "Please select country code", Toast.LENGTH_SHORT).show();
            return;
        }

        String phoneNumber = edtPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(ActivityForgetPassword.this, "Please enter phone number", Toast.LENGTH_SHORT).show();
            return;
        }
        // A number shorter than six characters after trimming, such as "12345", is rejected;
        // "123456" passes.
        if (phoneNumber.trim().length() < 6) {
            Toast.makeText(ActivityForgetPassword.this, "Please enter valid number", Toast.LENGTH_SHORT).show();
            return;
        }

        // The two parts are joined with no separator, so a code "44" and a number "7700900123" are
        // sent as "447700900123".
        serviceCallForgotPassword(countryCode + phoneNumber);
    }

    private void serviceCallForgotPassword(String phone) {

        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog only appears once the connectivity check has passed, and each
        // callback branch and the JSONException path hide it again.
        Util.showProgress(context);

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("phone", phone);

            // The JSON parameters are turned into a map for the request, and the result arrives
            // later on the callback, not on return from this method.
            RetrofitClient.getClient(context).
                    create(MyInterface.class).
                    FORGOT_PASSWORD_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(paramObject)).
                    enqueue(new Callback<ForgotPasswordResponse>() {
                        @Override
                        public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                            Util.hideProgress();
                            // Retrofit returns a null body for unsuccessful HTTP responses, and
                            // that case lands in the generic server_error toast.
                            ForgotPasswordResponse model = response.body();
                            if (model != null) {
                                if (model.isStatus()) {
                                    // The phone field is cleared before the OTP screen opens, so
                                    // coming back shows an empty number.
                                    edtPhoneNumber.setText("");
                                    Intent intent = new Intent(context, ActivityOtp.class);
                                    // The number and code passed on come from the server response,
                                    // not from the typed input, and String.valueOf turns a null
                                    // into the text "null".
                                    intent.putExtra("number", String.valueOf(model.getData().getPhone()));
                                    intent.putExtra("otp", String.valueOf(model.getData().getVerification_code()));
                                    intent.putExtra("from", "forget");
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(context, model.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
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
}
