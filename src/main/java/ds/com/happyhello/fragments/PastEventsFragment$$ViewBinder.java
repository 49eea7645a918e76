/*
 * Binds four views of a PastEventsFragment by resource id into its fields and returns an unbinder
 * that later clears them. bind looks each view up as required, casts it to the field's type, and
 * then stores it on the target. createUnbinder is the hook that supplies the InnerUnbinder. That
 * unbinder holds the fragment until the first unbind call, and a second call throws.
 */
package ds.com.happyhello.fragments;


import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ds.com.happyhello.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("InnerClassFieldHidesOuterClassField")
public class PastEventsFragment$$ViewBinder<T extends PastEventsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The string names the field for findRequiredView's error message if R.id.recycler_event is
    // absent from source.
    target.recycler = finder.castView(finder.findRequiredView(source, R.id.recycler_event, "field 'recycler'"), R.id.recycler_event, "field 'recycler'");
    target.loadMore = finder.castView(finder.findRequiredView(source, R.id.load_more, "field 'loadMore'"), R.id.load_more, "field 'loadMore'");
    target.topView = finder.castView(finder.findRequiredView(source, R.id.top_view, "field 'topView'"), R.id.top_view, "field 'topView'");
    target.tvNoRecord = finder.castView(finder.findRequiredView(source, R.id.tv_no_record, "field 'tvNoRecord'"), R.id.tv_no_record, "field 'tvNoRecord'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PastEventsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Nulling target after the first unbind makes any later call fail here instead of clearing
      // an unrelated fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recycler = null;
      target.loadMore = null;
      target.topView = null;
      target.tvNoRecord = null;
    }
  }
}
