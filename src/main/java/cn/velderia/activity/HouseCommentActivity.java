/*
 * Lists the comments on one housing resource, identified by the "id" intent extra, in a
 * pull-to-refresh list. The list reloads on every onResume and on each pull-down. Each successful
 * load replaces the contents of commentList, the same list instance the adapter displays, and then
 * notifies the adapter.
 */
package cn.velderia.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.HouseCommentsAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.HouseCommentItem;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.activity_housecomment)
public class HouseCommentActivity extends BaseActivity {

    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.housecomment_ptr_list)
    private PullToRefreshListView ptr_list;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;

    /**
     * The plain ListView inside the pull-to-refresh wrapper; the adapter is attached here.
     */
    private ListView comment_list;
    private HouseCommentsAdapter houseAdapter;
    /**
     * Shared with houseAdapter, so it is changed in place and never reassigned.
     */
    private List<HouseCommentItem> commentList=new ArrayList<HouseCommentItem>();
    /**
     * Sent as the page parameter. Nothing in this class changes it, so every request asks for page
     * 1.
     */
    private int page=1;
    private String housingResourcesId;

    @Override
    protected void initActivity() {
        title.setText("房源评论");
        back.setVisibility(View.VISIBLE);
        housingResourcesId= getIntent().getStringExtra("id");


        comment_list= ptr_list.getRefreshableView();

        houseAdapter=new HouseCommentsAdapter(this,commentList);
        comment_list.setAdapter(houseAdapter);

        ptr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // A pull-down reloads through the same request that onResume uses.
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }
        });


    }

    // Reloads on every return, so a reply just sent shows in the list.
    @Override
    protected void onResume() {
        super.onResume();
        getListData();
    }


    @OnClick({R.id.navigation_back})
    public void clickBtnInvoked(View v){

        switch (v.getId()){

            case R.id.navigation_back:
                finish();
                break;
        }

    }

    private void getListData(){

        HashMap<String,String> params=new HashMap<>();
        params.put("housingResourcesId",housingResourcesId);
        params.put("page",page+"");

        getData(API.GET_USERHOUSECOMMENTS,params,true,new ResponseCallBack<List<HouseCommentItem>>(HouseCommentActivity.this) {
            @Override
            public void onSuccessResponse(List<HouseCommentItem> houseCommentItems, String msg) {

                LogInfo.e("size:"+houseCommentItems.size());

                // Clearing before adding replaces the list, so the repeated reloads from onResume
                // do not duplicate entries.
                commentList.clear();
                commentList.addAll(houseCommentItems);

                houseAdapter.notifyDataSetChanged();

                // Ends the pull indicator in every branch, even when the load came from onResume
                // rather than a pull.
                ptr_list.onRefreshComplete();


            }

            @Override
            public void onNoData(String msg) {
                // When there is no data, the earlier items stay on screen and only a toast
                // appears.
                ptr_list.onRefreshComplete();
                showToast(msg);
            }

            @Override
            public void onFailResponse(String msg) {
                ptr_list.onRefreshComplete();
                showToast(msg);
            }
        });
    }
}
