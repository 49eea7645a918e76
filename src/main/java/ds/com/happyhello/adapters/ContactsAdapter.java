/*
 * Shows contacts and groups for choosing guests, marking each row with the app badge, a selection
 * tick and a status word. The owning screen supplies one click listener for every row and finds
 * the tapped entry through the row's tag. It can swap the whole list with updateList or read it
 * back with getList.
 */
package ds.com.happyhello.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ds.com.happyhello.R;
import ds.com.happyhello.pojo.RegisteredContactsResponse.DataBean;
import ds.com.happyhello.util.Util;

import java.util.List;

/**
 * Contacts and groups to invite. Each row is tagged with its DataBean for the shared click
 * listener, and shows whether it is selected, invited, already a guest, a group or blocked.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.Holder> {

    private List<DataBean> arrayList;
    private Activity context;
    /**
     * Shared by all rows. It tells rows apart only by the tag set in onBindViewHolder.
     */
    private View.OnClickListener clickListener;

    public ContactsAdapter(Activity context, List<DataBean> arrayList, View.OnClickListener clickListener) {
        this.arrayList = arrayList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public ContactsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_contacts, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(ContactsAdapter.Holder holder, int position) {
        DataBean model = arrayList.get(position);
        holder.tvName.setText(Util.nullCheck(model.getName()));
        // Groups show the word "Group" in place of a phone number.
        holder.tvNumber.setText(model.getisGroup() ? "Group" : Util.nullCheck(model.getPhone()));
        // With onlyScaleDown, pictures larger than 200 by 200 are shrunk, and smaller ones are
        // never enlarged.
        if (!Util.nullCheck(model.getProfile_pic()).equals(""))
            Picasso.with(context).load(model.getProfile_pic()).placeholder(R.drawable.pic_frame).resize(200, 200).onlyScaleDown().into(holder.imgUser);
        else
            holder.imgUser.setImageResource(model.getisGroup() ? R.drawable.profile : R.drawable.pic_frame);
        holder.imgHappyHello.setVisibility(model.getisHHuser() ? View.VISIBLE : View.GONE);
        holder.imgCheck.setVisibility(model.getisSelected() ? View.VISIBLE : View.GONE);

        // Checked in priority order: blocked before guest, guest before invited. A blocked user
        // who was also invited shows "Blocked". With no flag set, the label is hidden.
        String status = model.getIs_blocked() ? "Blocked" : model.getisAlreadyGuest() ? "Guest" : model.getisInvited() ? "Invited" : "";
        holder.tvStatus.setText(status);
        holder.tvStatus.setVisibility(status.equals("") ? View.GONE : View.VISIBLE);

        // Reset on every bind because holders are recycled, so the tag always matches the entry
        // now shown.
        holder.rr.setTag(model);
        holder.rr.setOnClickListener(clickListener);
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void updateList(List<DataBean> list) {
        arrayList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so caller changes appear in the rows after the next notify.
     */
    public List<DataBean> getList() {
        return arrayList;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tvName, tvNumber, tvStatus;
        private ImageView imgUser, imgHappyHello, imgCheck;
        private RelativeLayout rr;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvStatus = itemView.findViewById(R.id.tv_status);
            imgUser = itemView.findViewById(R.id.img_user);
            imgHappyHello = itemView.findViewById(R.id.img_happy_hello);
            imgCheck = itemView.findViewById(R.id.img_check);
            rr = itemView.findViewById(R.id.rr);
        }
    }
}
