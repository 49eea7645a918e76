/*
 * Lists plain text messages in a RecyclerView, one TextView per row, with ButterKnife finding the
 * view inside each Holder. The type passed at construction picks the row layout for every row, so
 * one adapter instance never mixes the two layouts.
 */
package ds.com.happyhello.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ds.com.happyhello.R;

import java.util.ArrayList;

public class IntroAdapter extends RecyclerView.Adapter<IntroAdapter.Holder> {

    /**
     * The empty default is replaced by the constructor's list, so the adapter shows the caller's
     * own list object.
     */
    private ArrayList<String> listing = new ArrayList<>();
    private Activity mContext;
    private int type;

    public IntroAdapter(int type, Activity context, ArrayList<String> list) {
        mContext = context;
        listing = list;
        this.type=type;
    }

    @Override
    public IntroAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // A type of 1 selects row_intro_list; any other value, including 0 or a negative, selects
        // row_intro_list2.
        if(type!=1)
         view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_intro_list2, parent, false);
        else
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_intro_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(IntroAdapter.Holder holder, int position) {
        holder.tvMessage.setText(listing.get(position));
    }

    @Override
    public int getItemCount() {
        return listing.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_message)
        TextView tvMessage;

        public Holder(View view) {
            super(view);
            // Fills tvMessage through IntroAdapter$Holder$$ViewBinder; the field stays null until
            // this runs.
            ButterKnife.bind(this, view);
        }
    }

}
