/*
 * Shows contacts in the row_blocked_list layout. Each row has a display name, a tagline that
 * appears only under several conditions, a profile picture and a marker for contacts who are app
 * users. Tapping a row opens ActivityProfileBlock with the contact record and a flag telling that
 * screen whether to hide details, taken from the contact's public setting. updateList replaces the
 * whole list and redraws every row.
 */
package ds.com.happyhello.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivityProfileBlock;
import ds.com.happyhello.pojo.RegisteredContactsResponse.DataBean;
import ds.com.happyhello.util.Util;

import java.util.List;

public class HappyHelloContactstAdapter extends RecyclerView.Adapter<HappyHelloContactstAdapter.Holder> {

    private List<DataBean> arrayList;
    private Context context;

    public HappyHelloContactstAdapter(Context context, List<DataBean> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public HappyHelloContactstAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_blocked_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(HappyHelloContactstAdapter.Holder holder, final int position) {
        final DataBean model = arrayList.get(position);
        // Falls back to the phone number when the checked name is empty, so an unnamed contact is
        // listed by phone.
        holder.tvName.setText(Util.nullCheck(Util.nullCheck(model.getName()).equals("") ? model.getPhone() : model.getName()));
        holder.tvTag.setText(Util.nullCheck(model.getTagline()));
        // The tagline ends up visible only if it is non-empty, the contact is public and the
        // contact has not blocked the user. The later checks can only hide it, so their order does
        // not change the result.
        holder.tvTag.setVisibility(Util.nullCheck(model.getTagline()).equals("") ? View.GONE : View.VISIBLE);
        if (!model.getIs_public()) holder.tvTag.setVisibility(View.GONE);


        // Picasso shows the profile placeholder until the remote picture loads; an empty URL gets
        // the frame image instead.
        if (!model.getProfile_pic().equals(""))
            Picasso.with(context).load(model.getProfile_pic()).placeholder(R.drawable.profile).into(holder.imgUser);
        else
            holder.imgUser.setImageResource(R.drawable.pic_frame);

        // The marker image is shown only for records flagged as app users, and the else branch
        // resets it on recycled rows.
        if (model.getisHHuser()) holder.imgHappyHello.setVisibility(View.VISIBLE);
        else holder.imgHappyHello.setVisibility(View.GONE);



        //hide the tagline of users who blocked me
        if (model.getWho_blocked_me()) {
            holder.tvTag.setVisibility(View.GONE);
        }

        holder.rr.setOnClickListener(view -> {

            // Both branches start the same screen with the same extras except shouldHide, which is
            // "no" for public contacts and "yes" otherwise.
            if (model.getIs_public()) {
                Intent intent = new Intent(context, ActivityProfileBlock.class);
                intent.putExtra("model", model);
                intent.putExtra("from", "HHContacts");
                intent.putExtra("shouldHide", "no");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, ActivityProfileBlock.class);
                intent.putExtra("model", model);
                intent.putExtra("from", "HHContacts");
                intent.putExtra("shouldHide", "yes");
                context.startActivity(intent);
            }
        });
    }

    public void updateList(List<DataBean> list) {
        arrayList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tvName, tvTag;
        private ImageView imgUser, imgHappyHello;
        private RelativeLayout rr;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTag = itemView.findViewById(R.id.tv_tagline);
            imgUser = itemView.findViewById(R.id.img_user);
            imgHappyHello = itemView.findViewById(R.id.img_happy_hello);
            rr = itemView.findViewById(R.id.rr_profile);
        }
    }
}
