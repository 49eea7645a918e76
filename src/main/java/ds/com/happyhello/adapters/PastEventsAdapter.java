/*
 * Lists past events in row_events rows. Each row has a title, a description, a local
 * weekday-and-time line, and a status section that depends on whether the user hosted, was invited
 * to or accepted the event. Tapping a row opens ScrollingActivity in past mode for that event.
 * removeItem and restoreItem change the list in place with item-level notifications, so a caller
 * can take a row out and put it back at the same index with animations. The class also implements
 * the touch helper's listener interface for swipe callbacks.
 */
package ds.com.happyhello.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.ScrollingActivity;
import ds.com.happyhello.pojo.PastEventResponse.DataBean.RecordBean;
import ds.com.happyhello.util.RecyclerItemTouchHelper;
import ds.com.happyhello.util.Util;

import java.util.List;

public class PastEventsAdapter extends RecyclerView.Adapter<PastEventsAdapter.Holder> implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private List<RecordBean> arrayList;
    private Context context;

    public PastEventsAdapter(Context context, List<RecordBean> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_events, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final RecordBean model = arrayList.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvDetail.setText(model.getDescription());

        // The remaining-time, count and seat views are not used for past events, so they are
        // hidden on every bind.
        holder.tvRemaining.setVisibility(View.GONE);
        holder.tvCount.setVisibility(View.GONE);
        // Joins the trimmed start date and start time with a space, then converts that UTC string
        // to local time in the same "yyyy-MM-dd HH:mm:ss" pattern. The local result is formatted
        // twice: once as "dd MMM yyyy hh:mm a" for the weekday lookup, and once as "MMM dd, yyyy |
        // hh:mm a" for display.
        String localDateTime = model.getStart_date().trim() + " " + model.getStart_time().trim();
        localDateTime = Util.convertUTCtoLocalDate("yyyy-MM-dd HH:mm:ss", localDateTime);
        String dateForWeekday = Util.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a", localDateTime);

        String displayDate = Util.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy | hh:mm a", localDateTime);
        // The line reads as the weekday name, a comma, then the display string in the "MMM dd,
        // yyyy | hh:mm a" form.
        holder.tvTime.setText(Util.getWeekDayFromDate(dateForWeekday) + ", " + displayDate);
        holder.rrSeat.setVisibility(View.GONE);
        // A null type makes this String switch throw NullPointerException.
        switch (model.getType()) {
            // Hosted events show the joined count on a blue bar, with no status icon.
            case "self":
                holder.imageView.setVisibility(View.GONE);
                holder.tvUserCount.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("HOSTING");
                if (model.getJoined() == 0)
                    holder.tvUserCount.setText("0");
                else holder.tvUserCount.setText(String.valueOf(model.getJoined()));
                holder.view.setBackgroundColor(context.getResources().getColor(R.color.blue));

                // Every branch sets the border explicitly because a recycled row may still carry
                // the border from an unread invitation bound earlier.
                hideRedBorder(holder);
                break;
            // Received invitations get a question icon on a red bar, plus a red corner border
            // while still unread.
            case "invited":
                holder.tvStatus.setText("RECEIVED");
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.question));
                holder.tvUserCount.setVisibility(View.GONE);
                holder.view.setBackgroundColor(context.getResources().getColor(R.color.red));
                holder.tvCount.setVisibility(View.GONE);
                if (!model.isIs_read()) showRedBorder(holder);
                else hideRedBorder(holder);
                break;
            // Accepted events get a tick icon on a green bar.
            case "accepted":
                holder.tvStatus.setText("ACCEPTED");
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.tick));
                holder.tvUserCount.setVisibility(View.GONE);
                holder.view.setBackgroundColor(context.getResources().getColor(R.color.green));
                hideRedBorder(holder);
                break;
            // Other types only clear the border.
            default:
                hideRedBorder(holder);
                break;
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScrollingActivity.class);
                // The extras are the id and title as strings, a type fixed to "past", the event's
                // own type under the key isSelf, and the seat text read from the row view.
                intent.putExtra("id", String.valueOf(model.getId()));
                intent.putExtra("name", String.valueOf(model.getTitle()));
                intent.putExtra("type", "past");
                intent.putExtra("isSelf", model.getType());
                intent.putExtra("seat", holder.tvSeat.getText().toString());
                context.startActivity(intent);
            }
        });
        holder.ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so it is not treated as
                // handled.
                return false;
            }
        });

    }

    /**
     * The position must be within 0 to size-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        arrayList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Reverses removeItem. Inserting at the old index, valid from 0 to size, puts the record back
     * in place; for example, removing index 3 and then restoring at 3 gives the original order.
     */
    public void restoreItem(RecordBean item, int position) {
        arrayList.add(position, item);
       
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Shows the four corner views and adds 10 pixels of top padding to the row content.
     * hideRedBorder undoes both, so the two methods must stay in step.
     */
    void showRedBorder(Holder holder) {
        holder.viewTopLeft.setVisibility(View.VISIBLE);
        holder.viewTopRight.setVisibility(View.VISIBLE);
        holder.viewBottomLeft.setVisibility(View.VISIBLE);
        holder.viewBottomRight.setVisibility(View.VISIBLE);
        holder.ll.setPadding(0, 10, 0, 0);
    }

    void hideRedBorder(Holder holder) {
        holder.viewTopLeft.setVisibility(View.GONE);
        holder.viewTopRight.setVisibility(View.GONE);
        holder.viewBottomLeft.setVisibility(View.GONE);
        holder.viewBottomRight.setVisibility(View.GONE);
        holder.ll.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvTime, tvSeat, tvUserCount, tvCount, tvStatus, tvDetail, tvRemaining;
        private View view, viewTopLeft, viewTopRight, viewBottomLeft, viewBottomRight;
        private ImageView imageView;
        private LinearLayout ll;
        /**
         * These three are public, unlike the other holder fields, so code outside the adapter can
         * reach them.
         */
        public RelativeLayout viewForeground, rrSeat, viewBackground;

        public Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvSeat = itemView.findViewById(R.id.tv_seat);
            tvUserCount = itemView.findViewById(R.id.tv_user_count);
            tvCount = itemView.findViewById(R.id.count);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvRemaining = itemView.findViewById(R.id.tv_remain_time);
            view = itemView.findViewById(R.id.view);
            imageView = itemView.findViewById(R.id.img_status);
            ll = itemView.findViewById(R.id.ll);

            viewForeground = itemView.findViewById(R.id.view_foreground);
            rrSeat = itemView.findViewById(R.id.rr_seat);
            viewBackground = itemView.findViewById(R.id.view_background);
            viewTopLeft = itemView.findViewById(R.id.view_top_left);
            viewTopRight = itemView.findViewById(R.id.view_top_right);
            viewBottomLeft = itemView.findViewById(R.id.view_bottom_left);
            viewBottomRight = itemView.findViewById(R.id.view_bottom_right);
        }
    }
}
