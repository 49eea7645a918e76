/*
 * Renders a message thread in which date headers and messages share one list. A record with id 0
 * is a date header, a message whose is_self is "1" is drawn on the right, and every other message
 * is drawn on the left. getItemViewType picks the row type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the fields. One ItemViewHolder class serves all
 * three layouts: header rows touch only timeText, and message rows touch only tvMessage and
 * tvDate.
 */
package ds.com.happyhello.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ds.com.happyhello.R;
import ds.com.happyhello.pojo.MessageListResponse.DataBean.RecordBean;
import ds.com.happyhello.util.Util;

import java.util.ArrayList;

public class MessageThreadAdapter extends RecyclerView.Adapter<MessageThreadAdapter.ItemViewHolder> {

    private ArrayList<RecordBean> listing = new ArrayList<>();
    private Activity mContext;
    /**
     * These are the view type codes. The -1 returned for other people's messages falls to the
     * left-hand layout in onCreateViewHolder's default branch.
     */
    private final int RIGHT = 0, DATE = 1;
    String headerDate = "";

    public MessageThreadAdapter(Activity context, ArrayList<RecordBean> list) {
        mContext = context;
        listing = list;
    }

    @Override
    public int getItemViewType(int position) {
        // is_self is compared ignoring case and only after a null check, so a record with no
        // is_self counts as another person's message. The id check keeps a header whose is_self is
        // "1" from being drawn as a right-hand message.
        if (listing.get(position).getIs_self() != null && listing.get(position).getId() != 0 && listing.get(position).getIs_self().equalsIgnoreCase("1")) {
            return RIGHT;
        } else if(listing.get(position).getId() == 0){
            return DATE;
        }
        return -1;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        switch (viewType) {
            case RIGHT:
                view = inflater.inflate(R.layout.row_message_thread_right, parent, false);
                break;
     
            case DATE:
                view = inflater.inflate(R.layout.row_top_date, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.row_message_thread_left, parent, false);
                break;
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageThreadAdapter.ItemViewHolder holder, int position) {
        RecordBean model = listing.get(position);

        // This header test mirrors getItemViewType, so each record is bound with the fields of the
        // layout that was inflated for it.
        if(model.getId()==0){
            // headerDate keeps only the date of the header bound most recently.
            headerDate = model.getDate();
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(headerDate);
        } else {
            if (model.getMessage() != null) {
               
                // Trimming drops leading and trailing whitespace, so stray spaces or newlines do
                // not pad the message bubble.
                holder.tvMessage.setText(model.getMessage().trim());
            }
            if (model.getTime() != null || model.getName() != null){
                

                // Shows the sender name, a dash and the message time converted from UTC to local
                // "HH:mm".
                holder.tvDate.setText(model.getName() + "-" + Util.convertUTCtoLocal("HH:mm", model.getTime()));
            }
        }

    }

    @Override
    public int getItemCount() {
        return listing.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessage, timeText, tvDate;
        LinearLayout parentLayout;
        RelativeLayout selectedRl;

        public ItemViewHolder(View view) {
            super(view);
            tvMessage = view.findViewById(R.id.tvMessage);
            timeText = view.findViewById(R.id.timeText);
            parentLayout = view.findViewById(R.id.parentLayout);
            tvDate = view.findViewById(R.id.tvDate);
            selectedRl = view.findViewById(R.id.selectedRl);


        }
    }

}
