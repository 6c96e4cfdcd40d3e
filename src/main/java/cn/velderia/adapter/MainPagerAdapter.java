/*
 * Backs the main ViewPager with fragments supplied by the caller, and builds one custom tab view
 * per position from the parallel images and titles arrays. The arrays must match index by index:
 * getCount uses only fragments.length, so a shorter images or titles array throws in getTabView or
 * getPageTitle.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velderia.R;

/**
 * 主界面的三个标签页，每个标签用图标加标题的自定义视图
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private Fragment[] fragments;
	private int[] images;
	private String[] titles;

	public MainPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments, int[] images, String[] titles) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		this.images = images;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the caller's own instance; FragmentPagerAdapter asks only for positions with no
		// fragment already attached.
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	public View getTabView(int position) {
		// Every call inflates a new view with no parent, so calling it twice for one tab gives two
		// separate views.
		View view = LayoutInflater.from(context).inflate(R.layout.item_main_tab, null);
		ImageView icon = (ImageView) view.findViewById(R.id.main_tab_icon);
		icon.setImageResource(images[position]);
		TextView title = (TextView) view.findViewById(R.id.main_tab_title);
		// In the state list below, the empty state set must come last: the first matching entry
		// wins and an empty set matches every state, so unselected tabs fall back to grey
		// 0xff999999.
		title.setText(titles[position]);
		// 选中的标签文字为主题色
		title.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
				new int[]{context.getResources().getColor(R.color.theme_orange), 0xff999999}));
		return view;
	}
}
