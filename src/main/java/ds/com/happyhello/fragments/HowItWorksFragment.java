/*
 * Shows a fixed list of six explanatory lines in a vertical RecyclerView and opens
 * HowItWorksNextActivity when the bottom bar is tapped. onViewCreated stores the context, finds
 * the recycler and the bottom bar through ViewHolder and only then runs initViews, which needs
 * both. initViews also sets the header title on the host HomeActivity.
 */
package ds.com.happyhello.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.activities.HowItWorksNextActivity;
import ds.com.happyhello.adapters.IntroAdapter;

import java.util.ArrayList;

public class HowItWorksFragment extends BaseFragment {

    private Context context;
    private ViewHolder viewHolder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        viewHolder = new ViewHolder(view);
        initViews();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_intro;
    }

    void initViews() {
        viewHolder.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        ((HomeActivity) getActivity()).setHeaderName("MORE USES");
        viewHolder.recycler.setNestedScrollingEnabled(false);
        ArrayList<String> list = new ArrayList<>();
        list.add("Happy Hello will pull in contacts already in your phone, and invite friends by their mobile numbers.");
        list.add("You can attach a photo or a video to your Happy Hello invitation and make it more attractive.");
        list.add("Once friends accept your Happy Hello, it gets added to their calendar.");
        list.add("As the host of the event, you can set the number of spaces available for the event. If you can only take 2 people to the game, you set the number of spaces to 2.");
        list.add("Once the spaces have been filled, the invitation is closed.");
        list.add("Happy Hello will also allow group messaging inside the app just for those who have accepted your invitation.");
        // context comes from getContext, which for an attached fragment is the host activity, so
        // the Activity cast holds.
        viewHolder.recycler.setAdapter(new IntroAdapter(1, (Activity) context, list));

        // A tap starts HowItWorksNextActivity from this fragment, and the current screen stays
        // beneath it.
        viewHolder.rrBottom.setOnClickListener((View v) -> {
            openHowItWorksNext();

        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void openHowItWorksNext(){
        startActivity(new Intent(context, HowItWorksNextActivity.class));
    }




    public static class ViewHolder {

        public View rootView;
        public RecyclerView recycler;
        public RelativeLayout rrBottom;
        /**
         * Finds the two views by id in the view passed to onViewCreated. If the layout lacks
         * either one, the field is null and initViews throws when it uses that field.
         */
        public ViewHolder(View view) {
            rootView = view;
            rrBottom = view.findViewById(R.id.rr_bottom);
            recycler = view.findViewById(R.id.recycler);
        }
    }

}
