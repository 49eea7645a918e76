/*
 * Shows the device's contacts with the ones the server reports as registered listed first, and
 * lets the user search them by name. Loading runs as one chain: a READ_CONTACTS permission check,
 * a pass over the device contacts into arrayList, a comma-joined phone string stored in numbers,
 * one request to the server, and a merge that builds the adapter's list and attaches the search
 * watcher. Pull-to-refresh clears arrayList and reruns the same chain, so arrayList and numbers
 * describe the latest pass.
 */
package ds.com.happyhello.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import ds.com.happyhello.R;
import ds.com.happyhello.adapters.HappyHelloContactstAdapter;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.RegisteredContactsResponse;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registers itself as the refresh listener in initView, so onRefresh is the pull-to-refresh entry
 * point.
 */
public class ActivityHappyHelloContacts extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recycler;
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced on every load; the search watcher filters into whichever adapter is current.
     */
    private HappyHelloContactstAdapter adapter;
    /**
     * Device contacts from the latest pass: filled by getContactsForAlDevices, stripped of
     * registered numbers by handleResponse(RegisteredContactsResponse), and cleared by onRefresh
     * before a reload.
     */
    private ArrayList<RegisteredContactsResponse.DataBean> arrayList = new ArrayList<>();
    private EditText editText;
    /**
     * Comma-joined phone numbers of the latest pass, sent as the request's phone field.
     */
    private StringBuilder numbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_happy_hello_contacts);
        initView();
        context = this;
        // Starts the first load; later loads come from onRefresh.
        getContacts();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Contacts are read only once READ_CONTACTS is granted. On denial nothing is loaded, no
     * request is sent, and a pull-to-refresh spinner is stopped.
     */
    private void getContacts() {

        /**
         *  check permission for reading contacts
         */
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        getContactsForAlDevices();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                })
                .setDeniedMessage("Please update your settings to allow this app to access your contacts.")
                .setPermissions(Manifest.permission.READ_CONTACTS)
                .check();


    }

    public void back(View view) {
        finish();
    }

    private void initView() {
        recycler = findViewById(R.id.recycler);
        editText = findViewById(R.id.edt_search);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
    }

    public void addNewUser(View view) {
        startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI));
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps the reload from appending a second copy of every contact to
        // arrayList.
        arrayList.clear();
        swipeRefreshLayout.setRefreshing(true);
        getContacts();
    }

    private void getContactsForAlDevices() {

        // Each device contact becomes one row, marked as neither selected nor a registered user;
        // only its first phone number is used.
        for (Contact contact : Contacts.getQuery().find()) {

            RegisteredContactsResponse.DataBean dataBean = new RegisteredContactsResponse.DataBean();
            dataBean.setName(Util.nullCheck(contact.getDisplayName()));
            if (contact.getPhoneNumbers() != null) {
                if (contact.getPhoneNumbers().size() > 0) {
                    if (contact.getPhoneNumbers().get(0) != null && contact.getPhoneNumbers().get(0).getNumber() != null) {

                        String str = "" + contact.getPhoneNumbers().get(0).getNumber();
                        // Drops everything but digits and plus signs, e.g. "(555) 123-4567"
                        // becomes "5551234567".
                        String phone = str.replaceAll("[^\\d+]", "");
                        String countryCode = SharedPref.getcode(context);
                        // Numbers of eight characters or fewer get no phone set here; longer ones
                        // without a plus get the stored country code prepended, so with a stored
                        // code "+1" the example above becomes "+15551234567".
                        if (phone.length() > 8) {
                            if (!phone.contains("+")) {
                                phone = countryCode + phone;
                            }
                            dataBean.setPhone(phone.replaceAll(" ", "").replaceAll("-", ""));
                        }
                    }
                }
            } else {
                // A contact with no phone list gets an empty phone, which the comma-joining step
                // skips.
                dataBean.setPhone("");
            }
            dataBean.setProfile_pic(Util.nullCheck(contact.getPhotoUri()));
            dataBean.setisSelected(false);
            dataBean.setisHHuser(false);
            arrayList.add(dataBean);
        }
        // numbers must be built before callServiceForContacts, which reads it.
        numbers = buildCommaSeperatedArrayOfNumbers();
        callServiceForContacts();
    }

    /**
     * Joins every phone longer than eight characters with commas, e.g. "+15551234567" and
     * "+15559876543" give "+15551234567,+15559876543"; with none it returns an empty builder.
     */
    private StringBuilder buildCommaSeperatedArrayOfNumbers() {
        StringBuilder sb = new StringBuilder("");

        for (RegisteredContactsResponse.DataBean dataBean : arrayList) {
            if (dataBean.getPhone().length() > 8) {
                sb.append(dataBean.getPhone().replaceAll("\\s+", "").replaceAll("-", ""));
                sb.append(",");
            }
        }
        // Removes the comma left after the last number; the length check keeps an empty builder
        // from being indexed at -1.
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb;
    }

    private void callServiceForContacts() {
        // Offline, no request is made and the spinner is stopped, leaving the current list in
        // place.
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The search box is emptied so the list built by this load starts out unfiltered.
        editText.setText("");
        Log.d("comma", numbers + "");
        Util.showProgress(context);
        JSONObject jsonObject = new JSONObject();
        try {
            // page is always "1" and is_invite "0"; phone carries the comma-joined numbers.
            jsonObject.put("page", "1");
            jsonObject.put("phone", numbers);
            jsonObject.put("is_invite", "0");

            Retrofit retrofit = RetrofitClient.getClient(context);

            MyInterface myInterface = retrofit.create(MyInterface.class);
            Call<RegisteredContactsResponse> call = myInterface.REGISTERED_CONTACTS_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject));

            call.enqueue(new Callback<RegisteredContactsResponse>() {

                @Override
                public void onResponse(Call<RegisteredContactsResponse> call, Response<RegisteredContactsResponse> response) {
                    Util.hideProgress();
                    // A 401 logs the user out and returns without touching the list or the
                    // spinner.
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    RegisteredContactsResponse responseBody = response.body();

                    if (responseBody != null) {

                        // A false status falls back to showing the local contacts alone.
                        if (responseBody.isStatus()) {
                            handleResponse(responseBody);
                        } else {
                            handleResponse();
                        }
                    } else {
                        // With no body, only the spinner is stopped.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<RegisteredContactsResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Registered entries from the server are marked as users and kept in server order at the top;
     * local contacts whose phone exactly equals a registered phone are dropped, and the remaining
     * locals follow, sorted by lower-cased name. For example, server [Ann +15551234567] with
     * locals [Bob +15551234567, Carl +15550000000] gives [Ann, Carl].
     */
    private void handleResponse(RegisteredContactsResponse responseBody) {
        List<RegisteredContactsResponse.DataBean> data = responseBody.getData();
        for (RegisteredContactsResponse.DataBean dataBean : data) {
            dataBean.setisHHuser(true);
        }
        Collections.sort(arrayList, (o1, o2) -> o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase()));
        for (RegisteredContactsResponse.DataBean registered : data) {
            // Iterates a copy because removing from arrayList while looping over it directly would
            // throw ConcurrentModificationException.
            for (RegisteredContactsResponse.DataBean local : new ArrayList<>(arrayList)) {
                if (local.getPhone().equals(registered.getPhone())) {
                    arrayList.remove(local);
                }
            }
        }
        // data, the server's list, becomes the displayed list, so the adapter and the search
        // filter both hold it rather than arrayList.
        data.addAll(arrayList);
        adapter = new HappyHelloContactstAdapter(context, data);
        recycler.setAdapter(adapter);
        // The cache size equals the row count, so every row's view can stay cached.
        recycler.setItemViewCacheSize(data.size());
        setFilterToSearch(data);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Used when the server answers with a false status: shows all device contacts, sorted
     * case-insensitively by name, none marked as registered.
     */
    private void handleResponse() {
        Collections.sort(arrayList, (o1, o2) -> o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase()));
        adapter = new HappyHelloContactstAdapter(context, arrayList);
        recycler.setAdapter(adapter);
        recycler.setItemViewCacheSize(arrayList.size());
        setFilterToSearch(arrayList);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /** The watcher of the latest list; a reload replaces it. */
    private TextWatcher searchWatcher;

    /**
     * The previous watcher is removed first so only one watcher, bound to the newest list, stays
     * attached; an empty query restores a copy of that whole list.
     */
    private void setFilterToSearch(List<RegisteredContactsResponse.DataBean> finalList) {
        if (searchWatcher != null) editText.removeTextChangedListener(searchWatcher);
        editText.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    filter(s.toString(), finalList);
                } else {
                    adapter.updateList(new ArrayList<>(finalList));
                }
            }
        });
    }

    /**
     * A row matches when its lower-cased name with spaces removed contains the lower-cased query;
     * e.g. "rya" matches "Mary Ann" because it is compared as "maryann". Spaces in the query are
     * kept, so "mary ann" matches nothing.
     */
    private void filter(String text, List<RegisteredContactsResponse.DataBean> arr) {
        //new array list that will hold the filtered data
        ArrayList<RegisteredContactsResponse.DataBean> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (RegisteredContactsResponse.DataBean s : arr) {
            if (s.getName().replace(" ", "").toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        adapter.updateList(filterdNames);
    }
}
