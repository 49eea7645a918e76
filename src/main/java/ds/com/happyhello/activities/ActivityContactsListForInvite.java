/*
 * Lets the user pick phone contacts and locally saved groups, either to invite them to an event or
 * to store them as members of a group. Once the contacts permission is granted, device contacts
 * are read and normalised, and their deduplicated numbers are sent to a server lookup. The reply
 * is merged with the device list, flagged against the invited and guest lists from the intent, and
 * shown in a RecyclerView with a name filter. Taps toggle entries into arrayListSelected and a
 * matching strip of chip views, which must stay in the same order. The invite button then either
 * rewrites the group's stored members in the local DB or posts the selected numbers, with groups
 * expanded to their members, to the invite endpoint.
 */
package ds.com.happyhello.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ds.com.happyhello.R;
import ds.com.happyhello.adapters.ContactsAdapter;
import ds.com.happyhello.database.DB;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.GroupModel;
import ds.com.happyhello.pojo.GuestListResponse;
import ds.com.happyhello.pojo.InviteFriendsResponse;
import ds.com.happyhello.pojo.RegisteredContactsResponse;
import ds.com.happyhello.util.SharedPref;
import ds.com.happyhello.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityContactsListForInvite extends AppCompatActivity {

     private Context context;
     private RecyclerView recyclerView;
     private Button btnInvite;
     private LinearLayout llChips;
     private HorizontalScrollView horizontalScrollView;
     private LayoutInflater inflater;
     private EditText editText;
     private TextView tvNoData;
     private ContactsAdapter adapter;
     /**
      * Device contacts read from the phone book. handleResponse(response) removes the ones the
      * server matched, and handleResponse() puts group entries at its head.
      */
     private ArrayList<RegisteredContactsResponse.DataBean> arrayList = new ArrayList<RegisteredContactsResponse.DataBean>();
     /**
      * Entries chosen for invite or group membership, kept in the same order as the chip views in
      * llChips. removeGroupMemberFromList removes by chip index and relies on that order.
      */
     private ArrayList<RegisteredContactsResponse.DataBean> arrayListSelected = new ArrayList<RegisteredContactsResponse.DataBean>();
     /**
      * Static, so one value is shared by every instance. getIntentData sets it to true only when
      * the "from" extra equals "group"; it controls the button text and whether saved groups are
      * listed.
      */
     public static boolean isGroup;

     private String groupId;
     private String eventId = "";


     /**
      * Deduplicated, comma-joined device numbers built in getContactsForAlDevices and sent as the
      * "phone" field of the contacts lookup.
      */
     private StringBuilder numbers;
     private DB db;
     private ImageView imgBack;
     private String from;
     /**
      * Records from the "list" extra. A contact whose phone matches one of these is flagged
      * invited, and viewClick then ignores taps on it.
      */
     private List<GuestListResponse.DataBean.RecordBean> arrayListInvited;
     /**
      * Records from the "guestList" extra. Matching contacts are flagged as already guests and
      * start out selected.
      */
     private List<GuestListResponse.DataBean.RecordBean> guestList;
     private int isInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        // getIntentData must run first, because initViews reads from and isGroup.
        getIntentData();
        initViews();
    }

    @Override
    public void onBackPressed() {
           super.onBackPressed();
       }

    public void back(View view) {
        onBackPressed();
    }

    private void initViews() {

        context = this;
        db=new DB(context);
        // Event id later sent with the invite request.
        eventId = getIntent().getStringExtra("id");
        // Starts the permission check; a grant leads to reading contacts and the asynchronous
        // server lookup, whose callback builds the list.
        getContacts();

        llChips = findViewById(R.id.ll_chips);
        btnInvite = findViewById(R.id.btn_invite);
        editText = findViewById(R.id.edt_search);
        imgBack = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.recyclerView);

       // Group mode relabels the button and title and reads the id of the group being edited.
       if (isGroup) {
          btnInvite.setText("Add to group");
          ((TextView) findViewById(R.id.tv_title)).setText("Add Group Members");
          groupId = getIntent().getStringExtra("group_id");
      }

       // The back image is shown only when the screen was opened with from equal to "guest".
       if(from.equals("guest")){
           imgBack.setVisibility(View.VISIBLE);
       }
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The chip strip stays hidden until the first entry is selected.
        horizontalScrollView.setVisibility(View.GONE);
    }


       /**
        * Builds the numbers for the invite request. A plain contact contributes its phone with all
        * whitespace removed, while a group entry is expanded to the stored members of its group
        * id, skipping members with no phone. For example, contact "+1 555 0100" plus a group with
        * members "+15550100" and "+15550199" gives "+15550100,+15550100,+15550199", which the
        * caller then deduplicates.
        */
       private StringBuilder buildCommaSeperatedArrayOfNumbersFinal () {
       StringBuilder numbers = new StringBuilder("");

        for ( RegisteredContactsResponse.DataBean object : arrayListSelected ) {
            if(!object.getisGroup())
            {
                numbers.append( object.getPhone().replaceAll("\\s+", "") );
                numbers.append( "," );
            }

            else
            {
               List<RegisteredContactsResponse.DataBean> listDataBean= db.getContactsByGroupId(object.getGroupId());
                for (RegisteredContactsResponse.DataBean obj : listDataBean)
                {
                    if(obj.getPhone()!=null&&!TextUtils.isEmpty(obj.getPhone())) {
                        numbers.append(obj.getPhone().replaceAll("\\s+",""));
                        numbers.append(",");
                    }
                }
            }
        }
        // Drops the trailing comma; an empty selection returns an empty builder.
        if ( numbers.length() > 0 ) {
            numbers.deleteCharAt( numbers.length() - 1 );
        }

        return numbers;
    }

    // Build comma separated array of numbers

    private StringBuilder buildCommaSeperatedArrayOfNumbersAll (ArrayList<RegisteredContactsResponse.DataBean> arrayList) {
        // Only numbers longer than eight characters are kept, with spaces and hyphens removed;
        // shorter ones are left out of the lookup.
        StringBuilder numbers = new StringBuilder("");
        for ( RegisteredContactsResponse.DataBean object : arrayList ) {

            if(object.getPhone().length()>8) {
                numbers.append(object.getPhone().replaceAll("\\s+", "").replaceAll("-",""));
                numbers.append(",");
            }
        }
        if ( numbers.length() != 0 ) {
            numbers.deleteCharAt(numbers.length() - 1);
        }
        return numbers;
    }
    /**
     * Joins the set with commas. HashSet iteration order is unspecified, so the numbers may come
     * out in a different order than they went in.
     */
    private StringBuilder buildUniqueCommaSeperatedArrayOfNumbersAll (HashSet<String> uniqueNumbers) {
        StringBuilder numbers = new StringBuilder("");
        for (String number : uniqueNumbers) {
            numbers.append(number);
            numbers.append(",");
        }
        if ( numbers.length() != 0 ) {
            numbers.deleteCharAt(numbers.length() - 1);
        }
        return numbers;
    }

    /**
     * Splits on commas into a set, which drops duplicates and loses order. An empty string yields
     * a set holding one empty string, which the joiner turns back into an empty string.
     */
    HashSet<String>removeDuplicates(String string){
        HashSet<String> hashSet=new HashSet<>();
        String[] arr=string.split(",");

        for(String s:arr){
            hashSet.add(s);
        }
        return hashSet;
    }
    // API call to invite friends

    private void callServiceInviteFriends(String id) {

        if (!Util.isInternetConnection(context)){
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        // The selected numbers are joined, split into a set and joined again, so a number chosen
        // both directly and through a group is sent only once.
        HashSet<String>set=removeDuplicates(String.valueOf(buildCommaSeperatedArrayOfNumbersFinal()));
        StringBuilder numbersFinal=buildUniqueCommaSeperatedArrayOfNumbersAll(set);

        Log.d("comma",""+numbersFinal);
        Util.showProgress(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", numbersFinal);
            jsonObject.put("event_id", id);

            MyInterface myInterface = RetrofitClient.getClient(this).create(MyInterface.class);
            Call<InviteFriendsResponse> call = myInterface.INVITE_FRIENDS_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject));
            call.enqueue(new Callback<InviteFriendsResponse>() {
                @Override
                public void onResponse(Call<InviteFriendsResponse> call, Response<InviteFriendsResponse> response) {
                    Util.hideProgress();
                    // A 401 logs the user out and skips all other handling.
                    if (response.code() == 401){
                        Util.logout(context);
                        return;
                    }
                    InviteFriendsResponse inviteFriendsResponse = response.body();
                    if (inviteFriendsResponse != null) {
                        if (inviteFriendsResponse.isStatus()) {
                            Toast.makeText(context, inviteFriendsResponse.getMessage(), Toast.LENGTH_LONG).show();
                            // On success the home screen is started with NEW_TASK and CLEAR_TASK,
                            // which removes this activity and the rest of the task's back stack.
                            Intent intent=new Intent(context,HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, inviteFriendsResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // An empty body is taken as sent only when the status says the call succeeded.
                    else if (response.isSuccessful())
                    {
                        Toast.makeText(context,"Event invitation has been sent successfully.", Toast.LENGTH_LONG).show();
                        Intent intent=new Intent(context,HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }
                    else
                    {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<InviteFriendsResponse> call, Throwable t) {
                    // Transport errors land here. Every path, including the JSON catch below,
                    // hides the progress indicator shown before the call.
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

    /*** Remove group member from list and view ***/

    private void removeGroupMemberFromList(RegisteredContactsResponse.DataBean object) {
        // Finds the chip whose tag equals the entry. arrayListSelected.remove(i) uses the chip's
        // index, which is correct only because addGroupMemberIntoList appends to both the list and
        // llChips together, and each removal takes the entry out of both.
        for (int i = 0; i < llChips.getChildCount(); i++) {
            View childView = llChips.getChildAt(i);
            final RelativeLayout chipLayout = childView.findViewById(R.id.childRelativeLayout);
            if (chipLayout != null) {
                if (chipLayout.getTag() != null) {
                    if (((RegisteredContactsResponse.DataBean) chipLayout.getTag()).equals(object)) {
                        llChips.removeView(childView);
                        arrayListSelected.remove(i);
                        // Hides the strip when the last chip is removed; the caller updates the
                        // invite button.
                        if (llChips.getChildCount() <= 0) {
                            horizontalScrollView.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        }
    }

    private void startZoomInAnimation(View v) {

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        // The view is made visible before animating so the zoom-in can be seen.
        v.setVisibility(View.VISIBLE);
        v.startAnimation(anim);
    }

    /*** Add group member into list and view ***/
    private void addGroupMemberIntoList(final RegisteredContactsResponse.DataBean object) {

        // Appending here and adding the chip at the end of llChips keeps both in the same order.
        arrayListSelected.add(object);
        horizontalScrollView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final View view = inflater.inflate(R.layout.row_chips, null);
        view.setLayoutParams(layoutParams);
        final RelativeLayout child = view.findViewById(R.id.childRelativeLayout);
        final LinearLayout ll = view.findViewById(R.id.ll);
        final CircleImageView userImage = view.findViewById(R.id.userImage);
        final TextView tvName = view.findViewById(R.id.tvName);
        child.setTag(object);
        // A picture is loaded only when a URI is present. resize(400, 400) with onlyScaleDown
        // shrinks large photos but never enlarges smaller ones.
        if (object.getProfile_pic() != null && !object.getProfile_pic().equals(""))
            Picasso.with(this).load(object.getProfile_pic()).placeholder(R.drawable.pic_frame).resize(400, 400).onlyScaleDown().into(userImage);
        tvName.setText(object.getName());
        // Tapping a chip deselects its entry like tapping the row does, but it removes the entry
        // by object and leaves its invited and guest flags unchanged.
        child.setOnClickListener(view1 -> {

            llChips.removeView(view);
            if (llChips.getChildCount() <= 0) {
                horizontalScrollView.setVisibility(View.GONE);
            }
            object.setisSelected(false);
            adapter.notifyDataSetChanged();
            arrayListSelected.remove(object);
            if (arrayListSelected.size() == 0)
                btnInvite.setVisibility(View.GONE);
            else
                btnInvite.setVisibility(View.VISIBLE);
        });

        llChips.addView(view);
        startZoomInAnimation(ll);
        // The scroll to the right end is posted 100 ms later so that it runs after the new chip
        // has been laid out.
        horizontalScrollView.postDelayed(() -> horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT), 100L);
        Log.d("ffffAdded",arrayList.toArray().toString());
    }

    // Get contacts

    private void getContacts() {
        // Asks for READ_CONTACTS. Contacts are read only when it is granted; a denial leaves the
        // list empty and makes no server call.
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        getContactsForAlDevices();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) {
                    }
                })
                .setDeniedMessage("Please update your settings to allow this app to access your contacts.")
                .setPermissions(Manifest.permission.READ_CONTACTS)
                .check();

    }
    public void handleInviteClick(View view) {

        // In group mode the group's stored members are replaced by the selection: all are deleted,
        // then each selected entry is inserted under groupId. An empty selection leaves the stored
        // members alone, but the success alert still shows and the screen closes after 1.5
        // seconds.
        if (from.equals("group")) {
            if(arrayListSelected!=null&&arrayListSelected.size()>0){
                db.deleteContact(groupId);
                for(RegisteredContactsResponse.DataBean object:arrayListSelected)
                    db.insertContact(object,groupId);
            }
            Util.showAlert(context, getIntent().getStringExtra("name"),R.drawable.thumbs_up,"Contacts added to group successfully");
            new Handler().postDelayed(()->finish(),1500);
        }

        else
            callServiceInviteFriends(eventId);
    }

    private void getContactsForAlDevices() {
        // Reads every device contact, but only the first phone number of each one is used.
        List<Contact> contacts = Contacts.getQuery().find();
        for (Contact contact : contacts) {
            RegisteredContactsResponse.DataBean object = new RegisteredContactsResponse.DataBean();
            object.setName(Util.nullCheck(contact.getDisplayName()));
            if (contact.getPhoneNumbers() != null) {
                if (contact.getPhoneNumbers().size() > 0 && contact.getPhoneNumbers().get(0) != null && contact.getPhoneNumbers().get(0).getNumber() != null) {
                    // Example: "(555) 123-4567" becomes "5551234567". It is longer than seven
                    // characters and has no "+", so the stored country code is prefixed to it. A
                    // number of seven characters or fewer is never set on the entry.
                    String str = "" + contact.getPhoneNumbers().get(0).getNumber();
                    str = str.replaceAll("[^\\d+]", "");
                    String countryCode = SharedPref.getcode(context);
                    if (str.length() > 7) {
                        if (!str.contains("+")) {
                            str = countryCode + str;
                        }
                        object.setPhone(str.replaceAll(" ", "").replaceAll("-", ""));
                    }
                }
            } else
                object.setPhone("");
            object.setProfile_pic(Util.nullCheck(contact.getPhotoUri()));
            object.setisSelected(false);
            object.setisHHuser(false);
            arrayList.add(object);
        }
        // Before the lookup, numbers are filtered, deduplicated and joined, so each phone is sent
        // once.
        HashSet<String>set=removeDuplicates(String.valueOf(buildCommaSeperatedArrayOfNumbersAll(arrayList)));
      numbers=buildUniqueCommaSeperatedArrayOfNumbersAll(set);

        callServiceForContacts();
    }

    /**
     * Adds a watcher that filters finalList by name after every edit and restores a fresh copy of
     * the whole list when the box is emptied. Each response handler adds it once.
     */
    private void setFilterToSearch(List<RegisteredContactsResponse.DataBean> finalList) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString()))
                    filter(s.toString(),finalList);
                else {
                    adapter.updateList(new ArrayList<RegisteredContactsResponse.DataBean>(finalList));
                }
            }
        });
    }

    /**
     * Case-insensitive substring match on the name; for example "an" matches both "Anna" and
     * "Ryan". Only the adapter gets the new list, and finalList is left unchanged.
     */
    private void filter(String text,List<RegisteredContactsResponse.DataBean> finalList) {
        ArrayList<RegisteredContactsResponse.DataBean> filterdNames = new ArrayList<>();

        for (RegisteredContactsResponse.DataBean s : finalList) {
            if (s.getName().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }
        }

        adapter.updateList(filterdNames);
    }

    /**
     * Sends page "1", the device numbers and is_invite "1". A reply with true status is merged by
     * handleResponse(response), a false status falls back to handleResponse() with the device list
     * alone, and a null body only hides the progress indicator.
     */
    private void callServiceForContacts() {
        if (!Util.isInternetConnection(context)){
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("comma",""+numbers);
        Util.showProgress(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "1");
            jsonObject.put("phone",numbers);
            jsonObject.put("is_invite","1");
            MyInterface myInterface = RetrofitClient.getClient(this).create(MyInterface.class);
            Call<RegisteredContactsResponse> call = myInterface.REGISTERED_CONTACTS_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject));
            call.enqueue(new Callback<RegisteredContactsResponse>() {
                @Override
                public void onResponse(Call<RegisteredContactsResponse> call, Response<RegisteredContactsResponse> response) {
                    Util.hideProgress();
                    if (response.code() == 401){
                        Util.logout(context);
                        return;
                    }
                    RegisteredContactsResponse registeredContactsResponse = response.body();
                    if (registeredContactsResponse != null) {
                        if (registeredContactsResponse.isStatus()) {
                          handleResponse(registeredContactsResponse);
                        } else {
                            handleResponse();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RegisteredContactsResponse> call, Throwable t) {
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
    /**
     * Server entries are flagged as app users and placed first. The device list is sorted by name,
     * cleared of entries whose phone exactly equals a server entry's phone, and appended after
     * them. The server entries themselves are not re-sorted.
     */
    private void handleResponse(RegisteredContactsResponse registeredContactsResponse) {
        List<RegisteredContactsResponse.DataBean> listRegisteredContactsResponse = registeredContactsResponse.getData();
        for (RegisteredContactsResponse.DataBean object : listRegisteredContactsResponse) {
            object.setisHHuser(true);
        }
        Collections.sort(arrayList, (lhs, rhs) -> lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase()));
        for (RegisteredContactsResponse.DataBean object : listRegisteredContactsResponse) {
            // Iterating over a copy lets arrayList be changed inside the loop without a
            // ConcurrentModificationException.
            for (RegisteredContactsResponse.DataBean objectMob : new ArrayList<>(arrayList)) {
                if (objectMob.getPhone().equals(object.getPhone()))
                    arrayList.remove(objectMob);
            }
        }
        listRegisteredContactsResponse.addAll(arrayList);

        // The invited and guest flags compare phones through Util.getLastTenChar, not the exact
        // equality used in the merge above.
        if (arrayListInvited != null) {
            for (GuestListResponse.DataBean.RecordBean object : arrayListInvited) {
                for (RegisteredContactsResponse.DataBean obj : listRegisteredContactsResponse) {
                    if (Util.getLastTenChar(object.getPhone()).equals(Util.getLastTenChar(obj.getPhone())))
                        obj.setisInvited(true);
                }
            }
        }

        if (guestList != null) {
            for (GuestListResponse.DataBean.RecordBean object : guestList) {
                for (RegisteredContactsResponse.DataBean obj : listRegisteredContactsResponse) {
                    if (Util.getLastTenChar(object.getPhone()).equals(Util.getLastTenChar(obj.getPhone())))
                        obj.setisAlreadyGuest(true);
                }
            }
        }


        // Outside group mode, each saved group becomes a pseudo-entry with an empty phone.
        // Inserting each one at index 0 puts the groups above all contacts, in the reverse of the
        // order db.getGrouplist returns.
        if (!isGroup) {
            List<GroupModel> groupModels = db.getGrouplist();
            for (GroupModel groupObject : groupModels) {

                RegisteredContactsResponse.DataBean object = new RegisteredContactsResponse.DataBean();
                object.setName(groupObject.getGroupName());
                object.setGroupId(groupObject.getGroupId());
                object.setPhone("");
                object.setisGroup(true);
                listRegisteredContactsResponse.add(0, object);
            }

        }


        adapter = new ContactsAdapter(this, listRegisteredContactsResponse, viewClick);
        recyclerView.setAdapter(adapter);
        // Contacts already on the guest list start out selected, which adds their chips and puts
        // them in arrayListSelected.
        for (RegisteredContactsResponse.DataBean object : adapter.getList()) {

            if(object.getisAlreadyGuest()) {
                object.setisSelected(true);
                addGroupMemberIntoList(object);
            }
        }
        if (arrayListSelected.size() == 0)
            btnInvite.setVisibility(View.GONE);
        else
            btnInvite.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();

        // A cache size equal to the list size lets RecyclerView keep as many off-screen row views
        // as there are entries.
        recyclerView.setItemViewCacheSize(listRegisteredContactsResponse.size());

        setFilterToSearch(listRegisteredContactsResponse);
    }


    private View.OnClickListener viewClick=new View.OnClickListener() {
        @Override
         public void onClick(View v) {

            // Each row's tag holds its entry.
            RegisteredContactsResponse.DataBean object = (RegisteredContactsResponse.DataBean) v.getTag();
            // Blocked users cannot be selected

            if(object.getIs_blocked()){
                Toast.makeText(context, "User unreachable at this time",Toast.LENGTH_SHORT).show();
                return;
            }
            // Taps on entries already invited are ignored. The own-number check compares the two
            // phones with spaces removed and case ignored.
            if (!object.getisInvited()) {

                if(object.getPhone().replace(" ","").equalsIgnoreCase(SharedPref.getMobile(context).replace(" ",""))){
                    Toast.makeText(context, "You cannot invite yourself",Toast.LENGTH_SHORT).show();
                  return;
                }
                if (object.getisSelected()) {
                    object.setisSelected(false);
                    removeGroupMemberFromList(object);
                    // When a guest list was passed in, deselecting also clears the invited and
                    // guest flags, so the entry no longer counts as an existing guest.
                    if (guestList != null) {
                        object.setisInvited(false);
                        object.setisAlreadyGuest(false);
                    }
                } else {
                    object.setisSelected(true);
                    addGroupMemberIntoList(object);
                }

                if (arrayListSelected.size() == 0)
                    btnInvite.setVisibility(View.GONE);
                else
                    btnInvite.setVisibility(View.VISIBLE);

                adapter.notifyDataSetChanged();
                // Clearing the search box fires the watcher, which restores the full list.
                editText.setText("");
            }
        }
    };
    /**
     * Fallback for a lookup with false status. It shows only device contacts, sorted by name, with
     * saved groups prepended outside group mode and no invited or guest flags set.
     */
    private void handleResponse() {
        Collections.sort(arrayList, (lhs, rhs) -> lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase()));
        if (!isGroup) {
            List<GroupModel> groupModels = db.getGrouplist();
            for (GroupModel groupObject : groupModels) {

                RegisteredContactsResponse.DataBean object = new RegisteredContactsResponse.DataBean();
                object.setName(groupObject.getGroupName());
                object.setGroupId(groupObject.getGroupId());
                object.setPhone("");
                object.setisGroup(true);
                arrayList.add(0, object);
            }

        }
        adapter = new ContactsAdapter(this, arrayList, viewClick);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(arrayList.size());
        setFilterToSearch(arrayList);
    }

    /**
     * Reads the mode and the invited and guest record lists. A failed cast is caught, leaving that
     * list, and any list not yet read, null; handleResponse skips null lists.
     */
    public void getIntentData() {

        from = getIntent().getStringExtra("from");
        try{
            arrayListInvited = (ArrayList<GuestListResponse.DataBean.RecordBean>) getIntent().getSerializableExtra("list");
            guestList= (ArrayList<GuestListResponse.DataBean.RecordBean>) getIntent().getSerializableExtra("guestList");
        }catch (Exception e){
            e.printStackTrace();
        }
         // Group mode is on only for from equal to "group"; any other value turns it off.
         if(from.equals("group"))
             isGroup=true;
           else
            isGroup=false;
    }
}
