/*
 * Collects the verification code the user received, posts it with the phone number to the server,
 * and routes on the answer. submit rejects an empty entry before serviceCallForVerifyOtp runs.
 * That method shows a progress indicator, which each callback branch and the JSON error branch
 * hide again. number and from come from the launching intent, and from is compared as is on
 * success, so the launching screen must supply it.
 */
package ds.com.happyhello.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ds.com.happyhello.R;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.VerifyOtpResponse;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the code sent to "number" with the server. "from" tells where to go next: "signup" keeps
 * the session and opens the profile set-up, "forget" opens the password reset.
 */
public class ActivityOtp extends AppCompatActivity {

    private Context context;
    private EditText edtOtp;
    /**
     * Both are read in onCreate and read again when the server answers, after the user has typed
     * the code.
     */
    private String number, from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        context = this;
        number = getIntent().getStringExtra("number");
        from = getIntent().getStringExtra("from");
        edtOtp = findViewById(R.id.edt_otp);
        ((TextView) findViewById(R.id.tv_number)).setText("Enter the code sent to " + Util.nullCheck(number));
    }

    public void back(View view) {
        finish();
    }

    public void submit(View view) {
        String otp = edtOtp.getText().toString().trim();
        if (TextUtils.isEmpty(otp)) {
            Toast.makeText(this, "Please enter the code", Toast.LENGTH_SHORT).show();
            return;
        }
        serviceCallForVerifyOtp(otp);
    }

    private void serviceCallForVerifyOtp(final String otp) {
        // Without a connection nothing is sent and no progress indicator is shown, so nothing
        // needs hiding.
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", number);
            jsonObject.put("verification_code", otp);
            // The request body is the JSON object converted to a map with keys "phone" and
            // "verification_code". The call runs asynchronously, and Retrofit delivers the
            // callback on the main thread.
            RetrofitClient.getClient(context).create(MyInterface.class).VERIFY_OTP_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<VerifyOtpResponse>() {
                @Override
                public void onResponse(Call<VerifyOtpResponse> call, Response<VerifyOtpResponse> response) {
                    Util.hideProgress();
                    VerifyOtpResponse responseBody = response.body();
                    // A missing body, as on an error HTTP status, counts as a server error. A body
                    // whose status is false shows the server's own message.
                    if (responseBody == null) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    } else if (!responseBody.isStatus()) {
                        Toast.makeText(context, responseBody.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (from.equals("signup")) {
                        // keep the session as login does
                        SharedPref.setAuthToken(context, responseBody.getData().getToken());
                        // Caches the returned user data so the profile screen opens already filled
                        // in.
                        ActivityProfile.saveProfile(context, responseBody.getData());
                        Intent intent = new Intent(context, ActivityProfile.class);
                        intent.putExtra("from", "signup");
                        // Clearing the task removes the sign-up and code screens, so back cannot
                        // return to them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // Any from other than "signup" lands here. The phone and code are passed
                        // on to the reset screen.
                        Intent intent = new Intent(context, ActivityResetPassword.class);
                        intent.putExtra("phone", number);
                        intent.putExtra("verification_code", otp);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Call<VerifyOtpResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // Reached only if building the JSON fails, before any request is sent. The progress
            // shown above still has to be hidden here.
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
