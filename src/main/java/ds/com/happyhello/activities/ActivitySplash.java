/*
 * Settles the country code for the app and then routes to the first real screen. onCreate stores
 * Util.getCountryCode's result when it has one; otherwise getRegionCode asks the client from
 * RetrofitClient.getClientForIP and saves the returned countryCode under COUNTRY_CODE, which
 * ActivitySignup reads later. Both paths end in showSplash, which picks the intro, profile setup
 * or home screen from stored session values and finishes this screen.
 */
package ds.com.happyhello.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import ds.com.happyhello.R;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.RegionData;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySplash extends AppCompatActivity {
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        if (TextUtils.isEmpty(Util.getCountryCode(this)))
        {
            getRegionCode();
        }
        else
        {
            SharedPref.saveValue("COUNTRY_CODE", Util.getCountryCode(this));
            showSplash();
        }
    }

    private void getRegionCode()
    {
        // When offline the lookup is skipped and routing goes on, leaving COUNTRY_CODE as it was.
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            showSplash();
            return;
        }

        Util.showProgress(context);


        try {
            MyInterface myInterface = RetrofitClient.getClientForIP(context).create(MyInterface.class);
            myInterface.REIGON_CALL().enqueue(new Callback<RegionData>() {
                @Override
                public void onResponse(Call<RegionData> call, Response<RegionData> response) {
                    Util.hideProgress();

                    RegionData mainData = response.body();

                    // A null body leaves the stored code unchanged; routing goes on after a
                    // response or a failure alike.
                    if (mainData != null) {


                        SharedPref.saveValue("COUNTRY_CODE", mainData.getCountryCode());
                    }

                    showSplash();
                }

                @Override
                public void onFailure(Call<RegionData> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    showSplash();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showSplash()
    {
        // Even with a delay of 0 the work is posted to the main looper, so it runs after the
        // current onCreate or callback returns rather than inside it.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // With no auth token the user gets the intro slider, and the launcher badge count
                // is cleared.
                if (SharedPref.getAuthToken(context).equals("")) {
                    startActivity(new Intent(context, ActivitySliderAfterSplash.class));

                    ShortcutBadger.removeCount(context);
                } else if (!SharedPref.getAuthToken(context).equals("") && SharedPref.getFirstName(context).equals("") && SharedPref.getPicture(context).equals("")) {
                    Intent intent = new Intent(context, ActivityProfile.class);
                    intent.putExtra("from", "signup");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, HomeActivity.class));
                }

                // Finishing takes the splash off the back stack, so back from the next screen does
                // not return here.
                finish();
            }
        }, 0);
    }
}
