/*
 * Supplies a ViewPager with one GuidePagerFragment2 per tab entry, building each page from the
 * entry's key and titling it with the entry's value. The tab list sets both the page count and the
 * titles.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.velderia.activity.fragment.GuidePagerFragment2;
import cn.velderia.model.SelectModel;

import java.util.ArrayList;

/**
 * One page per guide category; the category key is the page's flowThesaurusId.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<SelectModel> tabs;

    public GuidePagerAdapter(FragmentManager fm, Context context, ArrayList<SelectModel> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already
        // attached to the FragmentManager, so each page is created once and then reused.
        return GuidePagerFragment2.newInstance(tabs.get(position).getKey());
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getValue();
    }
}
