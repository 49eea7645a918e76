/*
 * Shows saved contact groups in a RecyclerView, and each row can delete its group, hand it to an
 * edit listener, or open ActivityContactsListForInvite with the group's contacts. A tap on the row
 * starts an Asynck task that shows progress and reads the group's contacts from the local DB on a
 * background thread. The task turns each contact into a guest record with name and phone, then on
 * the UI thread hides the progress and starts the activity with that list. Deleting first asks for
 * confirmation, then removes the group from the DB and the shared list and rebinds all rows.
 */
package ds.com.happyhello.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivityContactsListForInvite;
import ds.com.happyhello.database.DB;
import ds.com.happyhello.pojo.GroupModel;
import ds.com.happyhello.pojo.GuestListResponse;
import ds.com.happyhello.pojo.RegisteredContactsResponse;
import ds.com.happyhello.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {
    private Activity mContext;
    private List<GroupModel> listing = new ArrayList<>();
    View.OnClickListener editClickListener;
    /**
     * The list the latest task filled. Each task starts a new one and puts its own result into
     * the intent, so quick taps on two groups do not mix their guests.
     */
    List<GuestListResponse.DataBean.RecordBean> guestList = new ArrayList<>();
    DB db;
    String groupName;

    public GroupAdapter(Activity mContext, List<GroupModel> listing, View.OnClickListener editClickListener) {
        this.mContext = mContext;
        // Replaces the empty list from the field initialiser with the caller's list, which delete
        // then edits in place.
        this.listing = listing;
        this.editClickListener = editClickListener;
        db = new DB(mContext);
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final GroupModel model = listing.get(position);
        holder.tv_group_name.setText(model.getGroupName());
        // The lambdas capture position as of this bind; delete calls notifyDataSetChanged, which
        // rebinds every row, so the captured indexes match the shorter list again.
        holder.img_delete.setOnClickListener(v -> showDeleteDialog(position));
        // The tag carries the row's GroupModel, so the one shared editClickListener can read the
        // tapped view's tag to tell which group it is.
        holder.img_edit.setTag(model);
        holder.img_edit.setOnClickListener(editClickListener);
        holder.main_rr.setOnClickListener(v -> {
            // A new task is built for each tap because an AsyncTask runs only once; its
            // constructor already calls Util.showProgress on the UI thread.
            new Asynck(listing.get(position)).execute("");
        });
    }

    @Override
    public int getItemCount() {
        return listing.size();
    }

    private void showDeleteDialog(int position) {
        Util.showMaterialDialogWithTwoButton(mContext, R.drawable.ic_delete_white_24dp, "Delete", "Are you sure you want to delete this group?", (dialog, which) -> {
            // The group id is read and deleted from the DB before the list entry goes, since
            // afterwards position would point at the next group.
            db.deleteGroup(listing.get(position).getGroupId());
            listing.remove(position);
            notifyDataSetChanged();
            dialog.dismiss();
        }, (dialog, which) -> dialog.dismiss());
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_group_name)
        TextView tv_group_name;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.img_delete)
        ImageView img_delete;
        @BindView(R.id.img_edit)
        ImageView img_edit;
        @BindView(R.id.main_rr)
        RelativeLayout main_rr;

        public Holder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through GroupAdapter$Holder$$ViewBinder; they are
            // package-private so that binder can assign them.
            ButterKnife.bind(this, itemView);
        }
    }

    class Asynck extends AsyncTask<String, String, ArrayList<GuestListResponse.DataBean.RecordBean>> {

        GroupModel model;

        public Asynck(GroupModel model) {
            this.model = model;
            // Runs when the task is created in the click handler, before execute, and is paired
            // with Util.hideProgress in onPostExecute.
            Util.showProgress(mContext);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<GuestListResponse.DataBean.RecordBean> doInBackground(String... strings) {
            // start from a new list so guests of a previously opened group are not carried over
            guestList = new ArrayList<>();
            // Only name and phone are copied into each guest record; a group with no contacts
            // gives an empty list and still opens the activity.
            for (RegisteredContactsResponse.DataBean record : db.getContactsByGroupId(model.getGroupId())) {
                GuestListResponse.DataBean.RecordBean recordBean = new GuestListResponse.DataBean.RecordBean();
                recordBean.setName(record.getName());
                recordBean.setPhone(record.getPhone());
                guestList.add(recordBean);
            }
            return (ArrayList<GuestListResponse.DataBean.RecordBean>) guestList;
        }

        @Override
        protected void onPostExecute(ArrayList<GuestListResponse.DataBean.RecordBean> result) {
            super.onPostExecute(result);
            Util.hideProgress();
            Intent i = new Intent(mContext, ActivityContactsListForInvite.class);
            // result is the list this task's doInBackground filled.
            i.putExtra("guestList", result);
            i.putExtra("from", "group");
            i.putExtra("name", model.getGroupName());
            i.putExtra("group_id", model.getGroupId());
            mContext.startActivity(i);
        }
    }
}
