/*
 * Base for fragments that page in more rows at the end of a vertical list. onViewCreated takes the
 * subclass's RecyclerView, sets a vertical LinearLayoutManager on it and adds a scroll listener.
 * On downward scrolls the listener calls LoadMoreList when the last row is in view, or
 * loadMoreVisibility instead once isNoData is true.
 */
package ds.com.happyhello.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseLoadMoreModelForHistory extends BaseFragment {
    /**
     * Package-private, so subclasses in this package can set it; while it is true the listener
     * stops asking for pages.
     */
    boolean isNoData = false;
    private LinearLayoutManager ll;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private RecyclerView recyclerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = getRecyclerView();
        ll = new LinearLayoutManager(getActivity()); // set to vertical
        ll.setOrientation(LinearLayoutManager.VERTICAL);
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
                    // Example: 5 visible rows starting at position 15 of 20 reach 20 and trigger a
                    // load.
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
