/*
 * Shows one page of the post-splash slider: a picture, a message, and colours for both the page
 * and the activity's shared header. newInstance packs the page key, message and drawable id into
 * the arguments, and onCreate reads them back. onViewCreated then styles the page by that key,
 * with setData building the highlighted text for the light pages.
 */
package ds.com.happyhello.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivitySliderAfterSplash;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SliderFragmentAfterSplash#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SliderFragmentAfterSplash extends Fragment {

    /**
     * title holds a page key, "1" to "4", that picks the styling; it is never displayed.
     */
    private String title, message;
    /**
     * Drawable resource id for the centre image.
     */
    private int image;
    private TextView tvMessage1;
    private ImageView imageView, imgTop;
    private Context context;
    private LinearLayout llTop;

    // Required empty public constructor
    public SliderFragmentAfterSplash() {

    }

    // This method creates an instance of the fragment
    public static SliderFragmentAfterSplash newInstance(String title, String message, int imageID) {
        SliderFragmentAfterSplash fragmentFirst = new SliderFragmentAfterSplash();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("image", imageID);
        // Keeping the values in the arguments rather than in fields lets them come back when the
        // system re-creates the fragment through the empty constructor.
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    // Store instance variables from the passed in arguments
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null and 0.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            message = getArguments().getString("message");
            image = getArguments().getInt("image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.frag_slider_after_splash, container, false);
        context = getContext();
        return view;
    }

    // Fill the page according to its title and adjust the shared header colours
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMessage1 = view.findViewById(R.id.tv_message1);
        imageView = view.findViewById(R.id.img_center);
        llTop = view.findViewById(R.id.ll_top);
        imgTop = view.findViewById(R.id.img_top);

        tvMessage1.setText(message);
        imageView.setImageDrawable(context.getResources().getDrawable(image));
        // Page 1 is the dark page and shows the message argument as it is; pages 2 to 4 replace it
        // with their own highlighted text. Any other key leaves the plain message and does not
        // touch the header colours.
        if (title.equals("1")) {
            // rrTop is a static field of the activity shared by every page, so the header shows
            // the colour set by whichever page's view was built last.
            ActivitySliderAfterSplash.rrTop.setBackgroundColor(Color.BLACK);
            llTop.setBackgroundColor(Color.BLACK);
            tvMessage1.setTextColor(Color.WHITE);
            imgTop.setVisibility(View.INVISIBLE);
            tvMessage1.setTypeface(tvMessage1.getTypeface(), Typeface.BOLD);
        } else if (title.equals("2")) {
            String text = "The easiest way to create a list of\nyour ";
            String text2 = "FAVOURITE EVENT";
            setData(text, text2);
            tvMessage1.setTypeface(tvMessage1.getTypeface(), Typeface.NORMAL);
        } else if (title.equals("3")) {
            String text = "Invite your ";
            String text2 = "FRIENDS";
            setData(text, text2);
            tvMessage1.setTypeface(tvMessage1.getTypeface(), Typeface.NORMAL);
        } else if (title.equals("4")) {
            String text = "Exchange messages with your ";
            String text2 = "FRIENDS";
            setData(text, text2);
            tvMessage1.setTypeface(tvMessage1.getTypeface(), Typeface.NORMAL);
        }

    }

    /**
     * Shows text followed by text2 in orange on a light page; for example ("Invite your ",
     * "FRIENDS") gives Invite your FRIENDS with only FRIENDS orange. The span covers 0 to text2's
     * length within its own string, so after appending it stays on the second part only.
     */
    void setData(String text, String text2) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString highlight = new SpannableString(text2);
        highlight.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, highlight.length(), 0);
        builder.append(text);
        builder.append(highlight);
        tvMessage1.setText(builder, TextView.BufferType.SPANNABLE);
        ActivitySliderAfterSplash.rrTop.setBackgroundColor(Color.WHITE);
        llTop.setBackgroundColor(Color.WHITE);
        imgTop.setVisibility(View.VISIBLE);
        // The black text colour only reaches text; the span keeps text2 orange.
        tvMessage1.setTextColor(Color.BLACK);
    }


}
