/*
 * Connects a DraftEventsFragment's annotated fields to views in its layout and clears them again.
 * bind looks up four views by id, stores them in the fragment's fields and returns an unbinder
 * that holds the fragment. Calling that unbinder's unbind nulls the same four fields, and it may
 * be called only once.
 */
package ds.com.happyhello.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ds.com.happyhello.R;

// Generated code from Butter Knife. Do not modify!
public class DraftEventsFragment$$ViewBinder<T extends ds.com.happyhello.fragments.DraftEventsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup: the quoted field name goes into the error raised when the id is not found
    // in the source.
    view = finder.findRequiredView(source, R.id.recycler_event, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler_event, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.load_more, "field 'loadMore'");
    target.loadMore = finder.castView(view, R.id.load_more, "field 'loadMore'");
    view = finder.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.topView = finder.castView(view, R.id.top_view, "field 'topView'");
    view = finder.findRequiredView(source, R.id.tv_no_record, "field 'tvNoRecord'");
    target.tvNoRecord = finder.castView(view, R.id.tv_no_record, "field 'tvNoRecord'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ds.com.happyhello.fragments.DraftEventsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must clear every field that bind sets, so the fragment holds no views after unbind.
     */
    protected void unbind(T target) {
      target.recycler = null;
      target.loadMore = null;
      target.topView = null;
      target.tvNoRecord = null;
    }
  }
}
