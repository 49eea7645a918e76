/*
 * Shows a screen of four categories and, on each choice, opens SportsActivity with a category
 * label under "from" and a list of sample message texts under "contentlist". onCreate sets the
 * layout, then initView caches the context and views. The move methods build their intents from
 * that context, so they depend on initView having run first. back closes the screen, and
 * navigateToHome restarts HomeActivity in a fresh task.
 */
package ds.com.happyhello.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ds.com.happyhello.R;

import java.util.ArrayList;
import java.util.List;

public class HowItWorksNextActivity extends AppCompatActivity
{
    private Context context;
    private ImageView imgBack;
    private RelativeLayout topRr, rrSportsAndGames, rrSocials, rrHelp, rrSale;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_two);
        initView();
    }
    /**
     * Ends this activity so the previous one on the back stack shows. The View argument is
     * ignored; the (View) signature is the form a layout onClick handler takes.
     */
    public void back(View v)
    {
        finish();
    }
    private void initView()
    {

        // The move and navigate methods build their intents from this field, so it must be set
        // here before any of them runs.
        context = this;
        imgBack = findViewById(R.id.img_back);
        topRr = findViewById(R.id.top_rr);
        rrSportsAndGames = findViewById(R.id.rr_sports_and_games);
        rrSocials = findViewById(R.id.rr_socials);
        rrHelp = findViewById(R.id.rr_help);
        rrSale = findViewById(R.id.rr_sale);

    }



public void moveToSports(View v)
{
    List<String> contentList = new ArrayList();
    contentList.add("Looking for someone to join you on a hike this weekend? Send out a Happy Hello!");
    contentList.add("Someone just dropped out of your golf foursome or doubles tennis? Happy Hello saves the day!");
    contentList.add("Have 2 extra tickets to the baseball game, send a Happy Hello.");
    // Every category opens the same SportsActivity; only the "from" label and the list content
    // differ between the four methods.
    Intent intent = new Intent(context, SportsActivity.class);
    intent.putExtra("from", "SPORTS");
    // The cast picks the Serializable overload of putExtra, because List itself is not
    // Serializable while ArrayList is, so the list travels as a Serializable value.
    intent.putExtra("contentlist", (ArrayList<String>) contentList);
    startActivity(intent);
}

    public void moveToHelp(View v)
    {
        List<String> contentList = new ArrayList();
        contentList.add("If you need help moving.");
        contentList.add("If you need volunteers for school or work event.");
        contentList.add("If you need a car ride to work, or to the shop to pick up your car.");
        contentList.add("If you need one of your friends or family to babysit.");
        Intent intent = new Intent(context, SportsActivity.class);
        intent.putExtra("from", "Solicit friends for help");
        intent.putExtra("contentlist", (ArrayList<String>) contentList);
        startActivity(intent);
    }

    public void moveToSocials(View v)
    {
        List<String> contentList = new ArrayList();
        contentList.add("Send a Happy Hello to let your friends know Where to meet you for happy hour.");
        contentList.add("Send a Happy Hello to invite friends and family for Sunday BBQ.");
        contentList.add("Send a Happy Hello invitation for a dinner party, or just a dinner for 2.");
        contentList.add("Send a Happy Hello for a poker game, and much more\u2026");
        Intent intent = new Intent(context, SportsActivity.class);
        intent.putExtra("from", "SOCIAL");
        intent.putExtra("contentlist", (ArrayList<String>) contentList);
        startActivity(intent);
    }

    public void moveToSale(View v)
    {
        List<String> contentList = new ArrayList();
        contentList.add("Game tickets");
        contentList.add("Concert tickets");
        contentList.add("House furniture");
        contentList.add("Golf clubs\nAnd much more\u2026");
        Intent intent = new Intent(context, SportsActivity.class);
        intent.putExtra("from", "FOR SALE");
        intent.putExtra("contentlist", (ArrayList<String>) contentList);
        startActivity(intent);
    }

    public void navigateToHome(View v)
    {
            Intent intent = new Intent(context, HomeActivity.class);
            // CLEAR_TASK, which only takes effect together with NEW_TASK, removes every activity
            // in the current task, so HomeActivity starts as the sole activity and Back does not
            // return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
    }
}
