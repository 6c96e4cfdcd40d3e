/*
 * Lists second-hand houses a page at a time and lets the user narrow them with four filter popups:
 * location (area, school or subway), total price, house shape, and a combined set of sort,
 * direction, acreage and tag. Each popup's listener writes its choice into the matching filter
 * field, resets page to 1 and calls getListData. getListData sends every filter plus the page
 * number to the house-list endpoint. Responses refill or extend houseItems, which
 * secondHouseAdapter displays, while pull-down and pull-up on the list reset or advance page. The
 * search icon opens SearchHouseActivity and a row tap opens HouseDetailActivity.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.SecondHouseAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.comm.CacheData;
import cn.velderia.comm.Constants;
import cn.velderia.model.HouseItem;
import cn.velderia.model.SelectModel;
import cn.velderia.model.TreeEntity;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;
import cn.velderia.widget.ListPopWindow;
import cn.velderia.widget.ListPopWindowListener;
import cn.velderia.widget.MorePopWindow;
import cn.velderia.widget.MorePopWindowListener;
import cn.velderia.widget.TreePopWindow;
import cn.velderia.widget.TreePopWindowListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二手房类
 */
@ContentView(R.layout.activity_secondhouse)
public class SecondHouseActivity extends BaseActivity {
    @ViewInject(R.id.second_ptr_list)
    private PullToRefreshListView ptr_list;
    @ViewInject(R.id.second_ll_area)
    private LinearLayout ll_area;
    @ViewInject(R.id.second_ll_price)
    private LinearLayout ll_price;
    @ViewInject(R.id.second_ll_model)
    private LinearLayout ll_model;
    @ViewInject(R.id.second_ll_more)
    private LinearLayout ll_more;
    @ViewInject(R.id.second_view_cover)
    private View cover_view;
    @ViewInject(R.id.second_tv_area)
    private TextView tv_area;
    @ViewInject(R.id.second_tv_price)
    private TextView tv_price;
    @ViewInject(R.id.second_tv_model)
    private TextView tv_model;
    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_search)
    private ImageView search;

    private SecondHouseAdapter secondHouseAdapter;
    private ArrayList<HouseItem> houseItems = new ArrayList<HouseItem>();
    private ListView lv_list;
    private TreePopWindow areaPopWindow;
    private ListPopWindow modelPopWindow;
    private ListPopWindow pricePopWindow;
    private MorePopWindow morePopWindow;

    /**
     * Page most recently requested, starting at 1. Every filter change and every pull-down sets it
     * back to 1, so the next response replaces the rows instead of adding to them.
     */
    private int page = 1;
    /**
     * Current filter values sent with every list request; null means the filter is not set. Each
     * is changed only by its popup's listener, except areaId, which getListData also fills in.
     */
    private String allPrice;
    private String houseShape;
    private String sortCondition;
    private String direction;
    private String acreage;
    private String houseTag;
    private String areaId;
    private String schoolId;
    private String subwayLine;
    private String subwayStation;
    private String residentialName;

    @Override
    protected void initActivity() {
        title.setText("二手房");
        back.setVisibility(View.VISIBLE);
        search.setVisibility(View.VISIBLE);
        secondHouseAdapter = new SecondHouseAdapter(this, houseItems);
        lv_list = ptr_list.getRefreshableView();
        lv_list.setAdapter(secondHouseAdapter);
        getListData();
        // The location popup gets one tree. First comes an area node holding the cached area tree,
        // then a school node holding the cached school list, then every top-level entry of the
        // cached subway tree.
        ArrayList<TreeEntity> areaTree = CacheData.getInstance(this).getTreeData(CacheData.AREA_DATA);
        ArrayList<SelectModel> schoolList = CacheData.getInstance(this).getSelectData(CacheData.SCHOOL_AREADATA);
        ArrayList<TreeEntity> subwayTree = CacheData.getInstance(this).getTreeData(CacheData.SUBWAYLINE_DATA);
        ArrayList<TreeEntity> areaData = new ArrayList<TreeEntity>();
        TreeEntity treeEntity = new TreeEntity();
        treeEntity.setName("区域");
        treeEntity.setChildren(areaTree);
        areaData.add(treeEntity);
        TreeEntity schoolEntity = new TreeEntity();
        schoolEntity.setName("学区");
        schoolEntity.setChildren(schoolList);
        areaData.add(schoolEntity);
        areaData.addAll(subwayTree);

        areaPopWindow = new TreePopWindow(this, areaData, cover_view, ll_area, 1, "", "", new TreePopWindowListener() {
            @Override
            public void getTreeIds(String id, String name, int pos) {
                LogInfo.e(pos + "/" + id + "/" + name);
                // All four location filters are cleared first, so only one of them is sent at a
                // time. pos 0 sets areaId, pos 1 schoolId, pos 2 or 3 subwayStation, and pos 5
                // subwayLine; any other pos leaves all four null and only changes the label.
                areaId = schoolId = subwayLine = subwayStation = null;
                switch (pos) {
                    case 0:
                        areaId = id;
                        break;
                    case 1:
                        schoolId = id;
                        break;
                    case 2:
                    case 3:
                        subwayStation = id;
                        break;
                    case 5:
                        subwayLine = id;
                        break;
                }
                tv_area.setText(name);
                // A new location choice restarts at page 1.
                page = 1;
                getListData();
            }
        });
        ArrayList<SelectModel> priceList = CacheData.getInstance(this).getSelectData(CacheData.PRICE_DATA);
        // An extra first entry with a null id clears the filter: choosing it sets allPrice to null
        // and puts the default label back on tv_price.
        priceList.add(0, new SelectModel(null, "不限"));
        pricePopWindow = new ListPopWindow(this, priceList, cover_view, ll_area, new ListPopWindowListener() {
            @Override
            public void getSortIds(String id, String name) {
                LogInfo.e(id + "/" + name);
                if (TextUtils.isEmpty(id))
                    tv_price.setText("总价");
                else
                    tv_price.setText(name);
                allPrice = id;
                page = 1;
                getListData();
            }
        }, true);

        ArrayList<SelectModel> modelList = CacheData.getInstance(this).getSelectData(CacheData.MODEL_DATA);
        // Same null-id first entry as the price list: choosing it resets houseShape to null and
        // tv_model to its default label.
        modelList.add(0, new SelectModel(null, "不限"));
        modelPopWindow = new ListPopWindow(this, modelList, cover_view, ll_area, new ListPopWindowListener() {
            @Override
            public void getSortIds(String id, String name) {
                LogInfo.e(id + "/" + name);
                if (TextUtils.isEmpty(id))
                    tv_model.setText("房型");
                else
                    tv_model.setText(name);
                houseShape = id;
                page = 1;
                getListData();
            }
        }, false);

        // The more popup reports its four values together, and all four fields are overwritten
        // with whatever it passes.
        morePopWindow = new MorePopWindow(this, cover_view, ll_area, new MorePopWindowListener() {
            @Override
            public void getMoreCondition(String sortCondition, String direction, String acreage, String houseTag) {
                SecondHouseActivity.this.sortCondition = sortCondition;
                SecondHouseActivity.this.direction = direction;
                SecondHouseActivity.this.acreage = acreage;
                SecondHouseActivity.this.houseTag = houseTag;
                page = 1;
                getListData();
            }
        });

        ptr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves to the next page, and the response is appended to the rows already
                // loaded.
                page++;
                getListData();
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position also counts the header rows of the pull-to-refresh list, so
                // they are subtracted: with one header, position 1 maps to houseItems index 0.
                int count = lv_list.getHeaderViewsCount();
                HouseItem item = houseItems.get(position - count);
                Intent i = new Intent(SecondHouseActivity.this, HouseDetailActivity.class);
                i.putExtra("id", item.getHousingResourcesId());
                i.putExtra("url", item.getHouseDetailsURL());
                i.putExtra("image", item.getHouseCover());
                i.putExtra("text", item.getHouseTitle());
                startActivity(i);
            }
        });
    }

    private void getListData() {
        // When no area is chosen, including after a school or subway pick cleared areaId, the city
        // id saved under "data_cityid" is used. That id then stays in areaId for later requests
        // until the location popup replaces it.
        if (TextUtils.isEmpty(areaId))
            areaId = sharedPref.getString("data_cityid");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("areaId", areaId);
        params.put("schoolId", schoolId);
        params.put("subwayLine", subwayLine);
        params.put("subwayStation", subwayStation);
        params.put("allPrice", allPrice);
        params.put("houseShape", houseShape);
        params.put("sortCondition", sortCondition);
        params.put("direction", direction);
        params.put("acreage", acreage);
        params.put("houseTag", houseTag);
        // page is sent as text; the other values are put in as they stand, null included.
        params.put("page", page + "");

        getData(API.GET_HOUSELIST, params, false, new ResponseCallBack<List<HouseItem>>(this) {
            @Override
            public void onSuccessResponse(List<HouseItem> data, String msg) {
                LogInfo.e("size:" + data.size());
                // The refresh indicator is stopped on every outcome.
                ptr_list.onRefreshComplete();
                showList(data);
            }

            @Override
            public void onNoData(String msg) {
                ptr_list.onRefreshComplete();
                // An empty first page clears the old rows. Later empty pages keep the rows already
                // loaded, and the next pull-up asks for that page again.
                if (page == 1) {
                    houseItems.clear();
                    secondHouseAdapter.notifyDataSetChanged();
                } else {
                    page--;
                }
                showToast(msg);
            }

            @Override
            public void onFailResponse(String msg) {
                ptr_list.onRefreshComplete();
                // A failed first page keeps the rows on screen and page at 1; a failed later page,
                // e.g. page 4, steps back to 3 so the next pull-up retries it.
                if (page > 1)
                    page--;
                showToast(msg);
            }
        });
    }

    private void showList(List<HouseItem> list) {
        // Page 1 replaces the rows, so results for a new filter never mix with old ones.
        if (page == 1)
            houseItems.clear();
        // A page shorter than Constants.LIMIT_LINES is taken as the last one and turns pull-up
        // off, leaving pull-down only; a full page keeps both, so more can be loaded.
        if (list.size() < Constants.LIMIT_LINES)
            ptr_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        else
            ptr_list.setMode(PullToRefreshBase.Mode.BOTH);
        houseItems.addAll(list);
        secondHouseAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.navigation_back, R.id.navigation_search, R.id.second_ll_area,
            R.id.second_ll_price, R.id.second_ll_model, R.id.second_ll_more})
    public void clickBtnInvoked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.navigation_search:
                Intent i = new Intent(this, SearchHouseActivity.class);
                startActivity(i);
                break;
            case R.id.second_ll_area:
                // Each filter header only opens its popup; the request is sent from the popup's
                // listener once a choice is made.
                areaPopWindow.showPopupWindow();
                break;
            case R.id.second_ll_price:
                pricePopWindow.showPopupWindow();
                break;
            case R.id.second_ll_model:
                modelPopWindow.showPopupWindow();
                break;
            case R.id.second_ll_more:
                morePopWindow.showPopupWindow();
                break;
        }
    }
}
