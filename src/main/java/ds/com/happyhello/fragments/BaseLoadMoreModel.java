/*
 * Base for fragments that fetch more rows when the user scrolls to the end of a vertical list.
 * After the view exists it takes the subclass's RecyclerView, gives it a top-to-bottom
 * LinearLayoutManager and adds a scroll listener. On each downward scroll that listener calls
 * LoadMoreList when the end of the list is reached, or loadMoreVisibility once isNoData is set.
 */
package ds.com.happyhello.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseLoadMoreModel extends BaseFragment {
    boolean isNoData = false;
    private LinearLayoutManager ll;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private RecyclerView recyclerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = getRecyclerView();

        ll = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(ll);
        recyclerView.addOnScrollListener(scrollListener);

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) { // check for scroll down
                visibleItemCount = ll.getChildCount();
                totalItemCount = ll.getItemCount();
                pastVisiblesItems = ll.findFirstVisibleItemPosition();
                if (!isNoData) {
                    // Example: 6 rows shown from position 14 of 20 gives 6 + 14 >= 20, and this
                    // repeats on every further scroll event at the end, so LoadMoreList must
                    // ignore repeat calls.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        LoadMoreList();
                    }
                } else {
                    loadMoreVisibility();
                }
            }
        }
    };

    protected abstract void LoadMoreList();

    protected abstract RecyclerView getRecyclerView();

    protected abstract void loadMoreVisibility();
}
