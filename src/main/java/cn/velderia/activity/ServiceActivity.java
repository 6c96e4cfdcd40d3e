/*
 * Shows four service fragments in a pager, switched by four tab views instead of swiping. Each tab
 * index matches the same position in the fragments array and in the pager, so tab 2 shows the
 * third fragment. selectTab restyles the old and new tabs and then moves the pager, keeping
 * CurrentTab as the only record of the selected tab.
 */
package cn.velderia.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.activity.fragment.ServiceAssessFragment;
import cn.velderia.activity.fragment.ServiceBankFragment;
import cn.velderia.activity.fragment.ServiceFundsFragment;
import cn.velderia.activity.fragment.ServiceGovtFragment;
import cn.velderia.adapter.ServicePagerAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.widget.UnScrollViewPager;

@ContentView(R.layout.activity_service)
public class ServiceActivity extends BaseActivity {
    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;

    @ViewInject(R.id.service_viewpager)
    private UnScrollViewPager viewPager;

    @ViewInject(R.id.service_tab1)
    private TextView tab1;
    @ViewInject(R.id.service_tab2)
    private TextView tab2;
    @ViewInject(R.id.service_tab3)
    private TextView tab3;
    @ViewInject(R.id.service_tab4)
    private TextView tab4;

    /**
     * Starts at 0, so the first selectTab(0) clears tab 0 and then marks it selected again.
     */
    private int CurrentTab = 0;
    private TextView[] tabs;

    /**
     * Created once per activity instance; the array order fixes which fragment each tab index
     * opens.
     */
    private Fragment[] fragments = {new ServiceBankFragment(),new ServiceAssessFragment(),
            new ServiceGovtFragment(),new ServiceFundsFragment()};

    @Override
    protected void initActivity() {
        title.setText("服务机构");
        back.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new ServicePagerAdapter(getSupportFragmentManager(),this,fragments));
        // tabs is filled here, after the views are injected, so selectTab can only run from this
        // point on.
        tabs = new TextView[]{tab1,tab2,tab3,tab4};
        selectTab(0);
    }

    @OnClick({R.id.navigation_back,R.id.service_tab1,R.id.service_tab2,R.id.service_tab3,R.id.service_tab4})
    public void clickBtnInvoked(View view) {
        switch (view.getId()) {
            case R.id.service_tab1:
                selectTab(0);
                break;
            case R.id.service_tab2:
                selectTab(1);
                break;
            case R.id.service_tab3:
                selectTab(2);
                break;
            case R.id.service_tab4:
                selectTab(3);
                break;
            case R.id.navigation_back:
                this.finish();
                break;
        }
    }

    /**
     * Valid indices are 0 to 3; a new tab gets white text and a drawable by position, left for 0,
     * middle for 1 and 2, right for 3, while the old tab is reset to a transparent background with
     * black text.
     */
    public void selectTab(int index){
        //上一个选项取消掉
        tabs[CurrentTab].setBackgroundColor(Color.parseColor("#00000000"));
        tabs[CurrentTab].setTextColor(getResources().getColor(R.color.text_color_black));
        //当前选项选中
        CurrentTab = index;
        tabs[CurrentTab].setTextColor(getResources().getColor(R.color.text_color_white));
        switch (CurrentTab){
            case 0:
                tabs[CurrentTab].setBackgroundResource(R.drawable.service_tab_left);
                break;
            case 1:
            case 2:
                tabs[CurrentTab].setBackgroundResource(R.drawable.service_tab_middle);
                break;
            case 3:
                tabs[CurrentTab].setBackgroundResource(R.drawable.service_tab_right);
                break;
        }

        // The pager moves only after the tab colours are updated, keeping the view and CurrentTab
        // in step.
        viewPager.setCurrentItem(CurrentTab);

    }
}
