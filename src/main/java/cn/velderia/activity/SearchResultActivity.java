/*
 * Shows the houses that match a keyword, one page at a time, in a pull-to-refresh list. The
 * keyword comes from the "text" extra, and getListData requests the current page with it;
 * pull-down resets page to 1 and pull-up advances it. The callbacks either replace the rows (page
 * 1) or append them, and step page back on an empty or failed later page. Tapping a row opens
 * HouseDetailActivity with that house's id, detail URL, cover and title.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.SecondHouseAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.comm.Constants;
import cn.velderia.model.HouseItem;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索类
 */
@ContentView(R.layout.activity_searchresult)
public class SearchResultActivity extends BaseActivity {
    @ViewInject(R.id.search_ptr_result)
    private PullToRefreshListView ptr_list;
    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;

    /**
     * Backing list shared with secondHouseAdapter; it is changed in place and the adapter
     * notified, never replaced.
     */
    private ArrayList<HouseItem> houseItems = new ArrayList<HouseItem>();
    private SecondHouseAdapter secondHouseAdapter;
    private ListView lv_list;

    /**
     * Number of the page most recently asked for, starting at 1; it decides whether a response
     * replaces or extends houseItems.
     */
    private int page = 1;
    private String text;

    @Override
    protected void initActivity() {
        title.setText("搜索结果");
        back.setVisibility(View.VISIBLE);
        text = getIntent().getStringExtra("text");
        secondHouseAdapter = new SecondHouseAdapter(this, houseItems);
        lv_list = ptr_list.getRefreshableView();
        lv_list.setAdapter(secondHouseAdapter);
        // The first page is requested as soon as the adapter is in place, before any pull gesture.
        getListData();
        ptr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the request, so the response is treated as a later page
                // and appended. An empty or failed later page steps it back, to be asked again.
                page++;
                getListData();
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position also counts header rows, so they are subtracted: with one
                // header, position 1 maps to houseItems index 0.
                int count = lv_list.getHeaderViewsCount();
                HouseItem item = houseItems.get(position - count);
                Intent i = new Intent(SearchResultActivity.this, HouseDetailActivity.class);
                i.putExtra("id", item.getHousingResourcesId());
                i.putExtra("url", item.getHouseDetailsURL());
                i.putExtra("image", item.getHouseCover());
                i.putExtra("text", item.getHouseTitle());
                startActivity(i);
            }
        });
    }

    @OnClick({R.id.navigation_back})
    public void clickBtnInvoked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
        }
    }

    private void getListData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyWord", text);
        params.put("page", page + "");

        getData(API.GET_HOUSELIST, params, false, new ResponseCallBack<List<HouseItem>>(this) {
            @Override
            public void onSuccessResponse(List<HouseItem> data, String msg) {
                LogInfo.e("size:" + data.size());
                // The refresh indicator is stopped on every outcome: success, no data and failure
                // alike.
                ptr_list.onRefreshComplete();
                showList(data);
            }

            @Override
            public void onNoData(String msg) {
                ptr_list.onRefreshComplete();
                // A first page with no results empties the list, so an old result set is not left
                // on screen.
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
                // A failed first page keeps the old rows and leaves page at 1; a failed later
                // page, say page 3, drops page back to 2.
                if (page > 1)
                    page--;
                showToast(msg);
            }
        });
    }

    private void showList(List<HouseItem> list) {
        if (page == 1)
            houseItems.clear();
        // A page shorter than Constants.LIMIT_LINES is taken as the last one, so only pull-down
        // stays enabled; a full page enables pull-up to fetch more.
        if (list.size() < Constants.LIMIT_LINES)
            ptr_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        else
            ptr_list.setMode(PullToRefreshBase.Mode.BOTH);
        houseItems.addAll(list);
        secondHouseAdapter.notifyDataSetChanged();
    }
}
