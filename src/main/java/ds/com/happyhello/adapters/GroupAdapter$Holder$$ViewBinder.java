/*
 * Assigns the five annotated view fields of a GroupAdapter.Holder from its item view, and clears
 * them again later. bind looks up each id with findRequiredView, which fails and names the quoted
 * field when the view is missing. It then casts the view to the field's type. It returns an
 * InnerUnbinder that holds the holder until unbind sets every field back to null.
 */
package ds.com.happyhello.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ds.com.happyhello.R;

public class GroupAdapter$Holder$$ViewBinder<T extends GroupAdapter.Holder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_delete, "field 'img_delete'");
    target.img_delete = finder.castView(view, R.id.img_delete, "field 'img_delete'");
    view = finder.findRequiredView(source, R.id.img_edit, "field 'img_edit'");
    target.img_edit = finder.castView(view, R.id.img_edit, "field 'img_edit'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'");
    target.tv_group_name = finder.castView(view, R.id.tv_group_name, "field 'tv_group_name'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.main_rr, "field 'main_rr'");
    target.main_rr = finder.castView(view, R.id.main_rr, "field 'main_rr'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder that clears further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GroupAdapter.Holder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each unbinder works once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.img_delete = null;
      target.img_edit = null;
      target.tv_group_name = null;
      target.tv_count = null;
      target.main_rr = null;
    }
  }
}
