/*
 * Intro carousel with buttons that lead to login or signup; ActivitySplash opens it when no auth
 * token is stored. onCreate builds four slides, attaches them to the pager and a dot indicator,
 * and recolors tvWhite depending on whether the first page is selected. A step posted to run 200
 * ms later swaps tvBlack for tvWhite. The header view is kept in a static field, so its value
 * follows instances being created and destroyed.
 */
package ds.com.happyhello.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import ds.com.happyhello.R;
import ds.com.happyhello.adapters.SlidingAdapterAfterSplash;
import ds.com.happyhello.pojo.SliderModel;

import java.util.ArrayList;

public class ActivitySliderAfterSplash extends AppCompatActivity {
    private ViewPager pager;
    private Button btnJoinNow;
    private Context context;
    /**
     * Static, so it outlives any one instance: each onCreate overwrites it with the newest
     * instance's view, and onDestroy clears it only while it still points at this instance's own
     * view.
     */
    public static RelativeLayout rrTop;

    public TextView tvWhite, tvBlack;


    private ArrayList<SliderModel> arrayListSports = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_after_splash);
        initView();


        arrayListSports.add(new SliderModel("1", "Invite happiness!", R.drawable.black_logo));
        arrayListSports.add(new SliderModel("2", "The easiest way to create a list of", R.drawable.create_event));
        arrayListSports.add(new SliderModel("3", "Invite your friends", R.drawable.invite_friend));
        arrayListSports.add(new SliderModel("4", "Exchange messages with your Friends", R.drawable.message));

        pager.setAdapter(new SlidingAdapterAfterSplash(arrayListSports, getSupportFragmentManager()));
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        CirclePageIndicator circlePageIndicator = findViewById(R.id.indicator);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Page 0 gives tvWhite white text and every other page black. onPageSelected is
                // not called for the page shown at start, so the starting color is whatever the
                // layout sets.
                if (position == 0)
                {
                    tvWhite.setTextColor(Color.parseColor("#ffffff"));
                }
                else
                {
                    tvWhite.setTextColor(Color.parseColor("#000000"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        circlePageIndicator.setViewPager(pager);

        // After 200 ms tvWhite is shown and tvBlack hidden; until then the visibility set by the
        // layout applies.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                tvWhite.setVisibility(View.VISIBLE);
                tvBlack.setVisibility(View.GONE);
            }
        }, 200);
    }

    private void initView() {
        context = this;
        pager = findViewById(R.id.pager);
        btnJoinNow = findViewById(R.id.btn_join_now);
        tvWhite = findViewById(R.id.tvWhite);
        tvBlack = findViewById(R.id.tvBlack);
        rrTop = findViewById(R.id.rr_top);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer slider may hold the shared header by now; only this one's own is let go.
        if (rrTop == findViewById(R.id.rr_top)) rrTop = null;
    }

    public void back(View view) {
        finish();
    }

    /**
     * This activity is not finished, so back from login returns here; sendToSignup below does the
     * same for the signup screen, with the same slide transition.
     */
    public void sendToLogin(View view){
        startActivity(new Intent(context, ActivityLogin.class));
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }

    public void sendToSignup(View view){
        startActivity(new Intent(context, ActivitySignup.class));
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }
}
