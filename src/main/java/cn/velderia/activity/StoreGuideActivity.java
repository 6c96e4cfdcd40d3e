/*
 * Lists the user's saved strategy articles in a pull-to-refresh list and lets them open or unsave
 * one. strategyList is shared by the adapter and by both click listeners. getListData replaces its
 * contents on each load and notifies the adapter, so a listener's position, minus the header rows,
 * indexes into it. A tap opens GuideDetailActivity with the item's fields as extras. A long press
 * asks for confirmation, posts the cancel request, and reloads the list on success.
 */
package cn.velderia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.StrategyListAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.StrategyItem;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏攻略
 */
@ContentView(R.layout.activity_storeguide)
public class StoreGuideActivity extends BaseActivity {

    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.storeguide_ptr_list)
    private PullToRefreshListView ptr_list;

    private ListView guide_list;
    private StrategyListAdapter strategyAdapter;
    /**
     * The adapter is built with this list and refreshed through notifyDataSetChanged after clear
     * and addAll, so the field is filled in place rather than reassigned.
     */
    private List<StrategyItem> strategyList = new ArrayList<>();

    @Override
    protected void initActivity() {
        title.setText("收藏攻略");
        back.setVisibility(View.VISIBLE);

        // The adapter and the listeners attach to the inner ListView that the pull-to-refresh
        // widget wraps, not to the wrapper itself.
        guide_list = ptr_list.getRefreshableView();
        strategyAdapter = new StrategyListAdapter(this, strategyList);
        guide_list.setAdapter(strategyAdapter);
        ptr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads the whole list from the server rather than appending to it.
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // This is the initial fetch; its result arrives later through the callback and fills
        // strategyList.
        getListData();
        guide_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the ListView's header views, so the header count is
                // subtracted to get the index into strategyList; with one header, position 1 maps
                // to item 0.
                int headSize = guide_list.getHeaderViewsCount();
                final StrategyItem item = strategyList.get(position - headSize);

                // The detail screen receives the article's content id, URL, cover icon,
                // introduction and title under the extras "id", "url", "image", "text" and
                // "title".
                Intent intent = new Intent(StoreGuideActivity.this, GuideDetailActivity.class);
                intent.putExtra("id", item.getStrategyContentId());
                intent.putExtra("url", item.getStrategyDetailsURL());
                intent.putExtra("image", item.getCoverIcon());
                intent.putExtra("text", item.getStrategyIntroduction());
                intent.putExtra("title", item.getStrategyTitle());
                startActivity(intent);
            }
        });

        guide_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int headSize = guide_list.getHeaderViewsCount();
                final StrategyItem item = strategyList.get(position - headSize);

                // The collection record id is passed here, not the content id used to open
                // details, because the cancel request is keyed on the saved record.
                cancelAlert(item.getCollectionStrategyId());
                // Returning true consumes the long press, so the item click listener does not also
                // open the detail screen.
                return true;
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

    private void cancelAlert(final String id) {
        // Any exception while building or showing the dialog is printed and swallowed, so the list
        // stays as it was.
        try {
            new AlertDialog.Builder(this)
                    .setMessage("取消收藏？")
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the OK button triggers the server call; the cancel
                                    // button has a null listener and just dismisses the dialog.
                                    cancelStrategy(id);
                                }
                            })
                    .setNegativeButton(android.R.string.cancel, null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelStrategy(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("collectionStrategyId", id);
        postData(API.POST_CANCELSTRATEGY, params, true, new ResponseCallBack<String>(this) {
            @Override
            public void onSuccessResponse(String data, String msg) {
                showToast(msg);
                // On success the list is fetched again instead of the row being removed locally,
                // so the screen shows what the server now holds.
                getListData();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    private void getListData() {
        getData(API.GET_COLLECTIONSSTRATEGY, null, true, new ResponseCallBack<List<StrategyItem>>(this) {
            @Override
            public void onSuccessResponse(List<StrategyItem> data, String msg) {
                LogInfo.e("size:" + data.size());
                // Clearing and then adding keeps the same list object the adapter was given.
                strategyList.clear();
                strategyList.addAll(data);
                strategyAdapter.notifyDataSetChanged();
                // onRefreshComplete is called in all three callbacks, so the pull indicator stops
                // whether the fetch succeeds, finds nothing or fails.
                ptr_list.onRefreshComplete();
            }

            @Override
            public void onNoData(String msg) {
                ptr_list.onRefreshComplete();
                // No data means nothing is saved any more, for example after unsaving the last
                // article, so the old rows are cleared before the message is shown.
                strategyList.clear();
                strategyAdapter.notifyDataSetChanged();
                showToast(msg);
            }

            @Override
            public void onFailResponse(String msg) {
                // On failure the rows from the previous load stay on screen.
                ptr_list.onRefreshComplete();
                showToast(msg);
            }
        });
    }
}
