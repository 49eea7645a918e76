/*
 * Builds one SliderFragmentAfterSplash page per SliderModel from its title, message and image. The
 * state-saving base adapter may drop pages that leave the screen and ask getItem for them again,
 * so the list must still hold the same entries at those positions. destroyItem adds nothing to the
 * base behaviour.
 */
package ds.com.happyhello.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import ds.com.happyhello.fragments.SliderFragmentAfterSplash;
import ds.com.happyhello.pojo.SliderModel;

import java.util.List;

public class SlidingAdapterAfterSplash extends FragmentStatePagerAdapter {

    private List<SliderModel> list;

    public SlidingAdapterAfterSplash(List<SliderModel> list, FragmentManager fm) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return SliderFragmentAfterSplash.newInstance(list.get(position).getTitle(), list.get(position).getMessage(), list.get(position).getImage());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
