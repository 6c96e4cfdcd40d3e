/*
 * Lets the user pick a bank branch and hands it back to the screen that opened this one. On start,
 * getListData fetches the banks and fills the spinner. Each spinner selection, including the first
 * one Android reports once the adapter is set, calls getBranchList for that bank and refills the
 * branch list. Tapping a branch returns it with RESULT_OK and closes the screen.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.MyHouseAdapter;
import cn.velderia.adapter.SelectBankAdapter;
import cn.velderia.adapter.SelectBranchAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.BankItem;
import cn.velderia.model.BranchItem;
import cn.velderia.util.LogInfo;
import cn.velderia.volley.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预约银行
 */
@ContentView(R.layout.activity_banklist)
public class BankListActivity extends BaseActivity {

	/**
	 * Made visible in initActivity; its click finishes the screen through clickBtnInvoked.
	 */
	@ViewInject(R.id.navigation_back)
	private ImageButton back;

	// 标题
	@ViewInject(R.id.navigation_title)
	private TextView title;

	/**
	 * Filled by getListData; its selection is the only trigger for getBranchList.
	 */
	@ViewInject(R.id.bank_sp_banks)
	private Spinner sp_banks;

	/**
	 * Its adapter is replaced on every branch response, and set to null on no data or failure, so
	 * branches of a previously selected bank never stay on screen.
	 */
	@ViewInject(R.id.bank_branchlist)
	private ListView branch_list;

	private MyHouseAdapter houseAdapter;

	private List<BankItem> houseList = new ArrayList<BankItem>();

	@Override
	protected void initActivity() {
		title.setText("预约银行");
		back.setVisibility(View.VISIBLE);
		getListData();

		// 银行下拉框选择
		sp_banks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected item's string form is sent as bankId, so whatever BankItem.toString
				// returns is what the server receives.
				getBranchList(sp_banks.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 支行列表选择
		branch_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// getItemAtPosition returns Object, and Intent has no putExtra for Object, so the
				// cast selects a typed overload; BranchItem must therefore be Parcelable or
				// Serializable.
				intent.putExtra("branch",
						(BranchItem) branch_list.getItemAtPosition(position));
				// Only this path sets a result; leaving through the back button gives the caller
				// the default RESULT_CANCELED with no branch.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void getBranchList(String bankId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bankId", bankId);
		getData(API.GET_BRANCH_LIST, params, true,
				new ResponseCallBack<List<BranchItem>>(this) {

					@Override
					public void onSuccessResponse(List<BranchItem> branches,
							String msg) {
						LogInfo.e("size:" + branches.size());
						branch_list.setAdapter(new SelectBranchAdapter(
								BankListActivity.this, branches));
					}

					@Override
					public void onNoData(String msg) {
						// An empty branch list for the new bank clears the old rows instead of
						// leaving them.
						branch_list.setAdapter(null);
					}

					@Override
					public void onFailResponse(String msg) {
						branch_list.setAdapter(null);
						showToast(msg);
					}
				});
	}

	@OnClick({ R.id.navigation_back })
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
		// The bank list needs no query parameters, so null is passed for params.
		getData(API.GET_BANK_LIST, null, true,
				new ResponseCallBack<List<BankItem>>(this) {

					@Override
					public void onSuccessResponse(List<BankItem> banks,
							String msg) {
						LogInfo.e("size:" + banks.size());
						sp_banks.setAdapter(new SelectBankAdapter(
								BankListActivity.this, banks));
					}

					@Override
					public void onFailResponse(String msg) {
						// A failed bank request leaves the spinner empty, so no branch request is
						// ever made.
						showToast(msg);
					}
				});
	}
}
