/*
 * Shows the chat thread of one event: it loads messages from the server, pages in older ones on
 * swipe refresh, sends new messages, and merges messages that arrive by broadcast. All three
 * sources feed one map from a timestamp string to a group, and each group starts with a header
 * bean that carries only the date. After each change, messageThreadList is rebuilt by walking that
 * map in sorted key order. Paging state lives in messageID, the server's last_message_id, and in
 * the static App.last_id, the id of the first record of the latest reply; refreshItems compares
 * the two to decide whether to ask for more. The receiver is registered only between onResume and
 * onPause.
 */
package ds.com.happyhello.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ds.com.happyhello.App;
import ds.com.happyhello.R;
import ds.com.happyhello.adapters.MessageThreadAdapter;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.MessageListResponse;
import ds.com.happyhello.pojo.MessageSendResponse;
import ds.com.happyhello.pojo.NotificationData;
import ds.com.happyhello.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageThreadActivity extends AppCompatActivity {

    /**
     * Broadcast action that carries a new message under the "model" extra; the receiver handles
     * only intents with this action.
     */
    public static final String KEY_REFRESH_CHAT_LIST = "CHAT_REFRESH";

    LinearLayout sendBtnLayout;
    EditText etMessage;
    ImageButton leftHeaderBtn;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    protected LinearLayoutManager linearLayoutManager;
    private MessageThreadAdapter messageThreadAdapter;

    private String senderId = "";
    private App application;
    private Context context;
    /**
     * Flat list handed to the adapter. It is only ever cleared and refilled from map after a
     * change, never edited entry by entry.
     */
    private ArrayList<MessageListResponse.DataBean.RecordBean> messageThreadList = new ArrayList<>();
    /**
     * Holds last_message_id from the most recent list reply; it stays 0 until a reply arrives.
     */
    int messageID = 0;
    int lastIdForCurrent;

    /**
     * Checked by the swipe listener before any paging; it starts false.
     */
    private boolean isNoData = false;
    TextView tvHeaderName;
    String eventName;
    String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_thread);
        // Applies ButterKnife's bindings, which put click listeners on the three bound views. The
        // listener set on sendBtnLayout below replaces the one bound here, because a view keeps
        // only one click listener.
        ButterKnife.bind(this);

        context = this;

        // The event id keys every request and the event name becomes the header title, so both are
        // read before initViews uses them.
        eventId = getIntent().getStringExtra("id");
        eventName = getIntent().getStringExtra("eventName");

        initViews();

        sendBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard on every tap; only a message that passes isValid is sent.
                hideKeyboard();
                if (isValid()) {
                    callServiceToSendMessage();
                }
            }
        });
        leftHeaderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initViews() {
        // The application object is cast to App so onResume and onPause can set its
        // message-thread-open flag.
        application = (App) getApplicationContext();

        sendBtnLayout = findViewById(R.id.sendBtnLayout);
        etMessage = findViewById(R.id.etMessage);
        leftHeaderBtn = findViewById(R.id.leftHeaderBtn);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        tvHeaderName = findViewById(R.id.headerName);
        tvHeaderName.setText(eventName);
        linearLayoutManager = new LinearLayoutManager(MessageThreadActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Stacking from the end starts the list at its bottom-most item. refreshItems turns this
        // off while an older page loads, and a successful send turns it back on.
        linearLayoutManager.setStackFromEnd(true);
        // The first load asks with message_id "All"; later pages pass an id instead.
        callServiceForMessageThreadList(eventId, "All");


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isNoData) {
                    refreshItems();
                }
            }
        });
    }

    /**
     * Asks for older messages only while messageID differs from App.last_id. For example, if the
     * last reply began at id 120 and the server reported a last_message_id of 100, the request
     * goes out with message_id "120". Once the two match, no request is made, and if a refresh is
     * showing, the swipe layout is disabled so it cannot be pulled again.
     */
    void refreshItems() {


        if (messageID != App.last_id) {

            linearLayoutManager.setStackFromEnd(false);

            callServiceForMessageThreadList(eventId, App.last_id + "");
        } else {

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setEnabled(false);
            }

        }

    }

    @OnClick({R.id.swipeRefreshLayout, R.id.recyclerView, R.id.sendBtnLayout})
    public void onClick(View view) {
        // The send button is bound here too, but only the list and refresh views hide the
        // keyboard; sending is handled by the listener set in onCreate.
        if (view == swipeRefreshLayout || view == recyclerView) {
            hideKeyboard();
        }
    }

    // Messages grouped by timestamp; each group starts with an entry carrying only the date
    ArrayList<MessageListResponse.DataBean.RecordBean> list = new ArrayList<>();
    HashMap<String, ArrayList<MessageListResponse.DataBean.RecordBean>> map = new HashMap<>();


    /**
     * Turns a pushed notification model into a list record and merges it into map the same way a
     * loaded record is merged. It then rebuilds the flat list and scrolls to its last item.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(KEY_REFRESH_CHAT_LIST)) {
                // The extra must be a NotificationData.RecordBean; its fields are copied one by
                // one into the list's own record type.
                NotificationData.RecordBean model = (NotificationData.RecordBean) intent.getSerializableExtra("model");

                MessageListResponse.DataBean.RecordBean recordBean = new MessageListResponse.DataBean.RecordBean();

                recordBean.setId(model.getId());
                recordBean.setDate(model.getDate());
                recordBean.setName(model.getName());
                recordBean.setMessage(model.getMessage());
                recordBean.setTime(model.getTime());
                recordBean.setTimeStamp(model.getTimeStamp());
                // A broadcast record always gets is_self "0", while a sent record takes is_self
                // from the send reply.
                recordBean.setIs_self("0");
                recordBean.setValuee(model.getValuee());
                recordBean.setShow(model.isShow());



                // A timestamp with no group, or with an empty one, starts a new group whose first
                // entry is a header bean holding only the date; otherwise the record is appended
                // to the existing group.
                if (map.get(model.getTimeStamp()) == null || map.get(model.getTimeStamp()).size() == 0) {
                    MessageListResponse.DataBean.RecordBean dateHeader = new MessageListResponse.DataBean.RecordBean();
                    list = new ArrayList<>();
                    dateHeader.setDate(recordBean.getDate());
                    list.add(dateHeader);
                    list.add(recordBean);
                    map.put(recordBean.getTimeStamp(), list);
                } else {
                    map.get(model.getTimeStamp()).add(recordBean);
                }



                messageThreadList.clear();
                // Copying into a TreeMap orders the groups by their timestamp strings in natural
                // String order, and each group is then sorted by ascending id. The header bean has
                // no id set, so where it lands in that sort depends on the id a new RecordBean
                // starts with.
                Map<String, ArrayList<MessageListResponse.DataBean.RecordBean>> myMap = new TreeMap(map);
                for (Map.Entry<String, ArrayList<MessageListResponse.DataBean.RecordBean>> c : myMap.entrySet())
                {
                    Collections.sort( c.getValue(), (bean1,bean2)->bean1.getId()-bean2.getId());
                    messageThreadList.addAll(c.getValue());
                }

                if (messageThreadAdapter != null)
                {
                    // The list is rebuilt from the map, and a message of a new day brings its date
                    // header with it.
                    messageThreadAdapter.notifyDataSetChanged();
                }
                else
                {
                    // When there is no adapter yet, one is created only if the rebuilt list holds
                    // exactly two entries, one header and one message; any other size leaves the
                    // RecyclerView without an adapter here.
                    if (messageThreadList.size() == 2) {
                        messageThreadAdapter = new MessageThreadAdapter(MessageThreadActivity.this, messageThreadList);
                        recyclerView.setAdapter(messageThreadAdapter);
                    }
                }
                if (recyclerView!=null)
                    recyclerView.scrollToPosition(messageThreadList.size() - 1);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed on each pause, so broadcasts reach the thread only
        // while it is in the foreground; the App flag follows the same window.
        context.registerReceiver(broadcastReceiver, new IntentFilter(KEY_REFRESH_CHAT_LIST));

        application.setMessageThreadOpen(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register in onResume.
        context.unregisterReceiver(broadcastReceiver);
        application.setMessageThreadOpen(false);
    }

    private boolean isValid() {
        // Only an exactly empty text is rejected; a message made of spaces passes.
        if (etMessage.getText() == null || etMessage.getText().toString().equalsIgnoreCase("")) {
            Util.showAlertBox(this, "Please enter the message.", null, null);
            return false;
        }
        return true;
    }

    private void hideKeyboard() {
        // Uses the focused view's window token; when no view has focus, the method does nothing.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Requests one page of messages, with message_id "All" for the first load or an id for an
     * older page. On a successful reply it merges the records into map, rebuilds the flat list,
     * updates the paging ids and sets a new adapter.
     */
    private void callServiceForMessageThreadList(String event_id, String message_id) {

        if (!Util.isInternetConnection(this))
        {
            Toast.makeText(this, getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // During a swipe refresh the layout's own spinner is already showing, so Util's
            // progress indicator is hidden rather than shown.
            if (swipeRefreshLayout.isRefreshing())
                Util.hideProgress();
            else
                Util.showProgress(this);
            JSONObject jsonObject = new JSONObject();
            try
            {
                    jsonObject.put("event_id", event_id);
                    jsonObject.put("message_id", message_id);
                ConvertJsonToMap jsonToMap = new ConvertJsonToMap();

                MyInterface api = RetrofitClient.getClient(this).create(MyInterface.class);
                Call<MessageListResponse> call = api.GET_MESSAGES(jsonToMap.jsonToMap(jsonObject));

                call.enqueue(new Callback<MessageListResponse>() {
                    @Override
                    public void onResponse(Call<MessageListResponse> call, Response<MessageListResponse> response) {
                        Util.hideProgress();
                        swipeRefreshLayout.setRefreshing(false);
                        // A 401 logs the user out and skips all other handling.
                        if (response.code() == 401) {
                            Util.logout(context);
                            return;
                        }
                        MessageListResponse messageListResponseModel = response.body();
                        if (messageListResponseModel != null)
                        {
                            if (messageListResponseModel.isStatus())
                            {
                                // App.last_id takes the id of the record at index 0, which
                                // refreshItems then sends as message_id for the next older page.
                                if (messageListResponseModel.getData().getRecord().size() != 0) {
                                    App.last_id = messageListResponseModel.getData().getRecord().get(0).getId();
                                }
                                // An empty thread that receives exactly one record gets a group
                                // with its header. map.put is called twice with the same list, and
                                // the second put only replaces the list with itself.
                                if (messageThreadList.size() == 0 && messageListResponseModel.getData().getRecord().size() == 1) {
                                    MessageListResponse.DataBean.RecordBean recordBean = messageListResponseModel.getData().getRecord().get(0);
                                    list = new ArrayList<>();
                                    MessageListResponse.DataBean.RecordBean dateHeader = new MessageListResponse.DataBean.RecordBean();
                                    dateHeader.setDate(recordBean.getDate());
                                    list.add(dateHeader);
                                    map.put(recordBean.getTimeStamp(), list);
                                    list.add(recordBean);
                                    map.put(recordBean.getTimeStamp(), list);

                                }
                                else
                                    {
                                    for (int i = 0; i < messageListResponseModel.getData().getRecord().size(); i++) {
                                        MessageListResponse.DataBean.RecordBean recordBean = messageListResponseModel.getData().getRecord().get(i);

                                        // On an empty thread the first record always starts a new
                                        // group, replacing any group map already holds for that
                                        // timestamp. For example, records with timestamps T1, T1,
                                        // T2 give group T1 as header, first record, second record,
                                        // and group T2 as header, third record.
                                        if (messageThreadList.size() == 0 && i == 0) {
                                            list = new ArrayList<>();
                                            MessageListResponse.DataBean.RecordBean dateHeader = new MessageListResponse.DataBean.RecordBean();
                                            dateHeader.setDate(recordBean.getDate());
                                            list.add(dateHeader);
                                            list.add(recordBean);
                                            map.put(recordBean.getTimeStamp(), list);
                                        } else if (!map.containsKey(recordBean.getTimeStamp())) {
                                            list = new ArrayList<>();
                                            MessageListResponse.DataBean.RecordBean dateHeader = new MessageListResponse.DataBean.RecordBean();
                                            dateHeader.setDate(recordBean.getDate());
                                            list.add(dateHeader);
                                            list.add(recordBean);
                                            map.put(recordBean.getTimeStamp(), list);
                                        } else {
                                            map.get(recordBean.getTimeStamp()).add(recordBean);
                                        }

                                    }


                                }
                                messageThreadList.clear();
                                Map<String, ArrayList<MessageListResponse.DataBean.RecordBean>> myMap = new TreeMap(map);
                                for (Map.Entry<String, ArrayList<MessageListResponse.DataBean.RecordBean>> c : myMap.entrySet())
                                {
                                    Collections.sort( c.getValue(), new Comparator<MessageListResponse.DataBean.RecordBean>()
                                    {
                                        public int compare(MessageListResponse.DataBean.RecordBean recordBean, MessageListResponse.DataBean.RecordBean t1) {
                                            return   recordBean.getId()-t1.getId();
                                        }

                                    });
                                    messageThreadList.addAll(c.getValue());
                                }


                                // messageID keeps the server's last_message_id, which refreshItems
                                // compares with App.last_id to decide whether to request another
                                // page.
                                messageID = messageListResponseModel.getData().getLast_message_id();
                                if (messageListResponseModel.getData().getRecord().size() != 0) {
                                    // Set only when the reply has records, so an empty page keeps
                                    // the previous value.
                                    lastIdForCurrent = messageListResponseModel.getData().getRecord().get(0).getId();
                                }
                                // A new adapter is built on every successful reply, replacing any
                                // adapter the receiver or a send set earlier.
                                messageThreadAdapter = new MessageThreadAdapter(MessageThreadActivity.this, messageThreadList);
                                recyclerView.setAdapter(messageThreadAdapter);
                            }
                            else {
                                // When status is false, the server's own message is shown; a null
                                // body gets no feedback.
                                Toast.makeText(MessageThreadActivity.this,messageListResponseModel.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageListResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A failure clears both the swipe spinner and the progress indicator so
                        // neither stays up.
                        swipeRefreshLayout.setRefreshing(false);
                        Util.hideProgress();
                        Toast.makeText(MessageThreadActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                Util.hideProgress();
                Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the text of etMessage for this event. On success it clears the input and merges the
     * returned message into map as a record of its own.
     */
    private void callServiceToSendMessage() {
        if (!Util.isInternetConnection(this)) {
            Toast.makeText(this, getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
        } else {
            Util.showProgress(this);

            JSONObject jsonObject = new JSONObject();

            try {
                    jsonObject.put("event_id", eventId);
                    jsonObject.put("message", etMessage.getText().toString());

                ConvertJsonToMap jsonToMap = new ConvertJsonToMap();
                MyInterface api = RetrofitClient.getClient(this).create(MyInterface.class);
                Call<MessageSendResponse> call = api.SEND_MESSAGE(jsonToMap.jsonToMap(jsonObject));

                call.enqueue(new Callback<MessageSendResponse>() {
                    @Override
                    public void onResponse(Call<MessageSendResponse> call, Response<MessageSendResponse> response) {
                        Util.hideProgress();
                        if (response.code() == 401) {
                            Util.logout(context);
                            return;
                        }
                        MessageSendResponse messageSendResponse = response.body();
                        if (messageSendResponse != null) {
                            if (messageSendResponse.isStatus()) {
                                etMessage.setText("");
                                MessageListResponse.DataBean.RecordBean recordBean=new MessageListResponse.DataBean.RecordBean();
                                recordBean.setDate(messageSendResponse.getData().getDate());
                                recordBean.setName(messageSendResponse.getData().getName());
                                recordBean.setIs_self(messageSendResponse.getData().getIs_self());
                                recordBean.setTime(messageSendResponse.getData().getTime());
                                recordBean.setMessage(messageSendResponse.getData().getMessage());
                                recordBean.setId(messageSendResponse.getData().getId());
                                recordBean.setTimeStamp(messageSendResponse.getData().getTimestamp());
                                // Uses the same grouping as the other paths: an unseen timestamp
                                // gets a new group headed by a date-only bean.
                                if (!map.containsKey(recordBean.getTimeStamp()))
                                {
                                    list=new ArrayList<>();
                                    MessageListResponse.DataBean.RecordBean dateHeader=new MessageListResponse.DataBean.RecordBean();
                                    dateHeader.setDate(recordBean.getDate());
                                    list.add(dateHeader);
                                    list.add(recordBean);
                                    map.put(recordBean.getTimeStamp(),list);
                                }
                                else
                                {
                                    map.get(recordBean.getTimeStamp()).add(recordBean);
                                }


                                // Unlike the load and broadcast paths, groups are not sorted by id
                                // here, so the new record stays where it was appended, at the end
                                // of its group.
                                messageThreadList.clear();
                                Map<String,ArrayList<MessageListResponse.DataBean.RecordBean>>myMap=new TreeMap(map);
                                for (Map.Entry<String,ArrayList<MessageListResponse.DataBean.RecordBean>>c:myMap.entrySet())
                                {
                                    messageThreadList.addAll(c.getValue());
                                }



                                // The first send into a thread with no adapter sets one. Otherwise
                                // the list scrolls to its last entry, stacking from the end is
                                // turned back on in case a paged load turned it off, and the
                                // adapter is told the data changed.
                                if (messageThreadAdapter == null)
                                {
                                    messageThreadAdapter = new MessageThreadAdapter(MessageThreadActivity.this, messageThreadList);
                                    recyclerView.setAdapter(messageThreadAdapter);
                                } else {
                                    recyclerView.scrollToPosition(messageThreadList.size() - 1);
                                    linearLayoutManager.setStackFromEnd(true);
                                    messageThreadAdapter.notifyDataSetChanged();
                                }
                            }
                            else {
                                Toast.makeText(MessageThreadActivity.this,messageSendResponse.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageSendResponse> call, Throwable t) {
                        t.printStackTrace();
                        Util.hideProgress();
                        Toast.makeText(MessageThreadActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Util.hideProgress();
                Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
