/*
 * Lists contracts of one kind, chosen by the Intent's "type" extra (1 to 4). The type sets both
 * the screen title and the endpoint that getListData requests. The list is fetched in onResume and
 * on pull-down, and each result replaces the contents of contractItems, which the adapter shows;
 * the adapter also receives the type.
 */
package cn.velderia.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.TradeListAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.ContractItem;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易管理
 */
@ContentView(R.layout.activity_tradelist)
public class TradeListActivity extends BaseActivity {

    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.tradelist_ptr_list)
    private PullToRefreshListView ptr_list;

    private ListView trade_list;
    private TradeListAdapter tradeListAdapter;
    private ArrayList<ContractItem> contractItems = new ArrayList<>();
    private int type;

    @Override
    protected void initActivity() {
        // type defaults to 1, the buy-contract list, when the extra is absent; a value outside 1
        // to 4 leaves the title as the layout set it.
        type = getIntent().getIntExtra("type", 1);
        switch (type) {
            case 1:
                title.setText("我的买房合同");
                break;
            case 2:
                title.setText("我的卖房合同");
                break;
            case 3:
                title.setText("违约管理");
                break;
            case 4:
                title.setText("成功合约");
                break;
        }
        back.setVisibility(View.VISIBLE);

        trade_list = ptr_list.getRefreshableView();
        tradeListAdapter = new TradeListAdapter(this, contractItems, type);
        trade_list.setAdapter(tradeListAdapter);

        ptr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of in initActivity reloads the list every time the screen comes
        // back to the foreground, for example after returning from a contract detail.
        getListData();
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

    private void getListData() {
        String url = "";
        // The same type value that chose the title picks the endpoint; for example, type 3
        // requests API.GET_VIOLATECONTRACT.
        switch (type) {
            case 1:
                url = API.GET_BUYHOUSECONTRACT;
                break;
            case 2:
                url = API.GET_SELLHOUSECONTRACT;
                break;
            case 3:
                url = API.GET_VIOLATECONTRACT;
                break;
            case 4:
                url = API.GET_SUCCESSCONTRACT;
                break;
        }
        getData(url, null, true, new ResponseCallBack<List<ContractItem>>(this) {
            @Override
            public void onSuccessResponse(List<ContractItem> data, String msg) {
                LogInfo.e("size:" + data.size());
                // The list is refilled in place because the adapter was built with this same
                // object.
                contractItems.clear();
                contractItems.addAll(data);
                tradeListAdapter.notifyDataSetChanged();
                ptr_list.onRefreshComplete();
            }

            @Override
            public void onNoData(String msg) {
                // When there is no data, the indicator is stopped and the message shown, but the
                // rows already in contractItems are kept.
                ptr_list.onRefreshComplete();
                showToast(msg);
            }

            @Override
            public void onFailResponse(String msg) {
                // A failed request stops the refresh indicator and shows the message, leaving the
                // current rows as they were.
                ptr_list.onRefreshComplete();
                showToast(msg);
            }
        });
    }
}
