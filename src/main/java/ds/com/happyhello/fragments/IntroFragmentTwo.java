/*
 * Sets the header on the host HomeActivity to "HOW IT WORKS" and gives the layout's recycler a
 * vertical layout manager. onViewCreated stores the context, builds ViewHolder from the view and
 * only then runs initViews, which reads viewHolder.recycler.
 */
package ds.com.happyhello.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.HomeActivity;

public class IntroFragmentTwo extends BaseFragment {

    private Context context;
    private ViewHolder viewHolder;
    private RelativeLayout rrBottom;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        viewHolder = new ViewHolder(view);
        initViews();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_intro_two;
    }

    void initViews() {
        // context is set from getContext in onViewCreated, so initViews must not run before that.
        viewHolder.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        ((HomeActivity) getActivity()).setHeaderName("HOW IT WORKS");
    }

    @Override
    public void onResume() {
        super.onResume();

    }




    public static class ViewHolder {

        public View rootView;
        public EditText edt_search;
        public RelativeLayout rr_search;
        public RecyclerView recycler;
        public RelativeLayout rr_sports;
        public RelativeLayout rr_socials;
        public RelativeLayout rr_help;
        public RelativeLayout rr_sale;
        public TextView tvNoData;

        /**
         * Collects the search field, the four category rows, the recycler and the no-data text by
         * id. initViews uses only the recycler, so only that view has to be present in the layout.
         */
        public ViewHolder(View view) {
            rootView = view;
            edt_search = view.findViewById(R.id.edt_search);
            rr_search = view.findViewById(R.id.rr_search);
            rr_sports = view.findViewById(R.id.rr_sports_and_games);
            rr_socials = view.findViewById(R.id.rr_socials);
            rr_help = view.findViewById(R.id.rr_help);
            rr_sale = view.findViewById(R.id.rr_sale);
            recycler = view.findViewById(R.id.recycler);
            tvNoData = view.findViewById(R.id.tv_no_data);
        }
    }

}
