/*
 * Fills each draft-event row of a RecyclerView from a list of draft records and opens
 * ActivityAddEvent for the tapped draft. onBindViewHolder reads the record at the given position
 * and writes its title, description and local start time into the Holder's cached views. Every row
 * gets one fixed look: a blue bar, "HOSTING" status and a user count of 0, with the remaining-time
 * text, unread count, status icon, seat box and corner views hidden. The constructor keeps the
 * caller's list by reference, so removeItem and restoreItem change that list too and then notify
 * the single row that moved.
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

import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivityAddEvent;
import ds.com.happyhello.pojo.DraftEventResponse;
import ds.com.happyhello.util.RecyclerItemTouchHelper;
import ds.com.happyhello.util.Util;

import java.util.List;

public class  DraftEventsAdapter extends RecyclerView.Adapter<DraftEventsAdapter.Holder> implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    /**
     * Shared with the caller, not copied; getItemCount and every bind read it directly, so it must
     * not be null, and changes made elsewhere need a matching notify call.
     */
    private List<DraftEventResponse.DataBean.RecordBean> arrayList;
    private Context context;

    public DraftEventsAdapter(Context context, List<DraftEventResponse.DataBean.RecordBean> arrayList){
        this.arrayList=arrayList;
        this.context=context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_events, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final DraftEventResponse.DataBean.RecordBean model = arrayList.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvDetail.setText(model.getDescription());
        holder.tvRemaining.setVisibility(View.GONE);
        // TextUtils.isEmpty counts both null and empty as empty, so the detail line takes no space
        // when there is no description.
        holder.tvDetail.setVisibility(TextUtils.isEmpty(model.getDescription()) ? View.GONE : View.VISIBLE);
        holder.tvStatus.setText("HOSTING");
        holder.tvCount.setVisibility(View.GONE);

        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM yyyy hh:mm a";
        // Date and time are trimmed and joined with one space so the text fits inputPattern, e.g.
        // a yyyy-MM-dd date and 14:30:00 become one yyyy-MM-dd HH:mm:ss value; the converted
        // result is parsed below with that same pattern, and a null date or time throws here.
        String localDateTime= Util.convertUTCtoLocalDate(inputPattern,model.getStart_date().trim()+" "+model.getStart_time().trim());
        // The dd MMM yyyy hh:mm a form only feeds the weekday lookup further down; it is never
        // shown on its own.
        String dateForWeekday = Util.formateDateFromstring(inputPattern, outputPattern, localDateTime);

        String outputPattern1 = "MMM dd, yyyy | hh:mm a";
        String displayDate = Util.formateDateFromstring(inputPattern, outputPattern1, localDateTime);
        // The weekday is read from the first formatted string and shown before the
        // "MMM dd, yyyy | hh:mm a" text. With hh and a, a 14:30 start shows as "02:30 PM".
        holder.tvTime.setText(Util.getWeekDayFromDate(dateForWeekday)+", "+displayDate);
        // Each of these is set on every bind, so whatever view is reused, every draft row gets the
        // same look.
        holder.imageView.setVisibility(View.GONE);
        holder.tvUserCount.setVisibility(View.VISIBLE);
        holder.tvUserCount.setText("0");
        holder.view.setBackgroundColor(context.getResources().getColor(R.color.blue));
        hideRedBorder(holder);
        holder.rrSeat.setVisibility(View.GONE);

        // The listener closes over this bind's model and holder, so a tap opens the record the row
        // currently shows; each rebind replaces it.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ActivityAddEvent.class);
                // Appending "" turns id and name into Strings; a null title arrives as "null".
                i.putExtra("id",model.getId()+"");
                i.putExtra("name",model.getTitle()+"");
                i.putExtra("draft","draft");
                // seat is read from the row's seat text view at tap time, not from the record.
                i.putExtra("seat",holder.tvSeat.getText().toString());
                context.startActivity(i);
            }
        });

        holder.ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so lifting the finger after a
                // long press still runs the click listener.
                return false;
            }
        });
    }

    /**
     * position must lie in 0..size-1 or List.remove throws; notifyItemRemoved after the removal
     * lets the RecyclerView animate just that row.
     */
    public void removeItem(int position) {
        arrayList.remove(position);
        // notify the item removed by position
        notifyItemRemoved(position);
    }

    /**
     * Valid positions are 0..size; passing back the item and index that removeItem took restores
     * the earlier order.
     */
    public void restoreItem(DraftEventResponse.DataBean.RecordBean item, int position) {
        arrayList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    /**
     * Does nothing, so a swipe reported through this listener changes neither the list nor the
     * rows by itself.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

    }

    /**
     * Looks up every child of row_events once, when the row is created, so binds only write to
     * cached references.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvDetail;
        private TextView tvTime;
        private TextView tvSeat;
        private TextView tvStatus;
        private TextView tvRemaining;
        private TextView tvUserCount;
        private TextView tvCount;
        private View view;
        private ImageView imageView;
        private LinearLayout ll;
        /**
         * Public, unlike the other fields, so code outside the holder can reach the foreground,
         * background and seat containers.
         */
        public RelativeLayout viewForeground,viewBackground,rrSeat;
        private View viewTopLeft,viewTopRight,viewBottomLeft,viewBottomRight;

        public Holder(View v){
            super(v);
            tvTitle = v.findViewById(R.id.tv_title);
            tvDetail = v.findViewById(R.id.tv_detail);
            tvTime = v.findViewById(R.id.tv_time);
            tvSeat = v.findViewById(R.id.tv_seat);
            tvStatus = v.findViewById(R.id.tv_status);
            tvRemaining = v.findViewById(R.id.tv_remain_time);
            tvUserCount = v.findViewById(R.id.tv_user_count);
            tvCount = v.findViewById(R.id.count);
            view = v.findViewById(R.id.view);
            imageView = v.findViewById(R.id.img_status);
            ll = v.findViewById(R.id.ll);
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
     * Shows the four corner views together; hideRedBorder is its opposite and is the one each bind
     * calls.
     */
    void showRedBorder(Holder holder)
    {
        holder.viewTopLeft.setVisibility(View.VISIBLE);
        holder.viewTopRight.setVisibility(View.VISIBLE);
        holder.viewBottomLeft.setVisibility(View.VISIBLE);
        holder.viewBottomRight.setVisibility(View.VISIBLE);
    }
    void hideRedBorder(Holder holder)
    {
        holder.viewTopLeft.setVisibility(View.GONE);
        holder.viewTopRight.setVisibility(View.GONE);
        holder.viewBottomLeft.setVisibility(View.GONE);
        holder.viewBottomRight.setVisibility(View.GONE);
    }
}
