/*
 * Lists shops from GET_BRICKSHOPLIST in a pull-to-refresh list. The first load and every pull-down
 * call the same getListData. Its callback replaces the contents of brickShopList in place and
 * notifies the adapter. Pull-up does nothing.
 */
package cn.velderia.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.BrickShopAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.BrickShopItem;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_okbzhome)
public class OkbzHomeActivity extends BaseActivity {

	@ViewInject(R.id.navigation_back)
	private ImageButton back;
	@ViewInject(R.id.navigation_title)
	private TextView title;
	@ViewInject(R.id.okbzhome_ptr_list)
	private PullToRefreshListView ptr_list;
	private ListView okbzhome_list;
	private BrickShopAdapter bookAdapter;
	/**
	 * Shared by reference with bookAdapter. It must be refilled in place, not reassigned, for
	 * notifyDataSetChanged to show the new rows.
	 */
	private ArrayList<BrickShopItem> brickShopList = new ArrayList<BrickShopItem>();

	@Override
	protected void initActivity() {
		title.setText("搬砖之家");
		back.setVisibility(View.VISIBLE);
		// The ListView inside the pull-to-refresh wrapper is the view that gets the adapter.
		okbzhome_list = ptr_list.getRefreshableView();
		bookAdapter = new BrickShopAdapter(this, brickShopList);
		okbzhome_list.setAdapter(bookAdapter);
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
	}

	@OnClick({ R.id.navigation_back})
	public void clickBtnInvoked(View view) {
		switch (view.getId()) {
		case R.id.navigation_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void getListData() {
		getData(API.GET_BRICKSHOPLIST, null, true, new ResponseCallBack<List<BrickShopItem>>(this) {

			@Override
			public void onSuccessResponse(List<BrickShopItem> data, String msg) {
				LogInfo.e("size:" + data.size());
				// Clearing before addAll makes a refresh replace rows instead of appending them.
				// For example, 3 old items and 5 new ones leave 5.
				brickShopList.clear();
				brickShopList.addAll(data);
				bookAdapter.notifyDataSetChanged();
				ptr_list.onRefreshComplete();
			}

			@Override
			public void onNoData(String msg) {
				// Every callback path calls onRefreshComplete, so the pull indicator stops whether
				// data, no data or an error came back. On no data or an error, the old rows stay.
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
