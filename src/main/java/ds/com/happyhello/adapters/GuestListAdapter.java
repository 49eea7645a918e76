/*
 * Binds a list of guest records into row_guest_list rows. Each row shows a name, an optional phone
 * number, a profile picture and an attending marker, and every uninvite tap goes to one click
 * listener supplied by the caller. The caller owns the list: updateList swaps it wholesale,
 * getList exposes it, and removeData deletes from it in place and animates the removal. The isSelf
 * flag, fixed at construction, decides whether phone numbers may appear at all.
 */
package ds.com.happyhello.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import ds.com.happyhello.R;
import ds.com.happyhello.pojo.GuestListResponse.DataBean.RecordBean;
import ds.com.happyhello.util.Util;

import java.util.List;

public class GuestListAdapter extends RecyclerView.Adapter<GuestListAdapter.Holder> {

    private List<RecordBean> arrayList;
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * When false, every row hides its phone number whatever the data holds.
     */
    private boolean isSelf = false;

    public GuestListAdapter(Context context, List<RecordBean> arrayList, View.OnClickListener clickListener, boolean isSelf) {
        this.arrayList = arrayList;
        this.context = context;
        this.clickListener = clickListener;
        this.isSelf = isSelf;
    }

    @Override
    public GuestListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_guest_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(GuestListAdapter.Holder holder, final int position) {
        final RecordBean model = arrayList.get(position);
        holder.tvName.setText(Util.nullCheck(model.getName()));
        holder.tvNumber.setText(Util.nullCheck(model.getPhone()));
        // The name view collapses when the checked name is empty, so a guest without a name shows
        // only the remaining fields.
        holder.tvName.setVisibility(Util.nullCheck(model.getName()).equals("") ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(model.getProfile_pic()))
            Glide.with(context).load(model.getProfile_pic()).into(holder.userImg);
        else {
            // A recycled row drops the previous guest's picture.
            Glide.clear(holder.userImg);
            holder.userImg.setImageResource(R.drawable.pic_frame);
        }
        // The phone is shown only when isSelf is set and the phone is non-empty. Each branch sets
        // visibility explicitly because a recycled holder keeps whatever state its previous row
        // left.
        if (isSelf) {
            if (!Util.nullCheck(model.getPhone()).equals(""))
                holder.tvNumber.setVisibility(View.VISIBLE);
            else
                holder.tvNumber.setVisibility(View.GONE);
        } else holder.tvNumber.setVisibility(View.GONE);
        // The row position travels as the view's tag, so the one listener shared by all rows can
        // tell which guest's uninvite control was tapped.
        holder.tv_uninvite.setTag(position);
        holder.tv_uninvite.setOnClickListener(clickListener);


        if(model.isAttending()){
            holder.imageView.setVisibility(View.VISIBLE);
        }else {
            holder.imageView.setVisibility(View.GONE);

        }

    }

    public void updateList(List<RecordBean> list) {
        arrayList = list;
        notifyDataSetChanged();
    }

    public List<RecordBean> getList() {
        return arrayList;
    }

    //  remove item at specified position
    public void removeData(int position) {
        arrayList.remove(position);
        notifyItemRemoved(position);
        // Rebinding the rows from the removed index onward refreshes the position tags set in
        // onBindViewHolder. For example, removing index 2 from five rows moves the former rows 3
        // and 4 to 2 and 3; without this, their tags would still read 3 and 4.
        notifyItemRangeChanged(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private CircleImageView userImg;
        private TextView tvName, tvNumber, tv_uninvite;
        private RelativeLayout rr;
        private ImageView imageView;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tv_uninvite = itemView.findViewById(R.id.tv_uninvite);
            imageView = itemView.findViewById(R.id.img_right);
            userImg = itemView.findViewById(R.id.img_left1);
            rr = itemView.findViewById(R.id.rr);
        }
    }
}
