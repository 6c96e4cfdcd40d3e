/*
 * Builds the home screen: a header image sized from the screen width, a row of shortcuts that each
 * open another screen, an auto-scrolling banner strip and a paged house list inside a
 * pull-to-refresh scroll view. getListData sends the page number in mPage to the home-data
 * endpoint, and its callback hands the result to showIndexData, which updates the header, the
 * apply link, the list through showListData and, on page 1 only, the banner. Pull-down resets
 * mPage to 1 and pull-up advances it, so every callback reads mPage to decide whether to replace
 * or append. The city label is read from sharedPref at start and again after the city picker
 * returns OK.
 */
package cn.velderia.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.velderia.R;
import cn.velderia.abase.BaseFragment;
import cn.velderia.activity.CitySelectActivity;
import cn.velderia.activity.HouseDetailActivity;
import cn.velderia.activity.LoginActivity;
import cn.velderia.activity.MyServiceActivity;
import cn.velderia.activity.OkbzHomeActivity;
import cn.velderia.activity.SearchHouseActivity;
import cn.velderia.activity.SecondHouseActivity;
import cn.velderia.activity.ServiceActivity;
import cn.velderia.activity.StrategyActivity;
import cn.velderia.activity.WebKitActivity;
import cn.velderia.adapter.SecondHouseAdapter;
import cn.velderia.comm.API;
import cn.velderia.comm.Constants;
import cn.velderia.model.HouseItem;
import cn.velderia.model.IndexHomeData;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.ResponseCallBack;
import cn.velderia.widget.TextViewPlus;
import cn.velderia.widget.UnScrollListView;
import cn.velderia.widget.ViewAutoScoll;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment {
    /**
     * Kept across onCreateView calls so the inflated layout, its listeners and the loaded list
     * survive the fragment's view being recreated.
     */
    private View rootView;

    private RelativeLayout home_title;
    private ImageView navigation_bg;
    private EditText home_et_search;
    private TextViewPlus navigation_city;
    private TextViewPlus tv_nav_second, tv_nav_bzhome, tv_nav_service, tv_nav_daiban, tv_nav_guide, tv_nav_customs;
    private ViewPager viewPager;
    private LinearLayout layoutCly;
    private ViewAutoScoll autoScoll;
    private RelativeLayout lay_shipei;
    private UnScrollListView gv_house;
    private SecondHouseAdapter houseAdapter;
    private PullToRefreshScrollView scrollView;
    /**
     * Backing list for houseAdapter and for the item-click lookup; it is changed in place and each
     * change is followed by notifyDataSetChanged.
     */
    private ArrayList<HouseItem> houseItems = new ArrayList<>();
    private int mPage = 1; // 页数标记

    /**
     * Banner image URLs from the last page-1 load, handed to autoScoll.
     */
    private List<String> imageIdList = new ArrayList<>();
    /**
     * Guards addFooterView so the show-all button is added to the list only once.
     */
    private boolean isFooter = false;
    /**
     * Link for the apply shortcut, taken from the latest successful home load and passed on as the
     * url extra.
     */
    private String daibanUrl;

    /**
     * Request code that onActivityResult matches to refresh the city label.
     */
    private static final int SELECT_CITY = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view lookup, the first data load and listener setup run only on the first
        // call; later calls reuse the same view.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            initView(rootView);
            initListener();
        }
        // A reused rootView may still be attached to the container from an earlier view; it is
        // detached first because a view that already has a parent can't be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected void initView(View v) {
        navigation_city = (TextViewPlus) v.findViewById(R.id.navigation_city);
        setCity();
        tv_nav_second = (TextViewPlus) v.findViewById(R.id.home_nav_second);
        tv_nav_bzhome = (TextViewPlus) v.findViewById(R.id.home_nav_bzhome);
        tv_nav_service = (TextViewPlus) v.findViewById(R.id.home_nav_service);
        tv_nav_daiban = (TextViewPlus) v.findViewById(R.id.home_nav_daiban);
        tv_nav_guide = (TextViewPlus) v.findViewById(R.id.home_nav_guide);
        tv_nav_customs = (TextViewPlus) v.findViewById(R.id.home_nav_customs);

        gv_house = (UnScrollListView) v.findViewById(R.id.home_gv_house);

        scrollView = (PullToRefreshScrollView) v.findViewById(R.id.home_scrollview);
        houseAdapter = new SecondHouseAdapter(getActivity(), houseItems);
        gv_house.setAdapter(houseAdapter);
        // Both pull-down refresh and pull-up load-more start enabled; showListData narrows this
        // when a short page arrives.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);

        // 搜索
        home_et_search = (EditText) v.findViewById(R.id.home_et_search);

        // 设置广告位高度为屏幕宽度的4分之3
        home_title = (RelativeLayout) v.findViewById(R.id.home_title);
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) home_title
                .getLayoutParams();
        // Header height is three quarters of the screen width, e.g. a 1080 px wide screen gives
        // 1080 * 3 / 4 = 810 px.
        int Widths = UtilFct.getWidth(getActivity());
        lps.height = Widths * 3 / 4;
        navigation_bg = (ImageView) v.findViewById(R.id.navigation_bg);

        // 设置小广告，默认为520/1920
        viewPager = (ViewPager) rootView
                .findViewById(R.id.preference_ViewPage);
        layoutCly = (LinearLayout) rootView
                .findViewById(R.id.preference__layout);
        lay_shipei = (RelativeLayout) rootView.findViewById(R.id.lay_shipei);

        // Loads page 1, since mPage starts at 1; initListener has not run yet, but the callback
        // only uses views already found above.
        getListData();
    }

    private void initListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // One listener serves every shortcut and picks the target screen by view id.
                switch (v.getId()) {
                    case R.id.navigation_city:// 选择城市
                        intent = new Intent(getActivity(),
                                CitySelectActivity.class);
                        // Started for a result so onActivityResult can refresh the label once the
                        // picker returns OK.
                        startActivityForResult(intent, SELECT_CITY);
                        break;

                    case R.id.home_et_search: {// 搜索
                        intent = new Intent(getActivity(),
                                SearchHouseActivity.class);
                        startActivity(intent);
                        break;
                    }

                    case R.id.home_nav_second: {// 二手房
                        intent = new Intent(getActivity(),
                                SecondHouseActivity.class);
                        startActivity(intent);
                        break;
                    }

                    case R.id.home_nav_bzhome: {
                        intent = new Intent(getActivity(),
                                OkbzHomeActivity.class);
                        startActivity(intent);
                        break;
                    }

                    case R.id.home_nav_service: {// 增值服务
                        intent = new Intent(getActivity(), ServiceActivity.class);
                        startActivity(intent);
                        break;
                    }

                    case R.id.home_nav_daiban: {// 申请代办
                        intent = new Intent(getActivity(), WebKitActivity.class);
                        intent.putExtra("title", "申请代办");
                        intent.putExtra("url", daibanUrl);
                        startActivity(intent);
                        break;
                    }

                    case R.id.home_nav_guide: {// 购房攻略
                        intent = new Intent(getActivity(),
                                StrategyActivity.class);
                        startActivity(intent);
                        break;
                    }

                    case R.id.home_nav_customs: {
                        // The personal service screen needs a login; without the user_online flag
                        // the user gets a toast and the login screen instead.
                        if (sharedPref.getBoolean("user_online")) {
                            intent = new Intent(getActivity(),
                                    MyServiceActivity.class);
                            startActivity(intent);

                        } else {
                            showToast("账号未登录");
                            intent = new Intent(getActivity(),
                                    LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    }

                    default:
                        break;
                }

            }
        };
        navigation_city.setOnClickListener(listener);
        home_et_search.setOnClickListener(listener);
        tv_nav_second.setOnClickListener(listener);
        tv_nav_bzhome.setOnClickListener(listener);
        tv_nav_service.setOnClickListener(listener);
        tv_nav_daiban.setOnClickListener(listener);
        tv_nav_guide.setOnClickListener(listener);
        tv_nav_customs.setOnClickListener(listener);

        gv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes houseItems directly, in the same order the adapter shows them.
                HouseItem item = houseItems.get(position);

                Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
                intent.putExtra("id", item.getHousingResourcesId());
                intent.putExtra("url", item.getHouseDetailsURL());
                intent.putExtra("image", item.getHouseCover());
                intent.putExtra("text", item.getHouseTitle());
                startActivity(intent);
            }
        });

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Restores load-more, which showListData turns off after a short page, because a
                // fresh page 1 may again be full.
                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                mPage = 1;
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // mPage is advanced before the request. An empty or failed page rolls it back.
                mPage++;
                getListData();
            }
        });
    }

    // 获取首页数据
    private void getListData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // page carries mPage as text, e.g. after two pull-ups from page 1 it is "3".
        params.put("newVersion", "1");
        params.put("page", mPage + "");
        getData(API.GET_HOMEDATA, params, false,
                new ResponseCallBack<IndexHomeData>(getActivity()) {
                    @Override
                    public void onSuccessResponse(IndexHomeData homeData, String msg) {
                        // showIndexData runs before the refresh is closed, while mPage still names
                        // the page that was asked for.
                        showIndexData(homeData);
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onNoData(String msg) {
                        showToast(msg);
                        // An empty page 1 empties the list. A later empty page keeps the houses
                        // already loaded, and the next pull-up asks for that page again.
                        if (mPage == 1) {
                            houseItems.clear();
                            houseAdapter.notifyDataSetChanged();
                        } else {
                            mPage--;
                        }
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onFailResponse(String msg) {
                        showToast(msg);
                        // A failed load-more page is asked for again on the next pull-up.
                        if (mPage > 1) {
                            mPage--;
                        }
                        scrollView.onRefreshComplete();
                    }
                });
    }

    private void showIndexData(IndexHomeData data) {
        daibanUrl = data.getEntrusthandlePath();

        // The header image is replaced on every successful load, load-more pages included.
        Glide.with(this).load(data.getIndexCoverPic().getPicture()).into(navigation_bg);
        showListData(data.getIndexHouseList());

        // Banner data is rebuilt only from page 1; load-more responses leave the banner as it is.
        if (mPage == 1) {
            imageIdList.clear();
            ArrayList<IndexHomeData.IndexPic> advertImags = data.getIndexRollPic();
            for (IndexHomeData.IndexPic item : advertImags) {
                imageIdList.add(item.getPicture());
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lay_shipei
                    .getLayoutParams();
            int Width = UtilFct.getWidth(getActivity());
            // The banner strip keeps a 520:1920 ratio to the screen width, e.g. 1080 * 520 / 1920
            // = 292 px after integer division; with no banner images it collapses to 0.
            if (imageIdList.size() > 0) {
                lp.height = Width * 520 / 1920;
            } else {
                lp.height = 0;
            }
            // The auto-scroller is created once and afterwards only given new URL lists.
            if (autoScoll == null) {
                autoScoll = new ViewAutoScoll(viewPager, layoutCly, getActivity());
            }
            autoScoll.setLengthData(imageIdList);
        }

        // Scrolls back to the top after a page-1 load. Load-more pages keep the user's position.
        if (mPage == 1) {
            scrollView.getRefreshableView().smoothScrollTo(0, 0);
        }
    }

    private void showListData(List<HouseItem> houseList) {
        // Page 1 replaces the list; any later page appends to it.
        if (mPage == 1) {
            houseItems.clear();
        }

        // A page shorter than Constants.LIMIT_LINES is taken as the last one, so pull-up is
        // switched off until the next pull-down restores BOTH; a null list skips both this and the
        // append.
        if (houseList != null && houseList.size() < Constants.LIMIT_LINES) {
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        if (houseList != null) {
            houseItems.addAll(houseList);
        }
        houseAdapter.notifyDataSetChanged();

        // Called after every load, but isFooter keeps it to a single button.
        addFooterView();
    }

    private void addFooterView() {
        // The footer button opens the full second-hand list screen rather than loading more pages
        // here.
        if (!isFooter) {
            Button btn = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.footer_showall, null);
            gv_house.addFooterView(btn);
            isFooter = true;

            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SecondHouseActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the label untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The chosen city has already been saved to sharedPref, so the label is just
                // re-read.
                case SELECT_CITY:
                    setCity();
                    break;
            }
        }
    }

    private void setCity() {
        // A trailing 市 is dropped from the stored name, e.g. 上海市 shows as 上海; any other name is
        // shown as stored.
        String city = sharedPref.getString("data_cityname");
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        navigation_city.setText(city);
    }
}
