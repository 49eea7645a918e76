/*
 * Feeds a ViewPager with one SliderFragment per SliderModel, passing each model's title, message
 * and image to the fragment factory. FragmentStatePagerAdapter may destroy off-screen fragments
 * and call getItem again later, so each page is rebuilt from the list entry at its position.
 * destroyItem only delegates to the base class.
 */
package ds.com.happyhello.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import ds.com.happyhello.fragments.SliderFragment;
import ds.com.happyhello.pojo.SliderModel;

import java.util.List;

public class SlidingAdapter extends FragmentStatePagerAdapter {

    private List<SliderModel> list;

    public SlidingAdapter(List<SliderModel> list, FragmentManager fm) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return SliderFragment.newInstance(list.get(position).getTitle(), list.get(position).getMessage(), list.get(position).getImage());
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
