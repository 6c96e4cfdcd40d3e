/*
 * Lists the available customer-service agents and switches the user's agent to the one selected.
 * The caller passes the current user-agent link id as the "id" extra. getListData fills
 * myCustomerEntities, which the adapter shares, at startup and on pull-down. When the adapter
 * reports a selection, confirmCustomer posts the chosen agent and closes the screen on success.
 */
package cn.velderia.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.MyServiceAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.ExclusiveCustomerInfo;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.activity_myservicelist)
public class MyServiceListActivity extends BaseActivity {

    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.myservice_ptr_list)
    private PullToRefreshListView ptr_list;
    @ViewInject(R.id.navigation_title)
    private TextView title;
    private ListView myservice_list;

    private MyServiceAdapter myServiceAdapter;
    private List<ExclusiveCustomerInfo.MyCustomerEntity> myCustomerEntities = new ArrayList<>();

    private String userExclusiveId;

    @Override
    protected void initActivity() {
        title.setText("专属客服");
        back.setVisibility(View.VISIBLE);

        // May be null if the caller had not loaded its ids yet. It is sent unchanged as
        // "userExclusiveId".
        userExclusiveId = getIntent().getStringExtra("id");

        myservice_list = ptr_list.getRefreshableView();

        myServiceAdapter = new MyServiceAdapter(this, myCustomerEntities);
        myservice_list.setAdapter(myServiceAdapter);

        // Pull-down reloads the whole list; pull-up does nothing.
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
        myServiceAdapter.setListenr(new MyServiceAdapter.OnSelectListenr() {
            @Override
            public void selectItem(int position) {
                confirmCustomer(position);
            }
        });
    }

    @OnClick({R.id.navigation_back})
    public void clickBtnInvoked(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                finish();
                break;
        }
    }

    /**
     * The list is refilled in place because the adapter holds the same instance. Every outcome
     * stops the refresh indicator, and a "no data" reply empties the list.
     */
    private void getListData() {
        getData(API.GET_EXCLUSIVECUSTOMERLIST, null, true, new ResponseCallBack<List<ExclusiveCustomerInfo.MyCustomerEntity>>(this) {
            @Override
            public void onSuccessResponse(List<ExclusiveCustomerInfo.MyCustomerEntity> data, String msg) {
                LogInfo.e("size:" + data.size());
                myCustomerEntities.clear();
                myCustomerEntities.addAll(data);
                myServiceAdapter.notifyDataSetChanged();
                ptr_list.onRefreshComplete();
            }

            @Override
            public void onNoData(String msg) {
                ptr_list.onRefreshComplete();
                myCustomerEntities.clear();
                myServiceAdapter.notifyDataSetChanged();
                showToast(msg);
            }

            @Override
            public void onFailResponse(String msg) {
                ptr_list.onRefreshComplete();
                showToast(msg);
            }
        });
    }

    private void confirmCustomer(int position) {
        // position indexes myCustomerEntities directly with no header offset, so it must be a
        // position in the adapter's current data.
        ExclusiveCustomerInfo.MyCustomerEntity myCustomerEntity = myCustomerEntities.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("exclusiveId", myCustomerEntity.getExclusiveId());
        params.put("userExclusiveId", userExclusiveId);
        // Logs the parameters in URL query form before posting.
        LogInfo.e(getParamsToUrl(params));
        postData(API.POST_CHANGEEXCLUSIVECUSTOMER, params, true, new ResponseCallBack<String>(this) {
            @Override
            public void onSuccessResponse(String data, String msg) {
                showToast(msg);
                // Closing on success returns to MyServiceActivity, whose onResume reloads and
                // shows the new agent.
                finish();
            }

            @Override
            public void onNoData(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }
}
