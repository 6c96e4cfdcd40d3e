/*
 * Shows the service assessment list in a pull-to-refresh ListView. The list is fetched from
 * API.GET_ASSESSLIST once when the view is first built and again on each pull-down; pull-up does
 * nothing. Each successful load puts a new ServiceAssessAdapter on the list.
 */
package cn.velderia.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.velderia.R;
import cn.velderia.abase.BaseFragment;
import cn.velderia.adapter.ServiceAssessAdapter;
import cn.velderia.comm.API;
import cn.velderia.model.ServiceAssessItem;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ServiceAssessFragment extends BaseFragment {

	private View rootView;
	private PullToRefreshListView ptr_listview;
	private ListView lv_assess;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and its first fetch happen only once; later calls reuse rootView after
		// detaching it from its old parent, because a View can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_servicebank,
					container, false);
			// 初始化数据
			initView(rootView);
			initData();
			initListener();
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	};

	private void initData() {
		getData(API.GET_ASSESSLIST, null, false,
				new ResponseCallBack<List<ServiceAssessItem>>(getActivity()) {

					@Override
					public void onSuccessResponse(List<ServiceAssessItem> d,
							String msg) {
						LogInfo.e("size:" + d.size());
						// Both callbacks stop the refresh indicator, whether the load came from a
						// pull or from the first fetch.
						ptr_listview.onRefreshComplete();
						showList(d);
					}

					@Override
					public void onFailResponse(String msg) {
						showToast(msg);
						ptr_listview.onRefreshComplete();
					}
				});
	}

	protected void initView(View v) {
		ptr_listview = (PullToRefreshListView) v
				.findViewById(R.id.servicebank_list);
		lv_assess = ptr_listview.getRefreshableView();
	}

	private void initListener() {
		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	private void showList(List<ServiceAssessItem> d) {
		lv_assess.setAdapter(new ServiceAssessAdapter(getActivity(), d));
	}
}
