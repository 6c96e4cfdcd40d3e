/*
 * Collects buyer details for an online contract signing on the house contract whose id arrives as
 * the "id" extra, and posts them. The owner's name and ID number are required; co-owner and agent
 * fields are optional and sent as empty strings when blank. The finish button runs checkAndSubmit,
 * which validates, builds the parameter map and posts it. On success the server message is shown
 * and the screen closes; on failure the message is shown and the form stays filled for another
 * try.
 */
package cn.velderia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.volley.ResponseCallBack;

import java.util.HashMap;

@ContentView(R.layout.activity_buyernet)
public class BuyerNetActivity extends BaseActivity {

	@ViewInject(R.id.navigation_back)
	private ImageButton back;

	// 标题
	@ViewInject(R.id.navigation_title)
	private TextView title;

	// 提交
	@ViewInject(R.id.navigation_button)
	private Button btn_save;

	@ViewInject(R.id.buyernet_edit_chanquanren)
	private EditText edit_chanquanren;

	@ViewInject(R.id.buyernet_edit_cqrsfz)
	private EditText edit_cqrsfz;

	@ViewInject(R.id.buyernet_edit_gongyouren)
	private EditText edit_gongyouren;

	@ViewInject(R.id.buyernet_edit_gyrsfz)
	private EditText edit_gyrsfz;

	@ViewInject(R.id.buyernet_edit_dailiren)
	private EditText edit_dailiren;

	@ViewInject(R.id.buyernet_edit_dlrsfz)
	private EditText edit_dlrsfz;

	/**
	 * Read once in initActivity; if the caller omitted the extra it is null and is still put into
	 * the request map.
	 */
	private String houseContractId;

	@Override
	protected void initActivity() {
		title.setText("申请网签");
		back.setVisibility(View.VISIBLE);
		btn_save.setText("完成");
		btn_save.setVisibility(View.VISIBLE);

		houseContractId = getIntent().getStringExtra("id");
	}

	@OnClick({ R.id.navigation_back, R.id.navigation_button })
	public void clickBtnInvoked(View view) {
		switch (view.getId()) {
		case R.id.navigation_back:
			finish();
			break;
		case R.id.navigation_button:
			checkAndSubmit();
			break;
		default:
			break;
		}
	}

	private void checkAndSubmit() {
		// Only these two fields are checked, in this order, so when both are empty the user is
		// told only about the owner name.
		if (isEmpty(edit_chanquanren)) {
			showToast("产权人不能为空");
			return;
		} else if (isEmpty(edit_cqrsfz)) {
			showToast("产权人身份证不能为空");
			return;
		}

		String propertyOwnerBuy = edit_chanquanren.getText().toString();
		String propertyOwnerBuyId = edit_cqrsfz.getText().toString();
		// Co-owner and agent values are sent even when empty, so the server always receives all
		// seven keys.
		String totalPeopleBuy = edit_gongyouren.getText().toString();
		String totalPeopleBuyId = edit_gyrsfz.getText().toString();
		String agentPeopleBuy = edit_dailiren.getText().toString();
		String agentPeopleBuyId = edit_dlrsfz.getText().toString();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("houseContractId", houseContractId);
		params.put("propertyOwnerBuy", propertyOwnerBuy);
		params.put("propertyOwnerBuyId", propertyOwnerBuyId);
		params.put("totalPeopleBuy", totalPeopleBuy);
		params.put("totalPeopleBuyId", totalPeopleBuyId);
		params.put("agentPeopleBuy", agentPeopleBuy);
		params.put("agentPeopleBuyId", agentPeopleBuyId);

		postData(API.POST_BUYER_SAVENET, params, true,
				new ResponseCallBack<String>(this) {

					@Override
					public void onSuccessResponse(String result, String msg) {
						showToast(msg);
						// Closing happens only after a successful response; failure keeps the
						// screen so the entered data is not lost.
						finish();
					}

					@Override
					public void onFailResponse(String msg) {
						showToast(msg);
					}
				});
	}
}
