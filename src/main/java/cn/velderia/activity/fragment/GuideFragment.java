/*
 * Builds the home-buying guide tab page. A TabLayout is bound to a ViewPager whose pages come from
 * GuidePagerAdapter, with one tab per SelectModel in the cached FLOWTHESAURUS_DATA list. The
 * inflated view is kept in a field and reused, so the tabs and adapter are built only once per
 * fragment instance.
 */
package cn.velderia.activity.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseFragment;
import cn.velderia.adapter.GuidePagerAdapter;
import cn.velderia.comm.CacheData;
import cn.velderia.model.SelectModel;

import java.util.ArrayList;

public class GuideFragment extends BaseFragment {

    /**
     * Kept between onCreateView calls, so the layout, adapter and tabs are not rebuilt when the
     * view is requested again.
     */
    private View rootView;
    private TextView title;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_guide, container, false);
            initView(rootView);
            initListener();
        }
        // A View can have only one parent. A cached view still attached to its old container must
        // be detached, or adding it again would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    protected void initView(View v) {
        title = (TextView) v.findViewById(R.id.navigation_title);
        title.setText("购房攻略");
        tabLayout = (TabLayout) v.findViewById(R.id.guide_sliding_tabs);
        viewPager = (ViewPager) v.findViewById(R.id.guide_viewpager);
        ArrayList<SelectModel> tabTitles = CacheData.getInstance(getActivity()).getSelectData(CacheData.FLOWTHESAURUS_DATA);
        viewPager.setAdapter(new GuidePagerAdapter(getChildFragmentManager(), getActivity(),
                tabTitles));

        // setupWithViewPager builds the tabs from the adapter's page titles, so it must run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void initListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                }
            }
        };
    }

}
