/*
 * Binds HomeActivity's drawer and header views by resource id after the base class binds its own
 * views, and clears them again on unbind.
 */
package ds.com.happyhello.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import ds.com.happyhello.R;

public class HomeActivity$$ViewBinder<T extends ds.com.happyhello.activities.HomeActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The base class binds its views first; the cast expects the unbinder it returns to be the
        // one made by createUnbinder below.
        InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

        View view;
        // findRequiredView throws with the quoted description when the layout lacks this id, so a
        // renamed id fails at bind time rather than later as a null field.
        view = finder.findRequiredView(source, R.id.listView, "field 'drawerListView'");
        target.drawerListView = finder.castView(view, R.id.listView, "field 'drawerListView'");
        view = finder.findRequiredView(source, R.id.imv_user_image, "field 'imvUserImage'");
        target.imvUserImage = finder.castView(view, R.id.imv_user_image, "field 'imvUserImage'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
        view = finder.findRequiredView(source, R.id.drawer, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.navigation_view, "field 'navigationView'");
        target.navigationView = finder.castView(view, R.id.navigation_view, "field 'navigationView'");

        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ds.com.happyhello.activities.HomeActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Base fields are cleared first, then this class's own, mirroring the order used in
            // bind.
            super.unbind(target);

            target.drawerListView = null;
            target.imvUserImage = null;
            target.tvUserName = null;
            target.drawerLayout = null;
            target.navigationView = null;
        }
    }
}
