/*
 * Connects a SettingsFragment to the six settings rows in its inflated layout and undoes that link
 * later. bind looks each row up by id in the source, casts it and stores it in the matching
 * fragment field, then hands back an InnerUnbinder that holds the fragment until unbind clears
 * those fields.
 */
package ds.com.happyhello.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ds.com.happyhello.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is built before any lookup, through the overridable createUnbinder, so a
    // subclass can return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A row missing from the layout makes the lookup fail at once, and the quoted field name goes
    // into that error.
    view = finder.findRequiredView(source, R.id.rr_profile, "field 'rrProfile'");
    target.rrProfile = finder.castView(view, R.id.rr_profile, "field 'rrProfile'");
    view = finder.findRequiredView(source, R.id.rr_contacts, "field 'rrContacts'");
    target.rrContacts = finder.castView(view, R.id.rr_contacts, "field 'rrContacts'");
    view = finder.findRequiredView(source, R.id.rr_privacy, "field 'rrPrivacy'");
    target.rrPrivacy = finder.castView(view, R.id.rr_privacy, "field 'rrPrivacy'");
    view = finder.findRequiredView(source, R.id.rr_terms, "field 'rrTerms'");
    target.rrTerms = finder.castView(view, R.id.rr_terms, "field 'rrTerms'");
    view = finder.findRequiredView(source, R.id.rr_logout, "field 'rrLogout'");
    target.rrLogout = finder.castView(view, R.id.rr_logout, "field 'rrLogout'");
    view = finder.findRequiredView(source, R.id.rr_deactivate, "field 'rrDeactivate'");
    target.rrDeactivate = finder.castView(view, R.id.rr_deactivate, "field 'rrDeactivate'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SettingsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds the target already null and throws instead of clearing the fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rrProfile = null;
      target.rrContacts = null;
      target.rrPrivacy = null;
      target.rrTerms = null;
      target.rrLogout = null;
      target.rrDeactivate = null;
    }
  }
}
