/*
 * Shows a carousel of slides for one category, chosen by the "title" extra, which also becomes the
 * header text. onCreate reads the title, runs initView so tvTitle can show it, fills the lists,
 * then picks one by exact title match and gives it to a SlidingAdapter with a cube-style page
 * transition.
 */
package ds.com.happyhello.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eftimoff.viewpagertransformers.CubeOutTransformer;
import com.viewpagerindicator.CirclePageIndicator;

import ds.com.happyhello.R;
import ds.com.happyhello.adapters.SlidingAdapter;
import ds.com.happyhello.pojo.SliderModel;

import java.util.ArrayList;

public class ActivitySlider extends AppCompatActivity {
    private ImageView imgBack;
    private RelativeLayout topRr;
    private ViewPager pager;
    private String title;
    private TextView tvTitle;

    /**
     * Only the social and sale lists get an entry in onCreate; the sports and help lists stay
     * empty, so those titles give a pager with no slides.
     */
    private ArrayList<SliderModel> arrayListSports = new ArrayList<>();
    private ArrayList<SliderModel> arrayListSocial = new ArrayList<>();
    private ArrayList<SliderModel> arrayListHelp = new ArrayList<>();
    private ArrayList<SliderModel> arrayListSale = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        // The title must be read before initView, which copies it into tvTitle; a missing extra
        // leaves it null, and a switch on a null String throws NullPointerException.
        title = getIntent().getStringExtra("title");
        initView();

        arrayListSocial.add(new SliderModel("Bar", "Do you want your friends to know where to join you for happy hour. Send a Happy Hello Invitation. Limit the spaces or leave them open.", R.drawable.bar));
        arrayListSale.add(new SliderModel("Sale", "Got something to sell and want to know if one of your friends Is interested? Send a Happy Hello invitation. If you need one buyer, limit the spaces to one.", R.drawable.tennis));

        // Matching is exact and case-sensitive; a title outside these four leaves the pager
        // without an adapter.
        switch (title) {
            case "SPORTS":
                pager.setAdapter(new SlidingAdapter(arrayListSports, getSupportFragmentManager()));
                break;
            case "HELP":
                pager.setAdapter(new SlidingAdapter(arrayListHelp, getSupportFragmentManager()));
                break;
            case "SOCIALS":
                pager.setAdapter(new SlidingAdapter(arrayListSocial, getSupportFragmentManager()));
                break;
            case "FOR SALE":
                pager.setAdapter(new SlidingAdapter(arrayListSale, getSupportFragmentManager()));
                break;
        }

        pager.setPageTransformer(true, new CubeOutTransformer());

        // The indicator is bound to the pager but hidden, so no page dots are shown.
        CirclePageIndicator circlePageIndicator = findViewById(R.id.indicator);
        circlePageIndicator.setVisibility(View.GONE);
        circlePageIndicator.setViewPager(pager);
    }

    private void initView() {
        imgBack = findViewById(R.id.img_back);
        topRr = findViewById(R.id.top_rr);
        pager = findViewById(R.id.pager);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }


    public void back(View view) {
        finish();
    }
}
