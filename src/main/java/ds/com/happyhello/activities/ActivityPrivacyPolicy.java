package ds.com.happyhello.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ds.com.happyhello.R;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.PrivacyResponse;
import ds.com.happyhello.pojo.TnCResponse;
import ds.com.happyhello.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the Terms of Use or the Privacy Policy from the server, as the "title" extra names.
 */
public class ActivityPrivacyPolicy extends AppCompatActivity {

    private Context context;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        context = this;
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        tvContent = findViewById(R.id.tv_content);
        serviceCallForContent(title.equals("Terms of Use"));
    }

    public void back(View view) {
        finish();
    }

    private void serviceCallForContent(boolean isTerms) {
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Util.showProgress(context);
        MyInterface myInterface = RetrofitClient.getClient(context).create(MyInterface.class);
        if (isTerms) {
            myInterface.TNC_RESPONSE_CALL().enqueue(new Callback<TnCResponse>() {
                @Override
                public void onResponse(Call<TnCResponse> call, Response<TnCResponse> response) {
                    Util.hideProgress();
                    TnCResponse tnCResponse = response.body();
                    if (tnCResponse != null) {
                        if (tnCResponse.isStatus())
                            tvContent.setText(Html.fromHtml(tnCResponse.getData().getContent()));
                        else
                            Toast.makeText(context, tnCResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<TnCResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            myInterface.PRIVACY_RESPONSE_CALL().enqueue(new Callback<PrivacyResponse>() {
                @Override
                public void onResponse(Call<PrivacyResponse> call, Response<PrivacyResponse> response) {
                    Util.hideProgress();
                    PrivacyResponse privacyResponse = response.body();
                    if (privacyResponse != null) {
                        if (privacyResponse.isStatus())
                            tvContent.setText(Html.fromHtml(privacyResponse.getData().getContent()));
                        else
                            Toast.makeText(context, privacyResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<PrivacyResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
