/*
 * Hands the ViewPager the caller's fragment array, one page per element, in array order.
 * FragmentPagerAdapter asks getItem only for positions with no attached fragment, so each entry is
 * added once and then kept by the FragmentManager. getPageTitle is not overridden, so pages have
 * no titles.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the service institutions screen, in the order given.
 */
public class ServicePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private Fragment[] fragments;

    public ServicePagerAdapter(FragmentManager fm, Context context, Fragment[] fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
