/*
 * Completes a password reset with the phone number and verification code passed in by the
 * launching screen plus a new password typed here. getDataFromPreviousIntent and initView run in
 * onCreate, so phone, code, context and the password field are set before submit can be pressed.
 * submit validates the password and serviceCallResetPassword sends all three values
 * asynchronously. On success the task stack is replaced by the login screen.
 */
package ds.com.happyhello.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import ds.com.happyhello.pojo.ResetPassword;
import ds.com.happyhello.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityResetPassword extends AppCompatActivity {

    private String verificationCode;
    private String phone;

    private Context context;
    private EditText edt_password;
    private RelativeLayout rrSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        /* Get data  from previous intent */
        getDataFromPreviousIntent();

        /* To initialise views */
        initView();
    }

    /**
     * Either extra may be absent, leaving its field null. It is then put into the request as is.
     */
    private void getDataFromPreviousIntent() {
        phone = getIntent().getStringExtra("phone");
        verificationCode = getIntent().getStringExtra("verification_code");
    }

    private void initView() {
        context = this;
        edt_password = findViewById(R.id.edt_password);
        rrSubmit = findViewById(R.id.rr_submit);

    }

    /* API call on reset password*/
    public void submit(View view) {

        // Trimmed before the emptiness check, so a password of only spaces is rejected and
        // surrounding spaces are never sent.
        String password = edt_password.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "password不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            serviceCallResetPassword(phone, verificationCode, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void back(View view) {
        finish();
    }

    /* API call - reset password */
    private void serviceCallResetPassword(String phone, String verificationCode, String newPassword) throws JSONException {
        // Returns before the spinner is shown, so this path needs no hideProgress.
        if (!Util.isInternetConnection(context)) {

            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {
            // The request carries exactly three keys: password, verification_code and phone.
            jsonObject.put("password", newPassword);
            jsonObject.put("verification_code", verificationCode);
            jsonObject.put("phone", phone);
            Call<ResetPassword> call = RetrofitClient.getClient(context).create(MyInterface.class).RESET_PASSWORD_CALL(new ConvertJsonToMap().jsonToMap(jsonObject));
            call.enqueue(new Callback<ResetPassword>() {
                @Override
                public void onResponse(Call<ResetPassword> call, Response<ResetPassword> response) {
                    Util.hideProgress();
                    // A missing body, as on an error status, only hides the spinner and shows
                    // nothing to the user.
                    ResetPassword apiResponse = response.body();
                    if (apiResponse != null) {
                        if (apiResponse.isStatus()) {

                            Intent intent = new Intent(context, ActivityLogin.class);
                            // CLEAR_TASK with NEW_TASK removes this and earlier screens, so back
                            // from login cannot return into the reset flow.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResetPassword> call, Throwable t) {
                    // Transport failure: spinner hidden, generic error shown, and the user stays
                    // here to retry.
                    t.printStackTrace();
                    Util.hideProgress();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // Raised by put while the payload is built, after the spinner was shown, so it is
            // hidden here.
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
