/*
 * Fetches one of two server pages and renders its HTML content under the title passed in by the
 * launcher. onCreate picks the page from the title text, and serviceCallForContent chooses the
 * matching request. showContent runs either request through one shared callback that hides the
 * progress indicator and fills the text view.
 */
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
        // Only the exact title "Terms of Use" selects the terms. Any other title loads the privacy
        // policy.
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
        if (isTerms)
            showContent(myInterface.TNC_RESPONSE_CALL());
        else
            showContent(myInterface.PRIVACY_RESPONSE_CALL());
    }

    /**
     * Generic over TnCResponse so both page calls share one callback. Both interface calls must
     * return a subtype of TnCResponse for this to compile.
     */
    private <T extends TnCResponse> void showContent(Call<T> pageCall) {
        pageCall.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                Util.hideProgress();
                TnCResponse page = response.body();
                // A null body is passed over with no message, leaving the content empty.
                if (page != null) {
                    if (page.isStatus())
                        tvContent.setText(Html.fromHtml(page.getData().getContent()));
                    else
                        Toast.makeText(context, page.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                t.printStackTrace();
                Util.hideProgress();
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
