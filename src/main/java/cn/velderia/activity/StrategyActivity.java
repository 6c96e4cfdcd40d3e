/*
 * Shows strategy categories as tabs over swipeable pages. The tab titles come from cached select
 * data stored under CacheData.FLOWTHESAURUS_DATA, GuidePagerAdapter builds one page per entry, and
 * the TabLayout is bound to the ViewPager. No network request is made in this class.
 */
package cn.velderia.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.GuidePagerAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.CacheData;
import cn.velderia.model.SelectModel;

import java.util.ArrayList;

/**
 * 攻略百科
 */
@ContentView(R.layout.activity_strategy)
public class StrategyActivity extends BaseActivity {

    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.guide_sliding_tabs)
    private TabLayout tabLayout;
    @ViewInject(R.id.guide_viewpager)
    private ViewPager viewPager;

    @Override
    protected void initActivity() {
        title.setText("攻略百科");
        back.setVisibility(View.VISIBLE);

        // The titles are read from the cache once, at setup, so the tabs reflect whatever the
        // cache held at that moment.
        ArrayList<SelectModel> tabTitles = CacheData.getInstance(this).getSelectData(CacheData.FLOWTHESAURUS_DATA);
        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(), this, tabTitles));
        // This call comes after setAdapter, because TabLayout builds its tabs from the adapter it
        // finds on the pager.
        tabLayout.setupWithViewPager(viewPager);
    }


    @OnClick({
            R.id.navigation_back
    })
    public void clickBtnInvoked(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                finish();
                break;
        }
    }
}
