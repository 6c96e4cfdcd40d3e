/*
 * Hosts the three main tabs and checks for a newer app version at start. initActivity builds a
 * MainPagerAdapter from the fragment, icon and title arrays and ties the TabLayout to the
 * UnScrollViewPager. It then swaps in custom tab views and shows the first page before asking the
 * server for version info. The back key is intercepted, so the app exits only on a second press
 * within two seconds.
 */
package cn.velderia.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.abase.OkbzApplication;
import cn.velderia.activity.fragment.HomeFragment;
import cn.velderia.activity.fragment.MineFragment;
import cn.velderia.activity.fragment.SellHouseFragment;
import cn.velderia.adapter.MainPagerAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.VersionInfo;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.ResponseCallBack;
import cn.velderia.widget.UnScrollViewPager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /**
     * fragments, images and the main_tab_array resource are matched by index, so all three must
     * keep the same length and order.
     */
    private Fragment[] fragments = new Fragment[]{new HomeFragment(), new SellHouseFragment(), new MineFragment()};
    private int[] images = new int[]{R.drawable.main_tab_home, R.drawable.main_tab_sell, R.drawable.main_tab_mine};
    @ViewInject(R.id.main_tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.main_viewPager)
    private UnScrollViewPager viewPager;

    @Override
    protected void initActivity() {
        String[] tabTitles = getResources().getStringArray(R.array.main_tab_array);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this, fragments, images, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager has already run, so the tab count equals the adapter's page count and
        // each tab gets the custom view for its index.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.select();
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }
        // The loop selects every tab in turn and leaves the last one selected, so page 0 is set
        // explicitly afterwards.
        viewPager.setCurrentItem(0);

        getUpdateVersion();
    }

    private void getUpdateVersion() {
        final int recentcode = UtilFct.getVersionCode(this);

        HashMap<String, String> params = new HashMap<>();
        getData(API.GET_VERSION, params, false, new ResponseCallBack<VersionInfo>(this) {
            @Override
            public void onSuccessResponse(VersionInfo d, String msg) {
                try {
                    // A prompt needs a server number above the installed code that is also not the
                    // stored "ignore_version". With installed 12 and server "13", an ignored 13
                    // shows nothing, but an ignored 12 shows the prompt.
                    int newcode = Integer.parseInt(d.getVersionNo());
                    if (newcode > recentcode && sharedPref.getInt("ignore_version") != newcode) {
                        OkbzApplication.getInstance().showUpdataNote(d.getClientUrl(), newcode, d.getVersionName(), d.getVersionDetails());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailResponse(String msg) {

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false without calling the superclass; back presses are routed to
        // exitBy2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * Static, so the flag is shared by all MainActivity instances; the timer thread clears it.
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            showToast("双击返回键退出程序！");

            // The first press sets the flag, shows a toast and starts a one-shot Timer that clears
            // it after 2000 ms; a second press inside that window reaches the else branch and
            // exits.
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                public void run() {
                    isExit = false;
                    tExit.cancel();   // ends the timer's thread
                }
            }, 2000);

        } else {
            OkbzApplication.getInstance().exitApplication();
        }
    }

}
