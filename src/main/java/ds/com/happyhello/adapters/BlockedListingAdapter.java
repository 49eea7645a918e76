/*
 * Binds a list of blocked users to rows showing a name, a tagline and a picture, and opens a
 * profile screen for the tapped user. Each row's click handler captures its own record and passes
 * it to ActivityProfileBlock as a serializable extra, with fixed "from" and "shouldHide" values.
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
import ds.com.happyhello.pojo.BlockListingResponse.DataBean.RecordBean;
import ds.com.happyhello.util.Util;

import java.util.List;

/**
 * Lists blocked users. Tapping a row opens ActivityProfileBlock, where the user can be unblocked.
 */
public class BlockedListingAdapter extends RecyclerView.Adapter<BlockedListingAdapter.Holder> {

    /**
     * Held by reference. The adapter neither copies the list nor refreshes itself when it changes.
     */
    private List<RecordBean> arrayList;
    private Context context;

    public BlockedListingAdapter(Context context, List<RecordBean> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public BlockedListingAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_blocked_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(BlockedListingAdapter.Holder holder, int position) {
        final RecordBean model = arrayList.get(position);
        // Falls back to the phone when the name is null or empty. A record with name "" and phone
        // set therefore shows the phone number.
        holder.tvName.setText(Util.nullCheck(Util.nullCheck(model.getName()).equals("") ? model.getPhone() : model.getName()));
        holder.tvTag.setText(Util.nullCheck(model.getTagline()));
        // With no picture URL the row gets pic_frame. With one, profile is only the placeholder
        // while Picasso loads.
        if (!Util.nullCheck(model.getProfile_pic()).equals(""))
            Picasso.with(context).load(model.getProfile_pic()).placeholder(R.drawable.profile).into(holder.imgUser);
        else
            holder.imgUser.setImageResource(R.drawable.pic_frame);

        holder.rr.setOnClickListener(view -> {
            Intent intent = new Intent(context, ActivityProfileBlock.class);
            // RecordBean implements Serializable, which lets it travel as an intent extra.
            intent.putExtra("model", model);
            intent.putExtra("from", "block");
            intent.putExtra("shouldHide", "no");
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tvName, tvTag;
        private ImageView imgUser;
        private RelativeLayout rr;

        public Holder(View itemView) {
            super(itemView);
            // Each view is looked up once per holder, so binding only sets values.
            tvName = itemView.findViewById(R.id.tv_name);
            tvTag = itemView.findViewById(R.id.tv_tagline);
            imgUser = itemView.findViewById(R.id.img_user);
            rr = itemView.findViewById(R.id.rr_profile);
        }
    }
}
