/*
 * Handles a new Firebase Cloud Messaging token by saving it and, when a user is logged in, sending
 * it to the backend as the device id. onTokenRefresh first marks the stored token as not synced.
 * sendRegistrationToServer sets that flag to true only after the server replies with a true
 * status, so the flag shows whether the current token is registered.
 */
package ds.com.happyhello.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.UpdateTokenResponse;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FirebaseInstanceIDService";

    @Override
    public void onTokenRefresh() {
      String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.e("fcm_token", "token: " + refreshedToken);
        SharedPref.setFcmToken(this, refreshedToken);
        String login_token = SharedPref.getAuthToken(getBaseContext());
        String fcm_token = SharedPref.getFcmToken(getBaseContext());
        // Cleared before any upload, so a token that never reaches the server stays marked
        // unsynced.
        SharedPref.setFcmTokenStatus(getBaseContext(), false);

        // An empty auth token means there is no login to tie the device to, so nothing is sent;
        // the new token stays saved locally.
        if (!fcm_token.equals("") && (!login_token.equals(""))) {
            sendRegistrationToServer();
        }
    }

    private void sendRegistrationToServer() {

        // When offline it returns at once, leaving the flag false, and it does not retry.
        if (!Util.isInternetConnection(getBaseContext())) {
            return;
        }

        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("device_id", SharedPref.getFcmToken(getApplicationContext()));
            dataObject.put("device_type", "android");

            // The JSON is turned into a map for the Retrofit call, which runs asynchronously, so
            // the flag changes later in a callback. A null body leaves the flag false.
            RetrofitClient.getClient(getBaseContext()).create(MyInterface.class).UPDATE_TOKEN_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(dataObject)).enqueue(new Callback<UpdateTokenResponse>() {
                @Override
                public void onResponse(Call<UpdateTokenResponse> call, Response<UpdateTokenResponse> response) {
                    if (response != null) {
                        UpdateTokenResponse tokenResponse = response.body();
                        if (tokenResponse != null) {
                            if (tokenResponse.isStatus()) {
                                SharedPref.setFcmTokenStatus(getBaseContext(), true);
                                Log.d("fcm_update", "true");
                            } else {
                                SharedPref.setFcmTokenStatus(getBaseContext(), false);
                                Log.d("fcm_update", "false");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<UpdateTokenResponse> call, Throwable t) {
                    // A network failure leaves the flag at the false set in onTokenRefresh.
                    t.printStackTrace();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
