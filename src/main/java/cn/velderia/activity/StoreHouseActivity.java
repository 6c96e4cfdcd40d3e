/*
 * Lists the houses the user follows in a pull-to-refresh list. houseList is shared by the adapter
 * and the item click listener, and each load refills it in place. A tap opens HouseDetailActivity
 * with the house's fields. Each row can report an unfollow through the adapter's
 * CancelFocusedListener, which posts the request at once and reloads the list on success.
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
import cn.velderia.adapter.StoreHouseAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.HouseItem;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关注房源
 */
@ContentView(R.layout.activity_storehouse)
public class StoreHouseActivity extends BaseActivity {

    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.storehouse_ptr_list)
    private PullToRefreshListView ptr_list;

    private ListView myhouse_list;
    private StoreHouseAdapter houseAdapter;
    private List<HouseItem> houseList = new ArrayList<>();

    @Override
    protected void initActivity() {
        title.setText("关注房源");
        back.setVisibility(View.VISIBLE);

        // The adapter and the listeners attach to the ListView inside the pull-to-refresh wrapper.
        myhouse_list = ptr_list.getRefreshableView();
        houseAdapter = new StoreHouseAdapter(this, houseList);
        myhouse_list.setAdapter(houseAdapter);
        ptr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        getListData();
        myhouse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headSize = myhouse_list.getHeaderViewsCount();
                // The header count is subtracted because positions include header views; with no
                // headers, position equals the index into houseList.
                HouseItem item = houseList.get(position - headSize);
                Intent intent = new Intent(StoreHouseActivity.this, HouseDetailActivity.class);
                // The house title is passed under the "text" extra, next to the id, detail URL and
                // cover image.
                intent.putExtra("id", item.getHousingResourcesId());
                intent.putExtra("url", item.getHouseDetailsURL());
                intent.putExtra("image", item.getHouseCover());
                intent.putExtra("text", item.getHouseTitle());
                startActivity(intent);
            }
        });

        // The adapter supplies the id, and this activity shows no confirmation before sending the
        // unfollow request.
        houseAdapter.setListener(new StoreHouseAdapter.CancelFocusedListener() {
            @Override
            public void cancelFocused(String id) {
                postCancelFocused(id);
            }
        });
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

    private void postCancelFocused(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("collectionHouseingId", id);
        postData(API.POST_UNFOHOUSE, params, true, new ResponseCallBack<String>(this) {
            @Override
            public void onSuccessResponse(String data, String msg) {
                showToast(msg);
                // After a successful unfollow the whole list is fetched again, so the removed
                // house disappears only once the server agrees.
                getListData();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    private void getListData() {
        getData(API.GET_HOUSECOLLECTION, null, true, new ResponseCallBack<List<HouseItem>>(this) {
            @Override
            public void onSuccessResponse(List<HouseItem> data, String msg) {
                LogInfo.e("size:" + data.size());
                // The list is cleared and refilled rather than replaced, because the adapter was
                // built with this list object.
                houseList.clear();
                houseList.addAll(data);
                houseAdapter.notifyDataSetChanged();
                // The refresh indicator is stopped in each callback, so it never stays spinning
                // after a response.
                ptr_list.onRefreshComplete();
            }

            @Override
            public void onNoData(String msg) {
                ptr_list.onRefreshComplete();
                // An empty result, such as after unfollowing the last house, clears the rows that
                // are still shown.
                houseList.clear();
                houseAdapter.notifyDataSetChanged();
                showToast(msg);
            }

            @Override
            public void onFailResponse(String msg) {
                ptr_list.onRefreshComplete();
                // On failure the previous rows are kept and only the message is shown.
                showToast(msg);
            }
        });
    }
}
