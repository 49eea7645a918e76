/*
 * Shows the guest list of the event whose id arrives in the intent extra "id" and lets the user
 * remove guests from it. The first page of guests is loaded from the server and saved in
 * arrayList. After a READ_CONTACTS permission check, guests with no name get the display name of a
 * device contact whose number matches. The user's own number is then dropped (in non-self mode,
 * entries without an id are dropped too), and the list is bound to GuestListAdapter with a live
 * search filter. arrayList always holds the full list while the adapter may hold a filtered copy,
 * and the remove flow updates both.
 */
package ds.com.happyhello.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import ds.com.happyhello.R;
import ds.com.happyhello.adapters.GuestListAdapter;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.GuestListResponse;
import ds.com.happyhello.pojo.RemoveGuestResponse;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityGuistList extends AppCompatActivity {

    private Context context;
    /**
     * The event id from the "id" extra, used for both the list and removal requests and passed on
     * to the invite screen.
     */
    private String eventId;


    //ui variables....
    private ImageView img_back;
    private RecyclerView recycler;
    private GuestListAdapter adapter;
    /**
     * The full guest list after name filling and removals; search filters build new lists from it
     * and never change it.
     */
    private List<GuestListResponse.DataBean.RecordBean> arrayList;
    private EditText editText;
    /**
     * True when the intent's "from" extra is "self"; it decides which entries
     * getContactsForAlDevices drops and is handed to the adapter.
     */
    private boolean isSelf = false;
    private RelativeLayout top_rr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guist_list);

        context = this;
        eventId = getIntent().getStringExtra("id");
        initView();

        // Only page "1" is ever asked for, so the list holds whatever the server returns for that
        // page.
        serviceCallGuestList(eventId, "1");
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    private void initView() {
        try {
            // A missing "from" extra makes getStringExtra return null, and the call on it throws
            // into the catch, so neither visibility line runs and the layout's defaults stay.
            boolean fromPast = getIntent().getStringExtra("from").equalsIgnoreCase("past");
            if (fromPast) {
                findViewById(R.id.add_new_user).setVisibility(View.INVISIBLE);
                findViewById(R.id.rr_search).setVisibility(View.GONE);
            }
            isSelf = getIntent().getStringExtra("from").equalsIgnoreCase("self");
            // This runs after the "past" branch and overrides its add_new_user setting: the add
            // button is visible only for "self".
            findViewById(R.id.add_new_user).setVisibility(isSelf ? View.VISIBLE : View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        img_back = findViewById(R.id.img_back);
        top_rr = findViewById(R.id.top_rr);


        recycler = findViewById(R.id.recycler);
        editText = findViewById(R.id.edt_search);

        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }


    private void serviceCallGuestList(String eventId, String page) {

        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }

        Util.showProgress(context);

        JSONObject paramObject = new JSONObject();

        try {

            paramObject.put("event_id", eventId);
            paramObject.put("page", page);


            RetrofitClient.getClient(context).create(MyInterface.class).GUEST_LIST_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(paramObject)).enqueue(new Callback<GuestListResponse>() {
                @Override
                public void onResponse(Call<GuestListResponse> call, Response<GuestListResponse> response) {
                    Util.hideProgress();
                    // A 401 logs the user out before the body is read; a null body with any other
                    // code shows nothing.
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    GuestListResponse model = response.body();

                    if (model != null) {
                        if (model.isStatus()) {
                            handleApiResponse(model);
                        } else {
                            Util.showAlert(context, model.getMessage(), "");
                        }
                    }
                }

                @Override
                public void onFailure(Call<GuestListResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void handleApiResponse(GuestListResponse model) {
        // The server records replace any earlier list, and the names and removals below are then
        // applied to this new list.
        arrayList = model.getData().getRecord();
        getContacts();
    }

    public void back(View view) {
        finish();
    }

    public void sendToContactListingScreen(View view) {
        Intent intent = new Intent(context, ActivityContactsListForInvite.class);
        intent.putExtra("id", eventId);
        intent.putExtra("from", "guest");
        // The list is passed as it is after own-number removal, or null if the guest request has
        // not yet succeeded.
        intent.putExtra("list", (Serializable) arrayList);
        context.startActivity(intent);
    }


    /**
     * Called only after the adapter has been created in getContactsForAlDevices, so filter can use
     * adapter without it being null.
     */
    private void setFilterToSearch() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

    }


    /**
     * Matches the query without regard to case against the name (passed through Util.nullCheck) or
     * the phone, and always starts from the full arrayList, not from the list already shown. An
     * empty query matches every entry and restores the full list.
     */
    private void filter(String text) {
        ArrayList<GuestListResponse.DataBean.RecordBean> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (GuestListResponse.DataBean.RecordBean s : arrayList) {
            //if the existing elements contains the search input
            if (Util.nullCheck(s.getName()).toLowerCase().contains(text.toLowerCase()) || s.getPhone().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        adapter.updateList(filterdNames);
    }


    /**
     * Both permission outcomes continue to getContactsForAlDevices, so the list always shows; only
     * the contact names depend on the grant.
     */
    private void getContacts() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                getContactsForAlDevices();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // The guests are still listed, without names from the phone book.
                getContactsForAlDevices();
            }
        };

        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("Please update your settings to allow this app to access your contacts.")
                .setPermissions(Manifest.permission.READ_CONTACTS)
                .check();

    }

    // get contacts of this device
    List<Contact> contacts = new ArrayList<>();

    /**
     * Without the permission the contacts field stays as it was (empty on first use) and no names
     * are filled in.
     */
    private void getContactsForAlDevices() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            contacts = Contacts.getQuery().find();
        for (Contact c : contacts) {
            for (GuestListResponse.DataBean.RecordBean bean : arrayList) {
                // Only the first phone number of each contact is compared, and contacts with no
                // number are skipped.
                if (c.getPhoneNumbers() != null && c.getPhoneNumbers().size() > 0 && c.getPhoneNumbers().get(0) != null &&
                        c.getPhoneNumbers().get(0).getNumber() != null) {
                    // Spaces are stripped before the length check, so "98765 43210" becomes
                    // "9876543210", which is ten characters and passes.
                    String phone = c.getPhoneNumbers().get(0).getNumber().replaceAll(" ", "");
                    // A name is set only on guests that have none, so a server-supplied name is
                    // never overwritten. Once set, later contacts with the same number no longer
                    // match because the name is no longer empty.
                    if (phone.length() >= 10 && (TextUtils.isEmpty(Util.nullCheck(bean.getName())) && Util.getLastTenChar(bean.getPhone()).equalsIgnoreCase(Util.getLastTenChar(phone)))) {
                        bean.setName(Util.nullCheck(c.getDisplayName()));
                    }
                }
            }
        }

        //remove self number from list
        if (isSelf) {
            // The loop runs over a copy so that arrayList.remove can be called while iterating
            // without a ConcurrentModificationException.
            ArrayList<GuestListResponse.DataBean.RecordBean> guestsCopy = new ArrayList(arrayList);
            for (GuestListResponse.DataBean.RecordBean p : guestsCopy) {
                if (Util.getLastTenChar(p.getPhone()).equals(Util.getLastTenChar(SharedPref.getMobile(context)))) {
                    arrayList.remove(p);
                }
            }
        } else {
            //remove entries without an id and the self number from list
            ArrayList<GuestListResponse.DataBean.RecordBean> guestsCopy = new ArrayList(arrayList);
            for (GuestListResponse.DataBean.RecordBean p : guestsCopy) {
                // In this mode, an entry whose id is empty is also removed, and so is any entry
                // whose phone matches the user's stored mobile.
                if (TextUtils.isEmpty(p.getId()) || Util.getLastTenChar(p.getPhone()).equals(Util.getLastTenChar(SharedPref.getMobile(context)))) {
                    arrayList.remove(p);
                }
            }
        }
        // A new adapter is built on every load, and the click listener is handed to it for the
        // remove action on each row.
        adapter = new GuestListAdapter(context, arrayList, clickListener, isSelf);
        recycler.setAdapter(adapter);
        setFilterToSearch();
        // An empty list still gets an adapter and the search hook, and the alert is shown on top
        // of the empty screen.
        if (arrayList != null && arrayList.size() == 0) {
            Util.showAlert(context, "Alert", "No Guest's found");
        }
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag holds the row position in the adapter's current list, which may be a
            // filtered one, not the position in arrayList.
            int pos = (int) v.getTag();
            String user_id = adapter.getList().get(pos).getId();
            serviceCallRemoveFromGuestList(user_id, pos);
        }
    };


    private void serviceCallRemoveFromGuestList(String userId, final int tempPos) {

        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }

        Util.showProgress(context);

        JSONObject paramObject = new JSONObject();

        try {

            paramObject.put("event_id", eventId);
            paramObject.put("user_id", userId);
            // The removal request also sends page "1", the same page the guest list is loaded
            // from.
            paramObject.put("page", "1");


            RetrofitClient.getClient(context).create(MyInterface.class).REMOVE_GUEST_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(paramObject)).enqueue(new Callback<RemoveGuestResponse>() {
                @Override
                public void onResponse(Call<RemoveGuestResponse> call, Response<RemoveGuestResponse> response) {
                    Util.hideProgress();
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    RemoveGuestResponse model = response.body();
                    if (model != null) {
                        if (model.isStatus()) {
                            // The guest object is taken before removeData, so the same reference
                            // can then be removed from the full list.
                            GuestListResponse.DataBean.RecordBean guest = adapter.getList().get(tempPos);
                            adapter.removeData(tempPos);
                            // With a search typed the adapter holds a filtered copy; the full list loses the guest too.
                            arrayList.remove(guest);
                            // The keyboard is hidden after a successful removal; on failure the
                            // server message is shown instead and both lists stay unchanged.
                            Util.hideSoftKeyboard((Activity) context);
                        } else {
                            Toast.makeText(context, model.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RemoveGuestResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
