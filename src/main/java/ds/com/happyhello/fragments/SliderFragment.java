/*
 * Displays one onboarding page, a message over an image, from values stored in its arguments.
 * newInstance is the way to create it, because onCreateView reads both values back from that
 * bundle.
 */
package ds.com.happyhello.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ds.com.happyhello.R;

/**
 * One page of ActivitySlider: the message over its picture, in the onboarding page's layout.
 */
public class SliderFragment extends Fragment {

    public static SliderFragment newInstance(String title, String message, int imageID) {
        SliderFragment fragment = new SliderFragment();
        // Values kept in arguments survive the system recreating the fragment, which plain fields
        // would not.
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("image", imageID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_slider_after_splash, container, false);
        ((TextView) view.findViewById(R.id.tv_message1)).setText(getArguments().getString("message"));
        ((ImageView) view.findViewById(R.id.img_center)).setImageResource(getArguments().getInt("image"));
        return view;
    }
}
