/*
 * Binds each event record to a row of a RecyclerView and opens ScrollingActivity for the tapped
 * event. onBindViewHolder fills in the title, description, unread count, local start time,
 * remaining time and seat text. It then switches on the record's type to pick the status label,
 * icon and bar colour, and whether the four corner views appear. showRedBorder and hideRedBorder
 * toggle those corners together with the row's top padding. removeItem and restoreItem edit the
 * caller's list in place and notify one row.
 */
package ds.com.happyhello.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andremion.counterfab.CounterFab;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.ScrollingActivity;
import ds.com.happyhello.pojo.EventsResponse;
import ds.com.happyhello.util.RecyclerItemTouchHelper;
import ds.com.happyhello.util.Util;

import java.util.List;

public class  EventsAdapter extends RecyclerView.Adapter<EventsAdapter.Holder>  implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    /**
     * Held by reference from the constructor, so the caller and this adapter share one list.
     */
    private List<EventsResponse.DataBean.RecordBean> arrayList;
    private Context context;

    public EventsAdapter(Context context, List<EventsResponse.DataBean.RecordBean> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_events, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final EventsResponse.DataBean.RecordBean model = arrayList.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvDetail.setText(model.getDescription());
        holder.tvCount.setText(model.getUnread_message());
        // The badge is hidden only when the text is exactly "0"; any other value shows it, and a
        // null value throws at equals.
        holder.tvCount.setVisibility(model.getUnread_message().equals("0") ? View.GONE : View.VISIBLE);
        String localDateTime = "";
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM yyyy hh:mm a";
        // Date and time are trimmed and joined with a space to fit inputPattern; the result is
        // parsed again below with that pattern, once for the weekday and once for the shown text,
        // so a local 14:30:00 appears as 02:30 PM after the weekday.
        localDateTime = Util.convertUTCtoLocalDate(inputPattern, model.getStart_date().trim() + " " + model.getStart_time().trim());
        String dateForWeekday = Util.formateDateFromstring(inputPattern, outputPattern, localDateTime);

        String outputPattern1 = "MMM dd, yyyy | hh:mm a";
        String displayDate = Util.formateDateFromstring(inputPattern, outputPattern1, localDateTime);
        holder.tvTime.setText(Util.getWeekDayFromDate(dateForWeekday) + ", " + displayDate);

        // The text is set even when remain_time is null, which would read "null Remaining", but
        // the next line hides the whole block whenever remain_time is null or empty.
        holder.tvRemaining.setText(model.getRemain_time() + " Remaining");
        holder.llRemain.setVisibility(TextUtils.isEmpty(model.getRemain_time()) ? View.GONE : View.VISIBLE);

        // A value equal to "" hides the seat box; any other value must parse as an int or
        // Integer.parseInt throws. For example, "1" gives "1 Seat Remaining" and "3" gives "3
        // Seats Remaining". For "0", "0 Seats Remaining" is set first and then replaced by "No
        // Seat Remaining".
        if(!model.getRemain_seat().equals("")) {
            holder.rrSeat.setVisibility(View.VISIBLE);
            holder.tvSeat.setText(Integer.parseInt(model.getRemain_seat()) == 1 ? model.getRemain_seat() + " Seat Remaining" : model.getRemain_seat() + " Seats Remaining");
            if (Integer.parseInt(model.getRemain_seat()) == 0) {
                holder.tvSeat.setText("No Seat Remaining");
            }
        }else {
            holder.rrSeat.setVisibility(View.GONE);
        }
        // A null type throws here; the three named cases each set their own label, icon and bar
        // colour, since rows are reused between records.
        switch (model.getType()) {
            case "self":
                holder.imageView.setVisibility(View.GONE);
                // Hosted events show the joined count in place of a status icon.
                holder.tvUserCount.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("HOSTING");
                if (model.getJoined() == 0) {
                    holder.tvUserCount.setText("0");
                } else {
                    holder.tvUserCount.setText(String.valueOf(model.getJoined()));
                }
                holder.view.setBackgroundColor(context.getResources().getColor(R.color.blue));

                hideRedBorder(holder);
                break;
            case "invited":
                holder.tvStatus.setText("RECEIVED");
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.question));
                holder.tvUserCount.setVisibility(View.GONE);
                holder.view.setBackgroundColor(context.getResources().getColor(R.color.red));
                // Overrides the unread badge set above, so invited rows never show it, whatever
                // unread_message holds.
                holder.tvCount.setVisibility(View.GONE);
                // The corners mark an invitation whose is_read flag is false; once it is true they
                // are hidden.
                if(model.isIs_read()==false){
                    showRedBorder(holder);
                }else {
                    hideRedBorder(holder);
                }
                break;
            case "accepted":
                // Accepted rows keep the unread badge visibility chosen above, unlike invited
                // rows.
                holder.tvStatus.setText("ACCEPTED");
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.tick));
                holder.tvUserCount.setVisibility(View.GONE);
                holder.view.setBackgroundColor(context.getResources().getColor(R.color.green));

                hideRedBorder(holder);
                break;
            // Any other type only clears the corner views and the top padding.
            default:
                hideRedBorder(holder);
                break;
        }


        // id, name and type are turned into Strings by appending "", so a null becomes "null";
        // seat is the raw remain_seat text.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ScrollingActivity.class);
                i.putExtra("id",model.getId()+"");
                i.putExtra("name",model.getTitle()+"");
                i.putExtra("type",model.getType()+"");
                i.putExtra("seat",model.getRemain_seat());
                context.startActivity(i);
            }
        });

        holder.ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so lifting the finger
                // afterwards still runs the click listener.
                return false;
            }
        });
    }

    /**
     * Throws outside 0..size-1; the row listeners capture their record rather than its index, so
     * shifting the later rows does not make their taps open the wrong event.
     */
    public void removeItem(int position) {
        arrayList.remove(position);
        // notify the item removed by position
        notifyItemRemoved(position);
    }

    /**
     * Valid positions are 0..size; inserting the item at the index removeItem used restores the
     * earlier order.
     */
    public void restoreItem(EventsResponse.DataBean.RecordBean item, int position) {
        arrayList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

    }

    /**
     * Looks up each child of row_events once; llRemain wraps the remaining-time text so the whole
     * block can be hidden.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvDetail;
        private TextView tvTime;
        private TextView tvRemaining;
        private TextView tvSeat;
        private TextView tvStatus;
        private TextView tvCount;
        private TextView tvUserCount;
        private View view;
        private ImageView imageView;
        private LinearLayout ll,llRemain;
        public RelativeLayout viewForeground,viewBackground,rrSeat;
        private View viewTopLeft,viewTopRight,viewBottomLeft,viewBottomRight;
        private CounterFab counterFab;

        public Holder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tv_title);
            tvDetail = v.findViewById(R.id.tv_detail);
            tvTime = v.findViewById(R.id.tv_time);
            tvRemaining = v.findViewById(R.id.tv_remain_time);
            tvSeat = v.findViewById(R.id.tv_seat);
            tvStatus = v.findViewById(R.id.tv_status);
            tvCount = v.findViewById(R.id.count);
            tvUserCount = v.findViewById(R.id.tv_user_count);
            view = v.findViewById(R.id.view);
            imageView = v.findViewById(R.id.img_status);
            ll = v.findViewById(R.id.ll);
            llRemain = v.findViewById(R.id.ll_remain);
            viewForeground = v.findViewById(R.id.view_foreground);
            rrSeat = v.findViewById(R.id.rr_seat);
            viewBackground = v.findViewById(R.id.view_background);
            viewTopLeft = v.findViewById(R.id.view_top_left);
            viewTopRight = v.findViewById(R.id.view_top_right);
            viewBottomLeft = v.findViewById(R.id.view_bottom_left);
            viewBottomRight = v.findViewById(R.id.view_bottom_right);

        }
    }

    /**
     * Shows the four corner views and gives ll a top inset of 10; setPadding takes raw pixels, so
     * the gap looks smaller on denser screens.
     */
    void showRedBorder(Holder holder)
    {
        holder.viewTopLeft.setVisibility(View.VISIBLE);
        holder.viewTopRight.setVisibility(View.VISIBLE);
        holder.viewBottomLeft.setVisibility(View.VISIBLE);
        holder.viewBottomRight.setVisibility(View.VISIBLE);
        holder.ll.setPadding(0,10,0,0);
    }
    /**
     * Clears both the corners and the inset; every bind of a non-invited or read row calls it, so
     * a reused row does not keep the padding that showRedBorder added.
     */
    void hideRedBorder(Holder holder)
    {
        holder.viewTopLeft.setVisibility(View.GONE);
        holder.viewTopRight.setVisibility(View.GONE);
        holder.viewBottomLeft.setVisibility(View.GONE);
        holder.viewBottomRight.setVisibility(View.GONE);
        holder.ll.setPadding(0,0,0,0);
    }
}
