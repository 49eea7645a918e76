/*
 * Binds the header views of a BaseActivity found under a source view and returns an unbinder that
 * clears them again. bind looks up each id through the Finder and casts it to the field's type.
 * toolbar, leftHeaderBtn and icnRight may be absent and are then left null, while rrSearch and
 * tvTitle must exist. The unbinder keeps the target until its first unbind nulls all five fields.
 */
package ds.com.happyhello.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ds.com.happyhello.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findOptionalView gives null for a missing id, so a layout without a toolbar leaves the field
    // null instead of failing.
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findOptionalView(source, R.id.leftHeaderBtn, null);
    target.leftHeaderBtn = finder.castView(view, R.id.leftHeaderBtn, "field 'leftHeaderBtn'");
    // A required lookup throws when the id is missing, so every layout must contain rr_search and
    // tv_title.
    view = finder.findRequiredView(source, R.id.rr_search, "field 'rrSearch'");
    target.rrSearch = finder.castView(view, R.id.rr_search, "field 'rrSearch'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findOptionalView(source, R.id.icn_right, null);
    target.icnRight = finder.castView(view, R.id.icn_right, "field 'icnRight'");
    return unbinder;
  }

  /**
   * Protected so a subclass of this binder can return an InnerUnbinder that also clears its own
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BaseActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target makes a second unbind hit the guard above and throw.
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.leftHeaderBtn = null;
      target.rrSearch = null;
      target.tvTitle = null;
      target.icnRight = null;
    }
  }
}
