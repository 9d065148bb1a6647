/*
 * Supplies three fixed tabs to a ViewPager. The fragments are created once in the constructor and
 * kept for the adapter's life, and each is titled from the string resource at the same position.
 */
package app.home;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.single.VideoListFragment;
import app.tiktok.TikTokFragment;
import app.videopick.MultiVideoFragment;

import fly.video.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab order is fixed: tabTitles and fragments are index-matched, and getCount() must equal both lengths,
 * three here.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public static final int[] tabTitles = new int[]{R.string.tab_title_one, R.string.tab_title_multi, R.string.tab_title_tiktok};
    public final Context context;
    public List<Fragment> fragments;

    public HomePagerAdapter(Context context, FragmentManager fm) {
        super(fm, 1);

        this.context = context;

        // Fragments are built here, up front. getItem returns these same instances instead of
        // creating new ones, so position p always gives fragments.get(p).
        fragments = new ArrayList<>(3);
        fragments.add(new VideoListFragment());
        fragments.add(new MultiVideoFragment());
        fragments.add(new TikTokFragment());
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position indexes tabTitles directly, so it must be 0, 1 or 2.
        return context.getString(tabTitles[position]);
    }
}
