/*
 * Shows a pull-to-refresh list of fund items loaded from API.GET_FUNDLIST, and opens
 * WebKitActivity for the tapped row. onCreateView inflates the layout once, caches it in rootView,
 * then runs initView, initData and initListener in that order. initData's success callback passes
 * the list to showList, which builds a new adapter. A pull down reruns initData, and both callback
 * branches call onRefreshComplete to end the refresh indicator. The row click reads fundsAdapter,
 * which only showList sets.
 */
package cn.velderia.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velderia.R;
import cn.velderia.abase.BaseFragment;
import cn.velderia.activity.WebKitActivity;
import cn.velderia.adapter.ServiceFundsAdapter;
import cn.velderia.comm.API;
import cn.velderia.model.ServiceFundsItem;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ServiceFundsFragment extends BaseFragment {
	private View rootView; // 缓存Fragment view
	private PullToRefreshListView ptr_listview;
	private ListView lv_funds;
	private ServiceFundsAdapter fundsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is inflated and loaded only on the first call; later calls reuse the cached
		// view, so the list is not fetched again when the fragment's view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_servicebank, container, false);
			initView(rootView);
			initData();
			initListener();
		}
		// A cached view may still be attached to the parent from the previous creation, and a View
		// can have only one parent, so it is detached before the framework adds it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	private void initData() {
		getData(API.GET_FUNDLIST, null, false, new ResponseCallBack<List<ServiceFundsItem>>(getActivity()) {
			@Override
			public void onSuccessResponse(List<ServiceFundsItem> d, String msg) {
				LogInfo.e("size:" + d.size());
				showList(d);
				ptr_listview.onRefreshComplete();
			}

			@Override
			public void onFailResponse(String msg) {
				showToast(msg);
				ptr_listview.onRefreshComplete();
			}
		});
	}

	protected void initView(View v) {
		ptr_listview = (PullToRefreshListView) v.findViewById(R.id.servicebank_list);
		lv_funds = ptr_listview.getRefreshableView();
	}

	private void initListener() {
		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			// Pull up does nothing, so the list is never paged or extended.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

		});
		lv_funds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView positions count header views first, so the header count is subtracted
				// to get the adapter index; with one header, position 3 reads item 2.
				int count = lv_funds.getHeaderViewsCount();
				Intent i = new Intent(getActivity(), WebKitActivity.class);
				i.putExtra("title", "服务机构");
				// The URL extra is whatever the item's toString returns.
				i.putExtra("url", fundsAdapter.getItem(position - count).toString());
				startActivity(i);
			}
		});
	}

	private void showList(List<ServiceFundsItem> d) {
		// Each successful load installs a new adapter, so a refresh replaces the whole list rather
		// than appending to it.
		fundsAdapter = new ServiceFundsAdapter(getActivity(), d);
		lv_funds.setAdapter(fundsAdapter);
	}
}
