/*
 * Shows the stored groups in a vertical list and lets the user add or rename a group through a
 * text-input dialog. Each confirmed name is trimmed and written to the database on an AsyncTask.
 * When the task finishes, a rename reloads the list, a new group opens the invite-contacts screen
 * with its id, and a rejected name shows a uniqueness alert.
 */
package ds.com.happyhello.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivityContactsListForInvite;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.adapters.GroupAdapter;
import ds.com.happyhello.database.DB;
import ds.com.happyhello.pojo.GroupModel;
import ds.com.happyhello.util.Util;

public class GroupsFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btn_add)
    Button btnAdd;

    private DB db;
    /**
     * Passed to the adapter; a clicked view's tag must hold a GroupModel, which is cast and opened
     * in the rename dialog.
     */
    View.OnClickListener clickListener = view -> showEditDialog((GroupModel) view.getTag());

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // db must be set before setupRecycler runs, since the list is loaded from it; onResume
        // relies on onViewCreated having already done this.
        db = new DB(getContext());
        ((HomeActivity) getActivity()).setHeaderName("Groups");
        btnAdd.setOnClickListener(this);
        setupRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here refreshes the list on return from another screen, such as the invite
        // screen opened after adding a group.
        setupRecycler();
    }

    private void setupRecycler() {
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A new adapter over a fresh database query replaces the old one, so each call shows the
        // current rows rather than updating items in place.
        GroupAdapter adapter = new GroupAdapter(getActivity(), db.getGrouplist(), clickListener);
        recycler.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_groups;
    }

    @Override
    public void onClick(View view) {
        // Only btn_add is handled; any other id falls through with no action.
        switch (view.getId()) {
            case R.id.btn_add:
                showAddDialog();
                break;
        }
    }

    public void showAddDialog() {
        new LovelyTextInputDialog(getContext())
                .setTopColorRes(R.color.orange)
                .setTitle(getString(R.string.group_title))
                .setIcon(R.mipmap.ic_launcher)
                .setConfirmButton(android.R.string.ok, s -> {
                    // Blank or whitespace-only input, such as "   ", trims to empty, so a toast is
                    // shown and a new dialog is opened instead of saving.
                    if (TextUtils.isEmpty(s.trim())) {
                        Toast.makeText(getContext(), "Please enter group name", Toast.LENGTH_SHORT).show();
                        showAddDialog();
                    } else {
                        Util.hideSoftKeyboard(getActivity());
                        // The execute argument is ignored; the name reaches the task through its
                        // constructor.
                        new Asynck(s.trim()).execute("");
                    }
                }).show();
    }

    public void showEditDialog(GroupModel model) {
        new LovelyTextInputDialog(getContext())
                .setTopColorRes(R.color.orange)
                .setTitle(getString(R.string.group_title))
                .setIcon(R.mipmap.ic_launcher)
                .setHint("Group Name")
                .setInitialInput(model.getGroupName())
                .setConfirmButton(android.R.string.ok, s -> {
                    if (TextUtils.isEmpty(s.trim())) {
                        Toast.makeText(getContext(), "Please enter group name", Toast.LENGTH_SHORT).show();
                        // Reopened with the same model, so its stored name is offered again as the
                        // initial input.
                        showEditDialog(model);
                    } else {
                        Util.hideSoftKeyboard(getActivity());
                        new AsynckEdit(s.trim(), model).execute("");
                    }
                }).show();
    }

    class AsynckEdit extends AsyncTask<String, String, String> {
        String text;
        GroupModel model;

        public AsynckEdit(String text, GroupModel model) {
            this.model = model;
            this.text = text;
            // The progress indicator starts at construction on the calling UI thread, before
            // execute, and is hidden in onPostExecute.
            Util.showProgress(getContext());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the UI thread; the database result comes back as a string that
            // onPostExecute compares.
            return db.editGroupTItle(text, model.getGroupId());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Util.hideProgress();
            // Only a result equal to "true", ignoring case, counts as success and reloads the
            // list; any other value is reported as a duplicate name.
            if (s.equalsIgnoreCase("true")) {
                setupRecycler();
            } else {
                Util.showAlert(getContext(), "Group name must be unique", "Please try other name.");
            }
        }
    }

    class Asynck extends AsyncTask<String, String, String> {
        String text;

        public Asynck(String text) {
            this.text = text;
            Util.showProgress(getContext());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The insert result is turned into text, so a returned value of 7 becomes "7" and is
            // compared as a string afterwards.
            return String.valueOf(db.insertGroup(new GroupModel(text)));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Util.hideProgress();
            // "-1" means the group could not be inserted; otherwise s is the new group's id
            if (s.equalsIgnoreCase("-1")) {
                Util.showAlert(getContext(), "Group name must be unique", "Please try other name.");
            } else {
                Intent intent = new Intent(getContext(), ActivityContactsListForInvite.class);
                intent.putExtra("from", "group");
                // The new id travels as a String extra, together with the trimmed name and a
                // "from" marker of "group".
                intent.putExtra("group_id", s);
                intent.putExtra("name", text);
                startActivity(intent);
            }
        }
    }

}
