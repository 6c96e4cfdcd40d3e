/*
 * Lists service organisations from API.GET_BANKLIST in a pull-to-refresh ListView and opens the
 * tapped entry's URL in WebKitActivity. Data loads when the view is first built and again on each
 * pull-down; pull-up does nothing. Each successful load replaces bankAdapter, and the click
 * handler reads from it, so taps always resolve against the latest list.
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
import cn.velderia.adapter.ServiceBankAdapter;
import cn.velderia.comm.API;
import cn.velderia.model.ServiceBankItem;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ServiceBankFragment extends BaseFragment {

	private View rootView;
	private PullToRefreshListView ptr_listview;
	private ListView lv_bank;
	private ServiceBankAdapter bankAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and loaded only once; later calls return the same rootView after detaching it
		// from its previous parent, because a View can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_servicebank, container, false);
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
		getData(API.GET_BANKLIST, null, false,
				new ResponseCallBack<List<ServiceBankItem>>(getActivity()) {

					@Override
					public void onSuccessResponse(List<ServiceBankItem> d,
							String msg) {
						LogInfo.e("size:"+d.size());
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
		lv_bank = ptr_listview.getRefreshableView();
	}

	private void initListener() {
		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		lv_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ListView positions count header views too, so the header count is subtracted to
				// get the adapter index: with one header, position 1 is adapter item 0.
				int count = lv_bank.getHeaderViewsCount();
				Intent i = new Intent(getActivity(), WebKitActivity.class);
				i.putExtra("title", "服务机构");
				// The URL passed on is the adapter item's toString, whatever
				// ServiceBankAdapter.getItem returns for that index.
				i.putExtra("url", bankAdapter.getItem(position - count).toString());
				startActivity(i);
			}
		});
	}

	private void showList(List<ServiceBankItem> d) {
		// A new adapter is made for each load and stored in the field, so item clicks look up the
		// list that is currently shown.
		bankAdapter = new ServiceBankAdapter(getActivity(), d);
		lv_bank.setAdapter(bankAdapter);
	}

}
