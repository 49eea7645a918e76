/*
 * Turns swipes on an event list's rows into listener calls. ItemTouchHelper calls onChildDraw
 * while a row moves and clearView when it settles. Both reach the row's foreground through
 * getForeground, and onSwiped hands the holder, direction and adapter position to the listener.
 */
package ds.com.happyhello.util;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import ds.com.happyhello.adapters.DraftEventsAdapter;
import ds.com.happyhello.adapters.EventsAdapter;
import ds.com.happyhello.adapters.PastEventsAdapter;

/**
 * Swipe handling for the event lists. Only the row's foreground moves, so its background shows
 * beneath it. type names the list's adapter: 0 events, 1 past events, 2 drafts.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private int type;
    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(Context context, int type, int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.type = type;
        this.listener = listener;
    }

    /**
     * Any type other than 1 or 2 is cast to EventsAdapter.Holder. A type that does not match the
     * adapter's holder class makes the cast throw ClassCastException.
     */
    private View getForeground(RecyclerView.ViewHolder viewHolder) {
        if (type == 1)
            return ((PastEventsAdapter.Holder) viewHolder).viewForeground;
        if (type == 2)
            return ((DraftEventsAdapter.Holder) viewHolder).viewForeground;
        return ((EventsAdapter.Holder) viewHolder).viewForeground;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means a drag never moves a row to a new position.
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Super is not called, so the whole row view is never translated; only the foreground
        // follows dX.
        getDefaultUIUtil().onDraw(c, recyclerView, getForeground(viewHolder), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the foreground's translation once a swipe ends or is cancelled, so a reused
        // holder does not start out shifted.
        getDefaultUIUtil().clearView(getForeground(viewHolder));
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition gives RecyclerView.NO_POSITION, which is -1, when the holder no
        // longer maps to an adapter item, so the listener must handle that value.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
