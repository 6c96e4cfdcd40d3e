/*
 * Shows the online-signing data for one house contract. The contract id comes from the launching
 * intent and is sent to the GET_LOADNETDATA endpoint. The returned SellerNetInfo is copied into
 * the seller and buyer fields and two certificate images. Control runs one way: initActivity, then
 * getNetInfo, then the response callback, then showNetInfo. Nothing on the screen is sent back.
 */
package cn.velderia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.SellerNetInfo;
import cn.velderia.volley.ResponseCallBack;

import com.bumptech.glide.Glide;

import java.util.HashMap;

@ContentView(R.layout.activity_netinfo)
public class NetInfoActivity extends BaseActivity {

	@ViewInject(R.id.navigation_back)
	private ImageButton back;
	@ViewInject(R.id.navigation_title)
	private TextView title;
	//edit_ 为卖方，bedit_ 为买方
	@ViewInject(R.id.sellernet_edit_chanquanzheng)
	private EditText edit_chanquanzheng;
	@ViewInject(R.id.sellernet_iv_chanquanz)
	private ImageView iv_chanquanz;
	@ViewInject(R.id.sellernet_iv_tudizheng)
	private ImageView iv_tudizheng;
	@ViewInject(R.id.sellernet_edit_chanquanren)
	private EditText edit_chanquanren;
	@ViewInject(R.id.sellernet_edit_cqrsfz)
	private EditText edit_cqrsfz;
	@ViewInject(R.id.sellernet_edit_gongyouren)
	private TextView edit_gongyouren;
	@ViewInject(R.id.sellernet_edit_gyrsfz)
	private TextView edit_gyrsfz;
	@ViewInject(R.id.sellernet_edit_dailiren)
	private TextView edit_dailiren;
	@ViewInject(R.id.sellernet_edit_dlrsfz)
	private TextView edit_dlrsfz;
	@ViewInject(R.id.buyernet_edit_chanquanren)
	private TextView bedit_chanquanren;
	@ViewInject(R.id.buyernet_edit_cqrsfz)
	private TextView bedit_cqrsfz;
	@ViewInject(R.id.buyernet_edit_gongyouren)
	private TextView bedit_gongyouren;
	@ViewInject(R.id.buyernet_edit_gyrsfz)
	private TextView bedit_gyrsfz;
	@ViewInject(R.id.buyernet_edit_dailiren)
	private TextView bedit_dailiren;
	@ViewInject(R.id.buyernet_edit_dlrsfz)
	private TextView bedit_dlrsfz;

	/**
	 * Set once from the "id" intent extra in initActivity and read only by getNetInfo. If the
	 * extra is absent the value is null, and that null is put into the request map as it is.
	 */
	private String houseContractId;//签约id
	
	@Override
	protected void initActivity() {

		title.setText("网签资料");
		back.setVisibility(View.VISIBLE);
		// Must run before getNetInfo, because getNetInfo reads this field when it builds the
		// request.
		houseContractId = getIntent().getStringExtra("id");
		getNetInfo();
	}


	@OnClick(R.id.navigation_back)
	public void clickBtnInvoked(View view) {
		switch (view.getId()) {
		case R.id.navigation_back:
			finish();
			break;
		}

	}

	private void getNetInfo(){
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("houseContractId",houseContractId);
		// On success the parsed SellerNetInfo goes straight to showNetInfo. On failure only the
		// server message is shown as a toast, and the views keep whatever the layout gave them.
		getData(API.GET_LOADNETDATA, params, true, new ResponseCallBack<SellerNetInfo>(this) {

			@Override
			public void onSuccessResponse(SellerNetInfo data, String msg) {
				showNetInfo(data);
			}

			@Override
			public void onFailResponse(String msg) {
				showToast(msg);
			}
		});


	}

	/**
	 * Copies each getter into its matching view: seller fields first, then the two images, then
	 * the buyer fields. Glide shows default_pic until each image URL loads, and ties each load to
	 * this activity's lifecycle.
	 */
	private void showNetInfo(SellerNetInfo in){
		edit_chanquanzheng.setText(in.getHousePropertyNo());
		edit_chanquanren.setText(in.getPropertyOwnerSale());
		edit_cqrsfz.setText(in.getPropertyOwnerSaleId());
		edit_gongyouren.setText(in.getTotalPeopleSale());
		edit_gyrsfz.setText(in.getTotalPeopleSaleId());
		edit_dailiren.setText(in.getAgentPeopleSal());
		edit_dlrsfz.setText(in.getAgentPeopleSalId());
		Glide.with(this).load(in.getHouseCertificate()).placeholder(R.mipmap.default_pic).into(iv_chanquanz);
		Glide.with(this).load(in.getLandCertificate()).placeholder(R.mipmap.default_pic).into(iv_tudizheng);
		bedit_chanquanren.setText(in.getPropertyOwnerBuy());
		bedit_cqrsfz.setText(in.getPropertyOwnerBuyId());
		bedit_gongyouren.setText(in.getTotalPeopleBuy());
		bedit_gyrsfz.setText(in.getTotalPeopleBuyId());
		bedit_dailiren.setText(in.getAgentPeopleBuy());
		bedit_dlrsfz.setText(in.getAgentPeopleBuyId());
	}
}
