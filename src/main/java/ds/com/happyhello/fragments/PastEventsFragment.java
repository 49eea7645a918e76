/*
 * Shows a paged list of past events in a RecyclerView, with pull-to-refresh, load-more and
 * swipe-to-delete with undo. onResume and onRefresh reset to page 1 before fetching, and
 * LoadMoreList advances the page first. serviceCallForEvents sends the page number, replaces the
 * list on page 1 and appends on later pages. A false status, empty body or failure sets isNoData,
 * which stops further load-more. A swipe removes the row at once and sends the delete request only
 * if undo was not pressed within the snackbar's time.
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
import ds.com.happyhello.adapters.PastEventsAdapter;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.PastEventResponse;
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

public class PastEventsFragment extends BaseLoadMoreModel implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    @BindView(R.id.recycler_event)
    RecyclerView recycler;
    @BindView(R.id.load_more)
    RelativeLayout loadMore;
    @BindView(R.id.top_view)
    RelativeLayout topView;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;
    /**
     * Static, so it is shared by every instance and outlives the fragment's view. Page 1 replaces
     * it and passes it to a new adapter, later pages append to it, and onSwiped indexes it by
     * adapter position.
     */
    public static ArrayList<PastEventResponse.DataBean.RecordBean> eventList = new ArrayList<>();
    private PastEventsAdapter adapter;
    /**
     * Created lazily on the first page-1 load that finds a recycler, then reused by later reloads.
     */
    private ItemTouchHelper itemTouchHelper;
    private Context context;
    /**
     * Built in onCreateView; the response callback toggles its main_rr and tv_no_record between
     * the list and the empty message.
     */
    private ViewHolder viewHolder;
    /**
     * True once a page returns a false status, no body, or a failure; LoadMoreList then stops
     * requesting. onRefresh and callServiceEventListing clear it.
     */
    private boolean isNoData = false;
    /**
     * One-based page sent to the server. LoadMoreList raises it before requesting, and a missing
     * connection lowers it back.
     */
    private int pageNo = 1;
    private int totalPages = 0;
    /**
     * This fragment's view's layout, the one the callbacks stop spinning.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvTitle;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the network callbacks and toasts, which run after this method returns.
        context = getActivity();
        ((HomeActivity) getActivity()).setHeaderName("PAST EVENTS");
        // The header's right image starts ActivityAddEvent; returning from it resumes this
        // fragment and reloads the list.
        rightClickManagement();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is always refetched from page 1 with the progress
        // dialog.
        callServiceEventListing();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates fragment_home, the same layout getLayoutResource returns, with no parent, so
        // ViewHolder and initViews work on this root.
        View view = inflater.inflate(R.layout.fragment_home, null);
        viewHolder = new ViewHolder(view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        // Found by id here rather than bound by ButterKnife; both refresh paths stop its spinner
        // through this field.
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    protected void loadMoreVisibility() {

    }

    @Override
    protected void LoadMoreList() {
        // The visible load-more row marks a page request in progress, so repeated triggers return
        // without a second request.
        if (!isNoData) {
            if (loadMore.getVisibility() == View.VISIBLE)
                return;

            Log.e("offsetValue", pageNo + "");
            loadMore.setVisibility(View.VISIBLE);
            // Raised before the request; serviceCallForEvents lowers it again only when there is
            // no connection, not when the server fails.
            pageNo++;
            try {
                serviceCallForEvents(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            loadMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recycler;
    }

    @Override
    public void onRefresh() {
        try {
            // Resetting pageNo and isNoData lets load-more work again after an earlier empty or
            // failed page. No progress dialog is used, since the refresh spinner is already
            // showing.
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
        // Only rows of the adapter's Holder type are handled; other view holders are ignored.
        if (viewHolder instanceof PastEventsAdapter.Holder) {
            // A one-element array lets both the undo listener and the delayed runnable change and
            // read the flag, which a plain local could not.
            final Boolean[] canDelete = {true};
            // Title, id, item and index are all captured before removeItem, because removal shifts
            // the positions that follow.
            String title = eventList.get(viewHolder.getAdapterPosition()).getTitle();
            final int eventId = eventList.get(viewHolder.getAdapterPosition()).getId();
            final PastEventResponse.DataBean.RecordBean deletedItem = eventList.get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();
            adapter.removeItem(viewHolder.getAdapterPosition());

            // showing snack bar with Undo option
            Snackbar snackbar = Snackbar
                    .make(topView, title + " removed from list!", Snackbar.LENGTH_LONG);
            // The snackbar shows for 8000 ms, and the delete runs at 8100 ms, so the undo window
            // has closed before the request goes out.
            snackbar.setDuration(8000);
            snackbar.setAction("UNDO", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, swiping row 3 with id 42 removes it at once. UNDO within 8
                    // seconds puts it back at index 3 and no request is sent; otherwise event_id
                    // 42 is sent at 8.1 seconds.
                    canDelete[0] = false;
                    // undo is selected, restore the deleted item
                    adapter.restoreItem(deletedItem, deletedIndex);
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (canDelete[0]) {
                        // call service for delete
                        serviceCallForDeleteEvent(eventId);
                    }
                }
            }, 8100);
        }
    }

    /**
     * Loads page pageNo of past events. With no connection it shows a toast, clears the spinner and
     * the load-more row, takes back a page that load more advanced, and returns.
     */
    private void serviceCallForEvents(Boolean showProgress) throws JSONException {
        // With no connection, the spinner and load-more row are cleared here so the list is not
        // left waiting for a response.
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            loadMore.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            // Undoes LoadMoreList's advance: a load-more from page 2 set pageNo to 3, and this
            // sets it back to 2. The guard keeps page 1 as it is on a refresh.
            if (pageNo > 1) pageNo--;
            return;
        }

        // Only callServiceEventListing passes true; refresh and load-more rely on their own
        // indicators.
        if (showProgress)
            Util.showProgress(context);

        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is {"page": pageNo}, converted to a map for the Retrofit call.
            jsonObject.put("page", pageNo);
            RetrofitClient.getClient(context).create(MyInterface.class).PAST_EVENT_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<PastEventResponse>() {
                @Override
                public void onResponse(Call<PastEventResponse> call, Response<PastEventResponse> response) {
                    Util.hideProgress();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // On a 401 the user is logged out and the list is left untouched.
                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    PastEventResponse responseModel = response.body();
                    try {
                        loadMore.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (responseModel != null) {
                        if (responseModel.isStatus()) {
                            tvNoRecord.setVisibility(View.GONE);
                            viewHolder.main_rr.setVisibility(View.VISIBLE);
                            // Assumes ten records per page. For example, a total of 25 gives 2.5,
                            // which rounds up to 3 pages.
                            double total = responseModel.getData().getTotal() * 1.0;
                            totalPages = (int) Math.ceil((total / 10.0));

                            if (pageNo == 1) {
                                // Page 1 replaces the shared list with the server's records and
                                // builds a new adapter around it, discarding any earlier rows.
                                eventList = (ArrayList<PastEventResponse.DataBean.RecordBean>) responseModel.getData().getRecord();
                                adapter = new PastEventsAdapter(getActivity(), eventList);
                                if (recycler != null) {
                                    recycler.setAdapter(adapter);
                                    // One helper per fragment: attaching it again to the same
                                    // recycler does nothing, so reloads add no second one.
                                    if (itemTouchHelper == null) {
                                        // The callback is built with a drag flag of 0 and a swipe
                                        // direction of LEFT, with this fragment as the listener
                                        // that receives onSwiped.
                                        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(context, 1, 0, ItemTouchHelper.LEFT, PastEventsFragment.this);
                                        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
                                    }

                                    itemTouchHelper.attachToRecyclerView(recycler);

                                }
                            } else {
                                // Later pages extend the same list the adapter was built with,
                                // then redraw the whole list.
                                eventList.addAll(responseModel.getData().getRecord());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A false status on page 1 switches to the empty message. On later
                            // pages the existing rows stay, and only further loading stops.
                            if (pageNo == 1) {
                                viewHolder.main_rr.setVisibility(View.GONE);
                                viewHolder.tv_no_record.setVisibility(View.VISIBLE);
                            }
                            isNoData = true;
                        }
                    } else {
                        // An empty body is handled like a false status, but it shows the empty
                        // message through the ButterKnife-bound tvNoRecord.
                        isNoData = true;
                        if (pageNo == 1) {
                            tvNoRecord.setVisibility(View.VISIBLE);
                            viewHolder.main_rr.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<PastEventResponse> call, Throwable t) {
                    t.printStackTrace();
                    Util.hideProgress();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loadMore.setVisibility(View.GONE);
                    // After any failure isNoData stays true until a reload, so LoadMoreList no longer
                    // requests pages.
                    isNoData = true;
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // Reached only if building the JSON body fails, and then no request is sent.
            e.printStackTrace();
            Util.hideProgress();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends {"event_id": eventId} to the trash endpoint. The row was already removed locally, so
     * the list is not refetched. The server's message is shown whatever the status, and nothing is
     * shown for an empty body.
     */
    private void serviceCallForDeleteEvent(int eventId) {
        if (!Util.isInternetConnection(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", eventId);
            RetrofitClient.getClient(context).create(MyInterface.class).TRASH_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<TrashResponse>() {
                @Override
                public void onResponse(Call<TrashResponse> call, Response<TrashResponse> response) {

                    // Hides any progress dialog, although this request never showed one.
                    Util.hideProgress();

                    if (response.code() == 401) {
                        Util.logout(context);
                        return;
                    }
                    TrashResponse responseModel = response.body();

                    if (responseModel != null) {
                        if (responseModel.isStatus()) {
                            Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_LONG).show();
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

    private void rightClickManagement() {
        ((HomeActivity) getActivity()).getRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ActivityAddEvent.class));
            }
        });
    }

    /**
     * A full reset before the page-1 fetch: hiding the load-more row also clears the in-progress
     * guard, so LoadMoreList is not blocked by a request left over from before.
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
     * Looks views up by id in the inflated root once; of its fields, this class reads only main_rr
     * and tv_no_record.
     */
    public static class ViewHolder {

        public RelativeLayout rr_search;
        public ImageButton leftHeaderBtn;
        public RippleViewCreator leftHeaderRipple;
        public ImageView icn_right;
        public TextView tv_title;
        public View rootView;
        public Context context;
        public TextView tv_no_record;
        public RelativeLayout load_more;
        public SwipeRefreshLayout swipeRefreshLayout;
        public RelativeLayout main_rr;

        public ViewHolder(final View rootView) {
            this.rootView = rootView;
            this.leftHeaderBtn = rootView.findViewById(R.id.leftHeaderBtn);
            this.leftHeaderRipple = rootView.findViewById(R.id.leftHeaderRipple);
            this.icn_right = rootView.findViewById(R.id.icn_right);
            this.tv_title = rootView.findViewById(R.id.tv_title);
            this.rr_search = rootView.findViewById(R.id.rr_search);
            // The cast requires the view with id tv_no_record to be a CommonTextview; any other
            // type throws here.
            this.tv_no_record = (CommonTextview) rootView.findViewById(R.id.tv_no_record);
            this.load_more = rootView.findViewById(R.id.load_more);
            this.main_rr = rootView.findViewById(R.id.main_rr);
            this.swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        }
    }

}
