/*
 * Shows a list of blocked users under the header BLOCKED USERS. onViewCreated builds the view
 * holder and sets the list's layout manager and header text, and every onResume then requests the
 * list again. The request is sent only with a connection and shows a progress dialog. Its callback
 * hides that dialog and logs out on HTTP 401. Otherwise it either puts a new adapter on the list
 * or swaps the list for the empty-list message.
 */
package ds.com.happyhello.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ds.com.happyhello.R;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.adapters.BlockedListingAdapter;
import ds.com.happyhello.network.ConvertJsonToMap;
import ds.com.happyhello.network.MyInterface;
import ds.com.happyhello.network.RetrofitClient;
import ds.com.happyhello.pojo.BlockListingResponse;
import ds.com.happyhello.util.Util;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockedUsersFragment extends BaseFragment {


    private BlockedListingAdapter adapter;
    private Context context;
    private TextView tvNoData;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept in a field because the response callbacks use it; it is set here, before onResume
        // sends any request.
        context=getContext();

        // The callbacks read the list and message views through this holder, so it must exist
        // before the first onResume.
        viewHolder = new ViewHolder(view);

        viewHolder.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));


        ((HomeActivity)getActivity()).setHeaderName("BLOCKED USERS");


    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first display, and reloads the whole
        // list.
        callApiToGetBlockedUsersListing();
    }


    ViewHolder viewHolder;

    /*
    * Call to get blocked users listing api
    * */
    private void callApiToGetBlockedUsersListing(){

        // Offline: only a toast is shown, and the current list stays as it was.
        if (!Util.isInternetConnection(getContext())) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
            return;
        }
        else{

            Util.showProgress(getActivity());

            JSONObject jsonObject = new JSONObject();

            try{

                // Only the first page is ever asked for, with the page number sent as the string
                // "1".
                jsonObject.put("page","1");


                // The JSON object is turned into a map for the request; the callback runs later,
                // on the main thread, after this method has returned, so it may touch views.
                RetrofitClient.getClient(getContext()).create(MyInterface.class).BLOCK_LISTING_RESPONSE_CALL(new ConvertJsonToMap().jsonToMap(jsonObject)).enqueue(new Callback<BlockListingResponse>() {
                    @Override
                    public void onResponse(Call<BlockListingResponse> call, Response<BlockListingResponse> currentResponse) {

                        Util.hideProgress();
                        // A 401 ends the session through Util.logout and leaves the screen
                        // untouched.
                        if (currentResponse.code() == 401) {
                            Util.logout(context);
                            return;
                        }

                        if(currentResponse!=null){

                            BlockListingResponse response=currentResponse.body();
                            // A null body, which Retrofit gives for non-2xx codes other than the
                            // 401 handled above, changes nothing on screen.
                            if(response!=null){

                                // On success a new adapter replaces the old one and the list is
                                // shown. On a false status the list is hidden and the empty
                                // message is shown.
                                if(response.isStatus()){
                                    adapter = new BlockedListingAdapter(context, response.getData().getRecord());
                                    viewHolder.recycler.setAdapter(adapter);
                                    viewHolder.tvNoData.setVisibility(View.GONE);
                                    viewHolder.recycler.setVisibility(View.VISIBLE);
                                }
                                else {

                                    viewHolder.tvNoData.setVisibility(View.VISIBLE);
                                    viewHolder.recycler.setVisibility(View.GONE);

                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BlockListingResponse> call, Throwable t) {
                        // On a network or parsing failure the dialog is closed and a server-error
                        // toast shown; the list keeps its old content.
                        t.printStackTrace();
                        Util.hideProgress();
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {
              // The dialog shown above is closed here too, so a failure before enqueue does not
              // leave it on screen.
              e.printStackTrace();
                Util.hideProgress();
            }

        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_blocked_users;
    }

    /**
     * Looks up the layout's views by id once; an id missing from the layout leaves its field null.
     */
    public static class ViewHolder {

        public View rootView;
        public EditText edt_search;
        public RelativeLayout rr_search;
        public RecyclerView recycler;
        public TextView tvNoData;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.edt_search = rootView.findViewById(R.id.edt_search);
            this.rr_search = rootView.findViewById(R.id.rr_search);
            this.recycler = rootView.findViewById(R.id.recycler);
            this.tvNoData = rootView.findViewById(R.id.tv_no_data);
        }
    }
}
