/*
 * Binds six view fields of a HomeFragment from its layout and clears them again. bind looks up
 * each view by id as a required view, casts it to the field's type and assigns it. It then returns
 * an InnerUnbinder that holds the fragment. Calling unbind on that object nulls the same six
 * fields and drops the fragment reference, so a second unbind throws.
 */
package ds.com.happyhello.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ds.com.happyhello.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_event, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler_event, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.load_more, "field 'loadMore'");
    target.loadMore = finder.castView(view, R.id.load_more, "field 'loadMore'");
    view = finder.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.topView = finder.castView(view, R.id.top_view, "field 'topView'");
    view = finder.findRequiredView(source, R.id.tv_no_record, "field 'tvNoRecord'");
    target.tvNoRecord = finder.castView(view, R.id.tv_no_record, "field 'tvNoRecord'");
    view = finder.findRequiredView(source, R.id.rr_welcome, "field 'rrWelcome'");
    target.rrWelcome = finder.castView(view, R.id.rr_welcome, "field 'rrWelcome'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return its own unbinder that also clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the "already unbound" flag. It is set to null after the first unbind, so
      // a repeat call fails here instead of nulling the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recycler = null;
      target.loadMore = null;
      target.topView = null;
      target.tvNoRecord = null;
      target.rrWelcome = null;
      target.fab = null;
    }
  }
}
