/*
 * Binds three views of MessageThreadActivity (the swipe refresh layout, the recycler view and the
 * send button layout) to its onClick method through debouncing click listeners. It returns an
 * unbinder that holds those views so unbind can detach the listeners again. findRequiredView fails
 * on a missing view, and its message names the bound method.
 */
package ds.com.happyhello.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ds.com.happyhello.R;

public class MessageThreadActivity$$ViewBinder<T extends MessageThreadActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each view found below can be stored on it for later unbinding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    unbinder.viewSwipeRefreshLayout = finder.findRequiredView(source, R.id.swipeRefreshLayout, "method 'onClick'");
    unbinder.viewSwipeRefreshLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    unbinder.viewRecyclerView = finder.findRequiredView(source, R.id.recyclerView, "method 'onClick'");
    unbinder.viewRecyclerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    unbinder.viewSendBtnLayout = finder.findRequiredView(source, R.id.sendBtnLayout, "method 'onClick'");
    unbinder.viewSendBtnLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MessageThreadActivity> implements Unbinder {
    View viewSwipeRefreshLayout;

    View viewRecyclerView;

    View viewSendBtnLayout;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first one; the views stay
      // referenced, but their listeners are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      viewSwipeRefreshLayout.setOnClickListener(null);
      viewRecyclerView.setOnClickListener(null);
      viewSendBtnLayout.setOnClickListener(null);
    }
  }
}
