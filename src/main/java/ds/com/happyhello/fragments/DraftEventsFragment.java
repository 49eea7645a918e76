/*
 * Lists draft events in pages, with pull-to-refresh, load-more at the end of the list and
 * swipe-left delete with undo. Each onResume and each refresh go back to page 1 and request it.
 * Reaching the end through the base scroll listener calls LoadMoreList, which shows the load-more
 * row, advances pageNo and requests that page. serviceCallForEvents puts page 1 into a new adapter
 * and appends later pages to eventList; a false status, an empty body or a failure sets isNoData,
 * which stops paging until the next reset. A swiped row is removed at once, and its delete request
 * is sent only after the undo snackbar has timed out.
 */
package ds.com.happyhello.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import ds.com.happyhello.adapters.DraftEventsAdapter;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.DraftEventResponse;
import ds.com.happyhello.pojo.TrashResponse;
import ds.com.happyhello.util.CommonTextview;
import ds.com.happyhello.util.RecyclerItemTouchHelper;
import ds.com.happyhello.util.RippleViewCreator;
import ds.com.happyhello.util.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the refresh listener and as the swipe listener passed to RecyclerItemTouchHelper,
 * so onRefresh and onSwiped are called on this instance.
 */
public class DraftEventsFragment extends BaseLoadMoreModel implements SwipeRefreshLayout.OnRefreshListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    @BindView(R.id.recycler_event)
    RecyclerView recycler;

    @BindView(R.id.load_more)
    RelativeLayout loadMore;

    @BindView(R.id.top_view)
    RelativeLayout topView;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;

    /**
     * Static, so it is shared by every instance and outlives the view; page 1 replaces it and
     * later pages append to it, and onSwiped reads rows from it by adapter position, so it must
     * match what the adapter shows.
     */
    public static ArrayList<DraftEventResponse.DataBean.RecordBean> eventList = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvTitle;
    private ViewHolder viewHolder;
    private DraftEventsAdapter adapter;
    private ItemTouchHelper touchHelper;
    private Context context;

    /**
     * Separate from the base class field of the same name; LoadMoreList reads this one, and only
     * onRefresh and callServiceEventListing clear it.
     */
    private boolean isNoData = false;
    /**
     * Page to request next; LoadMoreList raises it before sending, and the offline branch lowers
     * it again so that page is asked for on a later try.
     */
    private int pageNo = 1;
    /**
     * Pages of ten rows: a total of 23 gives ceil(2.3) = 3.
     */
    private int totalPages = 0;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity, used later by the callbacks for toasts, logout and progress.
        context = getActivity();
        ((HomeActivity) getActivity()).setHeaderName("EVENT DRAFTS");
        // Points the home header's right image at the add-event screen; setOnClickListener
        // replaces any listener another screen set on it.
        rightClickManagement();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests page 1 with a progress dialog.
        callServiceEventListing();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // The response code uses this holder's main_rr and tv_no_record alongside the bound
        // fields.
        viewHolder = new ViewHolder(view);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Held in a field, so the response callbacks stop the spinner of this fragment's view.
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);


    }

    @Override
    protected void LoadMoreList() {

        if (!isNoData) {
            // A visible load-more row marks a page request in flight: repeated end-of-list scroll
            // events return here until a response, a failure or the offline branch hides it.
            if ((loadMore.getVisibility()) == View.VISIBLE) {
                return;
            } else {
                Log.e("offsetValue", "" + pageNo);
                loadMore.setVisibility(View.VISIBLE);
                // Example: after page 1, the first end-of-list scroll shows the row and requests
                // page 2.
                pageNo++;
                try {
                    serviceCallForEvents(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No more pages: the row just stays hidden.
            loadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty, so this fragment shows nothing when the base listener reports no data.
     */
    @Override
    protected void loadMoreVisibility() {
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recycler;
    }

    /**
     * Pull-to-refresh starts over at page 1 without the progress dialog, since the spinner already
     * shows progress; the response then replaces the list and the adapter.
     */
    @Override
    public void onRefresh() {

        try {
            pageNo = 1;
            isNoData = false;
            swipeRefreshLayout.setRefreshing(true);
            serviceCallForEvents(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*UNDO Snack bar for delete event working here*/
    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction, int position) {

        // Only rows from DraftEventsAdapter can be deleted this way.
        if (viewHolder instanceof DraftEventsAdapter.Holder) {

            // One-element array, so the undo listener can change a value the delayed task reads;
            // both run on the main thread.
            final Boolean[] canDelete = {true};

            // Title, id, row and index are all read before removeItem, since positions shift once
            // the row is gone.
            String title_name = eventList.get(viewHolder.getAdapterPosition()).getTitle();

            final int event_id = eventList.get(viewHolder.getAdapterPosition()).getId();
            // backup of removed item for undo purpose
            final DraftEventResponse.DataBean.RecordBean deletedItem = eventList.get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();
            // remove the item from recycler view
            adapter.removeItem(viewHolder.getAdapterPosition());

            Snackbar snackbar = Snackbar.make(topView, title_name + " removed from list!", Snackbar.LENGTH_LONG);
            // 8000 ms overrides LENGTH_LONG, so the undo window has a known length.
            snackbar.setDuration(8000);
            snackbar.setAction("UNDO", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    canDelete[0] = false;
                    // Undo puts the same row back at its old index, and the delete request is
                    // never sent.
                    adapter.restoreItem(deletedItem, deletedIndex);

                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();

            // Runs 8100 ms later, just after the 8000 ms snackbar has gone, so undo can no longer
            // be tapped once the delete is sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (canDelete[0]) {
                        serviceCallForDeleteEvent(event_id);
                    }
                }
            }, 8100);
        }

    }

    /*SERVICE CALL FOR EVENTS*/
    private void serviceCallForEvents(Boolean showProgress) throws JSONException {

        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            // Nothing is sent: the load-more row and spinner are cleared and a page that load
            // more advanced is taken back.
            loadMore.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (pageNo > 1) pageNo--;
            return;
        } else {

            // showProgress is true only from callServiceEventListing; refresh and load-more rely
            // on their own spinner or row.
            if (showProgress) {
                Util.showProgress(context);
            }

            JSONObject jsonObject = new JSONObject();
            try {

                // pageNo is read when the request is built, not when the response comes back.
                jsonObject.put("page", pageNo);

                RetrofitClient.getClient(context).create(MyInterface.class).DRAFT_EVENT_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<DraftEventResponse>() {
                    @Override
                    public void onResponse(Call<DraftEventResponse> call, Response<DraftEventResponse> currentResponse) {

                        Util.hideProgress();
                        // Stops a pull-to-refresh spinner on any response, including a 401.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (currentResponse.code() == 401) {
                            Util.logout(context);
                            return;
                        }


                        DraftEventResponse response = currentResponse.body();
                        // Hidden for any non-401 response, which lets LoadMoreList send the next
                        // page.
                        loadMore.setVisibility(View.GONE);
                        if (response != null) {

                            // The body may also carry 401 as its own code, which leads to the same
                            // logout.
                            if (response.getCode() == 401) {
                                Util.logout(context);
                                return;
                            }

                            if (response.isStatus()) {

                                tvNoRecord.setVisibility(View.GONE);
                                viewHolder.main_rr.setVisibility(View.VISIBLE);
                                double count = response.getData().getTotal() * 1.0 / 10;
                                totalPages = (int) Math.ceil(count);
                                // Page 1 makes a new adapter over the fresh list; later pages add
                                // to the list that adapter already holds and then refresh it.
                                if (pageNo == 1) {
                                    eventList = (ArrayList<DraftEventResponse.DataBean.RecordBean>) response.getData().getRecord();
                                    adapter = new DraftEventsAdapter(getActivity(), eventList);
                                    if (recycler != null) {
                                        recycler.setAdapter(adapter);

                                        // One helper per fragment: attaching it again to the same
                                        // recycler does nothing, so reloads add no second one.
                                        if (touchHelper == null) {
                                            RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(context, 2, 0, ItemTouchHelper.LEFT, DraftEventsFragment.this);
                                            touchHelper = new ItemTouchHelper(itemTouchHelperCallback);
                                        }
                                        touchHelper.attachToRecyclerView(recycler);

                                    }
                                } else {
                                    // Needs an adapter from an earlier page 1 response, since only
                                    // that branch creates one.
                                    eventList.addAll(response.getData().getRecord());
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // A false status clears the screen only on page 1; on later pages
                                // the loaded rows stay, and paging stops either way.
                                if (pageNo == 1) {
                                    viewHolder.main_rr.setVisibility(View.GONE);
                                    viewHolder.tv_no_record.setVisibility(View.VISIBLE);
                                }
                                isNoData = true;
                            }
                        } else {
                            // An empty body, which Retrofit gives for non-2xx codes other than the
                            // 401 handled above, also ends paging.
                            isNoData = true;
                            if (pageNo == 1) {
                                tvNoRecord.setVisibility(View.VISIBLE);
                                viewHolder.main_rr.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DraftEventResponse> call, Throwable t) {
                        t.printStackTrace();
                        Util.hideProgress();
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        loadMore.setVisibility(View.GONE);
                        // A failed page ends paging until onResume or a refresh resets isNoData.
                        isNoData = true;
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (JSONException e) {
                // If building the request fails, the dialog is closed and the exception text is
                // shown.
                e.printStackTrace();
                Util.hideProgress();
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }

    }


   /*DELETE DRAFTS SERVICE CALL*/
    private void serviceCallForDeleteEvent(int eventId) {
        // Sends the delete for one event once the undo window has passed. The row is already gone
        // locally, so either outcome only shows the server's message. Offline, the delete is
        // dropped with a toast while the row stays off the list.
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        } else {

            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("event_id", eventId);

                RetrofitClient.getClient(context).create(MyInterface.class).TRASH_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<TrashResponse>() {
                    @Override
                    public void onResponse(Call<TrashResponse> call, Response<TrashResponse> currentResponse) {

                        Util.hideProgress();

                        if (currentResponse.code() == 401) {
                            Util.logout(context);
                            return;
                        }

                        TrashResponse response = currentResponse.body();
                        if (response != null) {

                            if (response.isStatus()) {

                                Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();

                            } else {

                                Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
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
    }


    /*Add event click management*/
    private void rightClickManagement() {

        ((HomeActivity) getActivity()).getRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity stored in onViewCreated, which runs before this listener is
                // set.
                context.startActivity(new Intent(context, ActivityAddEvent.class));

            }
        });

    }

    /**
     * Full reload for onResume: back to page 1, paging re-enabled, load-more row hidden, and a
     * progress dialog shown while page 1 loads.
     */
    private void callServiceEventListing() {
        try {
            pageNo = 1;
            isNoData = false;
            loadMore.setVisibility(View.GONE);
            serviceCallForEvents(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout that onCreateView inflates itself.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    /**
     * Looks up header, list container and message views by id once; main_rr and tv_no_record are
     * the ones the response code uses, and tv_no_record is the same view as the bound tvNoRecord.
     */
    public static class ViewHolder {

        public View rootView;

        public Context context;

        public ImageButton leftHeaderBtn;
        public RippleViewCreator leftHeaderRipple;
        public TextView tv_title;
        public ImageView icn_right;
        public RelativeLayout rr_search, main_rr, load_more;
        public TextView tv_no_record;
        public SwipeRefreshLayout swipeRefreshLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            this.leftHeaderBtn = rootView.findViewById(R.id.leftHeaderBtn);
            this.leftHeaderRipple = rootView.findViewById(R.id.leftHeaderRipple);
            this.icn_right = rootView.findViewById(R.id.icn_right);
            this.tv_title = rootView.findViewById(R.id.tv_title);
            this.rr_search = rootView.findViewById(R.id.rr_search);
            // The cast throws ClassCastException if the view with this id in the layout is not a
            // CommonTextview.
            this.tv_no_record = (CommonTextview) rootView.findViewById(R.id.tv_no_record);
            this.load_more = rootView.findViewById(R.id.load_more);
            this.main_rr = rootView.findViewById(R.id.main_rr);
            this.swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        }
    }
}
