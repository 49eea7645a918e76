/*
 * Shows the user's events as a paged list fetched from the server, with pull-to-refresh,
 * scroll-driven loading of further pages and swipe-left deletion that can be undone. onCreateView
 * builds the header holder and the refresh layout, onViewCreated records the context and the
 * header's right image, and onResume registers the refresh receiver and reloads page 1. The load
 * reply uses all of these, so it relies on that order. Every load goes through
 * serviceCallForEvents, which reads pageNo and then either replaces or extends the static
 * eventList. pageNo, isNoData and the footer's visibility together decide whether another page may
 * be requested, and a confirmed delete goes on to refresh the launcher badge count.
 */
package ds.com.happyhello.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.ActivityAddEvent;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.adapters.EventsAdapter;
import ds.com.happyhello.database.DB;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.BadgeCountResponse;
import ds.com.happyhello.pojo.EventsResponse;
import ds.com.happyhello.pojo.TrashResponse;
import ds.com.happyhello.util.CommonTextview;
import ds.com.happyhello.util.RecyclerItemTouchHelper;
import ds.com.happyhello.util.RippleViewCreator;
import ds.com.happyhello.util.Util;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseLoadMoreModel implements SwipeRefreshLayout.OnRefreshListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {


    @BindView(R.id.recycler_event)
    RecyclerView recycler;

    @BindView(R.id.load_more)
    RelativeLayout loadMore;

    @BindView(R.id.top_view)
    RelativeLayout topView;

    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;

    @BindView(R.id.rr_welcome)
    RelativeLayout rrWelcome;

    @BindView(R.id.fab)
    FloatingActionButton fab;
    public static final String KEY_REFRESH_EVENT_LIST = "EVENT_LIST_REFRESH";


    /**
     * Set to the fragment whose view was created most recently and returned by getInstance. It is
     * not cleared when that fragment goes away.
     */
    private static HomeFragment instance;
    /**
     * Static list shared by every instance and handed to EventsAdapter. deleteEventWork reads
     * items from it by adapter position, so it has to stay in step with the adapter. Page 1
     * replaces it with the response's list, and later pages append to it.
     */
    public static ArrayList<EventsResponse.DataBean.RecordBean> eventList = new ArrayList<>();
    private ViewHolder viewHolder;
    private EventsAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    ImageView rightImg;
    private TextView tvTitle;
    Double appVersion;
    String lastSavedValue;
    /**
     * Set to true when a page comes back empty, with status false, with a null body, or failed.
     * Once true, LoadMoreList stops requesting pages until a reload from page 1.
     */
    private boolean isNoData = false;
    /**
     * 1-based page number sent to the server. Both reload paths reset it to 1, and LoadMoreList
     * advances it before the request goes out.
     */
    private int pageNo = 1;
    /**
     * Number of pages implied by the server's total at 10 records a page, recomputed on every
     * successful response.
     */
    private int totalPages = 0;


    private Context context;
    /**
     * Static, assigned in initViews, and used by every load reply and by the offline path, so none
     * of those may run before onCreateView.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;

    public static HomeFragment getInstance() {
        return instance;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        instance=this;
        DB db = new DB(context);
        db.showAllData();
        ((HomeActivity) getActivity()).setHeaderName("EVENTS");
        // Must run before the first load, because the load reply shows or hides rightImg.
        rightClickManagement();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so refresh broadcasts are acted on only while the
        // fragment is resumed.
        context.registerReceiver(broadcastReceiver, new IntentFilter(KEY_REFRESH_EVENT_LIST));
        // Reloads on every resume, including return from ActivityAddEvent, from page 1.
        callServiceEventListing();
    }

    @Override
    public void onPause() {
        super.onPause();
        context.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params on the root of fragment_home are not
        // applied against container.
        View view = inflater.inflate(R.layout.fragment_home, null);
        viewHolder = new ViewHolder(view);
        initViews(view);
        return view;
    }

    /***
     * Initialize all ui views
     *
     * @param view
     */
    private void initViews(View view) {


        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The pull gesture calls onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);


    }

    @Override
    protected void LoadMoreList() {

        // Further pages stop once isNoData is set, until onRefresh or callServiceEventListing
        // clears it.
        if (!isNoData) {
            // A visible footer means a page request is still pending, so repeated scroll events
            // neither send duplicate requests nor advance pageNo twice.
            if (loadMore.getVisibility() == View.VISIBLE)
                return;
            Log.e("offsetValue", "" + pageNo);
            loadMore.setVisibility(View.VISIBLE);
            // Advanced before the call so that serviceCallForEvents asks for the next page, and
            // the offline path takes it back. For example, after page 2 has loaded, a scroll sets
            // pageNo to 3; with no connection it returns to 2.
            pageNo = pageNo + 1;
            try {
                serviceCallForEvents(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            loadMore.setVisibility(View.GONE);
        }


    }

    /**
     * Left empty; the footer's visibility is set in LoadMoreList and in the load replies instead.
     */
    @Override
    protected void loadMoreVisibility() {
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recycler;
    }


    @Override
    public void onRefresh() {
        try {
            // Unlike callServiceEventListing, this leaves the footer as it is and shows the
            // refresh spinner rather than the progress dialog.
            pageNo = 1;
            isNoData = false;
            swipeRefreshLayout.setRefreshing(true);
            serviceCallForEvents(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof EventsAdapter.Holder) {
            deleteEventWork(viewHolder);
        }

    }


    private void deleteEventWork(RecyclerView.ViewHolder viewHolder) {
        // A one-element array, because the undo listener and the delayed runnable are anonymous
        // classes that need a final reference, yet they must share a flag that can change.
        final Boolean[] canDelete = {true};
        // Title, id, item and index are all read before removeItem, which shifts the positions of
        // later rows.
        String name = eventList.get(viewHolder.getAdapterPosition()).getTitle();
        final int eventId = eventList.get(viewHolder.getAdapterPosition()).getId();
        // backup of removed item for undo purpose
        final EventsResponse.DataBean.RecordBean deletedItem = eventList.get(viewHolder.getAdapterPosition());
        final int deletedIndex = viewHolder.getAdapterPosition();

        adapter.removeItem(viewHolder.getAdapterPosition());

        // showing snack bar with Undo option
        Snackbar snackbar = Snackbar
                .make(topView, name + " removed from list!", Snackbar.LENGTH_LONG);
        // The snackbar stays up for 8000 ms and the server delete is scheduled for 8100 ms, so an
        // UNDO tap at any moment while it is visible clears canDelete before the delete check
        // runs.
        snackbar.setDuration(8000);
        snackbar.setAction("UNDO", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                canDelete[0] = false;
                // undo is selected, restore the deleted item
                adapter.restoreItem(deletedItem, deletedIndex);
            }
        });
        snackbar.setActionTextColor(Color.YELLOW);
        snackbar.show();

        // delete on the server only once the undo window has passed
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 8.1 s after the swipe. If the user tapped UNDO, nothing
                // is sent and the event remains on the server.
                if (canDelete[0])
                    serviceCallForDeleteEvent(eventId);
            }
        }, 8100);


    }

    /***
     * Service call for events listing
     *
     * @throws JSONException
     */
    private void serviceCallForEvents(final Boolean showProgress) throws JSONException {
        // When offline, a toast is shown, the caller's footer or refresh spinner is cleared, and
        // a page that load more advanced is taken back.
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            loadMore.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (pageNo > 1) pageNo--;
            return;
        }

        // Only callServiceEventListing passes true; paging and pull-to-refresh show the footer or
        // the spinner instead.
        if (showProgress)
            Util.showProgress(context);


        JSONObject jsonObject = new JSONObject();

        try {
            // The request body is the single "page" field, converted to a map for the Retrofit
            // call.
            jsonObject.put("page", pageNo);


            RetrofitClient.getClient(context).create(MyInterface.class).EVENTS_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<EventsResponse>() {
                @Override
                public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                    Util.hideProgress();
                    // On 401 the session is ended through Util.logout, and the method returns
                    // without clearing the spinner or the footer.
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }


                    EventsResponse eventsResponse = response.body();
                    // The footer is hidden on every non-401 reply, which also releases the
                    // pending-request guard in LoadMoreList.
                    loadMore.setVisibility(View.GONE);
                    if (eventsResponse != null) {

                        if (eventsResponse.isStatus()) {

                            rrWelcome.setVisibility(View.GONE);
                            swipeRefreshLayout.setEnabled(true);
                            tvNoRecord.setVisibility(View.GONE);
                            rightImg.setVisibility(View.VISIBLE);
                            viewHolder.main_rr.setVisibility(View.VISIBLE);

                            // Ten records a page, rounded up. A total of 23 gives 2.3, so
                            // totalPages is 3; a total of 20 gives exactly 2.
                            double pages = (eventsResponse.getData().getTotal() * 1.0d) / 10d;
                            totalPages = (int) Math.ceil(pages);

                            // Page 1 replaces the list and builds a new adapter. Later pages
                            // append to eventList and redraw the existing adapter, so they rely on
                            // an earlier page-1 reply having set adapter.
                            if (pageNo == 1) {

                                eventList = (ArrayList<EventsResponse.DataBean.RecordBean>) eventsResponse.getData().getRecord();

                                adapter = new EventsAdapter(getActivity(), eventList);
                                if (recycler != null) {
                                    recycler.setAdapter(adapter);

                                    // No drag directions, swipe left only. Swipes arrive in
                                    // onSwiped.
                                    // One helper per fragment: attaching it again to the same
                                    // recycler does nothing, so reloads add no second one.
                                    if (itemTouchHelper == null) {
                                        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(context, 0, 0, ItemTouchHelper.LEFT, HomeFragment.this);
                                        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
                                    }
                                    itemTouchHelper.attachToRecyclerView(recycler);
                                }
                            } else {
                                eventList.addAll(eventsResponse.getData().getRecord());
                                adapter.notifyDataSetChanged();

                            }


                        } else {
                            // A false status on page 1 means there is nothing to show, so the list
                            // container is swapped for the welcome view and pull-to-refresh is
                            // disabled. On any page it also marks the end of paging.
                            if (pageNo == 1) {
                                viewHolder.main_rr.setVisibility(View.GONE);
                                rrWelcome.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setEnabled(false);
                                rightImg.setVisibility(View.GONE);
                            }
                            isNoData = true;
                        }
                    } else {
                        // Retrofit gives a null body for unsuccessful responses. On page 1 this
                        // shows the welcome view; on later pages it only stops paging.
                        isNoData = true;
                        if (pageNo == 1) {
                            rrWelcome.setVisibility(View.VISIBLE);
                            rightImg.setVisibility(View.GONE);
                            viewHolder.main_rr.setVisibility(View.GONE);
                        }
                    }


                }

                @Override
                public void onFailure(Call<EventsResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loadMore.setVisibility(View.GONE);
                    isNoData = true;
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * Service call for DELETE EVENT API
     *
     * @param eventId
     */
    private void serviceCallForDeleteEvent(int eventId) {
        // Offline, only a toast is shown, and the row removed in deleteEventWork stays removed
        // from the local list.
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            // The body holds just the event id that was captured before the row was removed.
            jsonObject.put("event_id", eventId);


            RetrofitClient.getClient(context).create(MyInterface.class).TRASH_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<TrashResponse>() {
                @Override
                public void onResponse(Call<TrashResponse> call, Response<TrashResponse> response) {
                    Util.hideProgress();
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }

                    TrashResponse trashResponse = response.body();


                    // A null body produces no toast and no badge refresh.
                    if (trashResponse != null) {

                        if (trashResponse.isStatus()) {
                            Toast.makeText(context, trashResponse.getMessage(), Toast.LENGTH_LONG).show();
                            // The badge is refreshed only after the server confirms the delete.
                            serviceCallForBadgeCount();

                        } else {
                            Toast.makeText(context, trashResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<TrashResponse> call, Throwable t) {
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


    private void serviceCallForBadgeCount() {
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }

        // Unlike the other two calls, this one always shows the progress dialog; every reply path
        // and the JSONException path hide it again.
        Util.showProgress(context);

        // Sent empty, because the badge request carries no parameters.
        JSONObject jsonObject = new JSONObject();

        try {


            RetrofitClient.getClient(context).create(MyInterface.class).BADGE_COUNT_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<BadgeCountResponse>() {
                @Override
                public void onResponse(Call<BadgeCountResponse> call, Response<BadgeCountResponse> response) {
                    Util.hideProgress();
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    final BadgeCountResponse badgeCountResponse = response.body();
                    if (badgeCountResponse == null)
                        return;
                    if (badgeCountResponse.isStatus()) {
                        if (badgeCountResponse.getData() != null) {
                            // Applies the count to the launcher icon through ShortcutBadger one
                            // second later, on the main thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShortcutBadger.applyCount(context, badgeCountResponse.getData().getCount());
                                }
                            }, 1000);
                        }
                    } else {
                        Toast.makeText(context, badgeCountResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<BadgeCountResponse> call, Throwable t) {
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


    /***
     * Right click action
     */

    private void rightClickManagement() {
        // The header image comes from HomeActivity, so this also needs a HomeActivity host. It is
        // kept in rightImg so that the load reply can show or hide it.
        rightImg = ((HomeActivity) getActivity()).getRightImg();
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ActivityAddEvent.class));
            }
        });
        // Same action as the header image: both open the add-event screen.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ActivityAddEvent.class));
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    /***
     * Header ViewHolder
     */
    public static class ViewHolder {

        public Context context;
        public View rootView;
        public ImageButton leftHeaderBtn;
        public RippleViewCreator leftHeaderRipple;
        public ImageView icn_right;
        public TextView tv_title;
        public RelativeLayout rr_search;
        public TextView tv_no_record;
        public RelativeLayout load_more;
        public RelativeLayout main_rr;
        public SwipeRefreshLayout swipeRefreshLayout;

        /**
         * Looks up header and list views by id in the inflated fragment_home. The fragment reads
         * only main_rr, to switch between the list and the welcome view.
         */
        public ViewHolder(View view) {
            rootView = view;
            leftHeaderBtn = view.findViewById(R.id.leftHeaderBtn);
            leftHeaderRipple = view.findViewById(R.id.leftHeaderRipple);
            icn_right = view.findViewById(R.id.icn_right);
            tv_title = view.findViewById(R.id.tv_title);
            rr_search = view.findViewById(R.id.rr_search);
            // The cast requires the tv_no_record view in this layout to be a CommonTextview.
            tv_no_record = (CommonTextview) view.findViewById(R.id.tv_no_record);
            load_more = view.findViewById(R.id.load_more);
            main_rr = view.findViewById(R.id.main_rr);
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registered in onResume matches only this action. A match reloads page 1
            // with the progress dialog.
            if (action.equals(KEY_REFRESH_EVENT_LIST)) {
                callServiceEventListing();

            }
        }
    };


    /**
     * Reloads with the progress dialog. The footer is hidden first so LoadMoreList is not blocked
     * afterwards. It starts over at page 1.
     */
    public void callServiceEventListing() {
        try {
            pageNo = 1;
            isNoData = false;
            // A footer left visible would make LoadMoreList return early, and no later reply would
            // hide it.
            loadMore.setVisibility(View.GONE);
            serviceCallForEvents(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
