/*
 * Shows one contract's details as label and value rows. initActivity reads the contract id and a
 * type from the Intent, and getTradeDetail fetches the record. showTradeDetail turns the record
 * into Item_TradeDetail rows, whose set depends on the payment method and on the type, and hands
 * them to TradeDetailAdapter.
 */
package cn.velderia.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.TradeDetailAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.Item_TradeDetail;
import cn.velderia.model.TradeDetail;
import cn.velderia.volley.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交易管理 - 合约详情
 */
@ContentView(R.layout.activity_tradedetail)
public class TradeDetailActivity extends BaseActivity {

    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.tradedetail_list)
    private ListView detail_list;

    private String houseContractId;
    private int type;

    @Override
    protected void initActivity() {
        title.setText("合同信息");
        back.setVisibility(View.VISIBLE);

        houseContractId = getIntent().getStringExtra("id");
        // type defaults to 1 when the extra is missing; only the value 3 changes the rows, by
        // adding three rows about the breach of contract.
        type = getIntent().getIntExtra("type", 1);
        getTradeDetail();
    }

    private void getTradeDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("houseContractId", houseContractId);
        getData(API.GET_CONTRACT_DETAIL, params, true, new ResponseCallBack<TradeDetail>(this) {
            @Override
            public void onSuccessResponse(TradeDetail data, String msg) {
                showTradeDetail(data);
            }

            // On failure the list stays empty and the message is shown.
            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    private void showTradeDetail(TradeDetail data) {
        ArrayList<Item_TradeDetail> tradeDetails = new ArrayList<>();
        // Rows appear in the order they are added. The third argument is true only for the amount
        // rows, whose values are prefixed with the yuan sign.
        tradeDetails.add(new Item_TradeDetail("合同编号", data.getHouseContractNo(), false));
        tradeDetails.add(new Item_TradeDetail("房源编号", data.getHouseNo(), false));
        tradeDetails.add(new Item_TradeDetail("付款方式", data.getPayMethodDesc(), false));
        tradeDetails.add(new Item_TradeDetail("买方账号", data.getBuyerAccount(), false));
        tradeDetails.add(new Item_TradeDetail("卖家账号", data.getSellerAccount(), false));
        tradeDetails.add(new Item_TradeDetail("付定日期", data.getFrontMoneyDate(), false));
        tradeDetails.add(new Item_TradeDetail("付定金额", "￥" + data.getFrontMoney(), true));
        tradeDetails.add(new Item_TradeDetail("支付首付日期", data.getFirstPaymentDate(), false));
        tradeDetails.add(new Item_TradeDetail("支付首付金额", "￥" + data.getFirstPayment(), true));
        tradeDetails.add(new Item_TradeDetail("领证日期", data.getLicensingDate(), false));
        tradeDetails.add(new Item_TradeDetail("支取首付日期", data.getDrawFirstPaymentDate(), false));
        tradeDetails.add(new Item_TradeDetail("支取首付金额", "￥" + data.getDrawFirstPayment(), true));
        tradeDetails.add(new Item_TradeDetail("支取尾款金额", "￥" + data.getDrawFinalPayment(), true));
        // Payment method "4" adds one remaining-payment row. Any other value, null included, shows
        // the same getDrawResiduePayment value under a loan label and adds the loan date and bank
        // rows. For example, method "4" with type 1 gives 13 + 1 + 2 = 16 rows, and another method
        // with type 3 gives 13 + 3 + 2 + 3 = 21 rows.
        if ("4".equals(data.getPaymentMethod())) {
            tradeDetails.add(new Item_TradeDetail("支取剩余房款", "￥" + data.getDrawResiduePayment(), true));
        } else {
            tradeDetails.add(new Item_TradeDetail("支取贷款金额", "￥" + data.getDrawResiduePayment(), true));
            tradeDetails.add(new Item_TradeDetail("办理贷款日期", data.getApplyLoanDate(), false));
            tradeDetails.add(new Item_TradeDetail("贷款银行", data.getLoanBankName(), false));
        }
        tradeDetails.add(new Item_TradeDetail("交接日期", data.getTransitionDate(), false));
        tradeDetails.add(new Item_TradeDetail("过户日期", data.getTransferDate(), false));
        // Types other than 3 fall through the switch and add no rows.
        switch (type) {
            case 3:
                tradeDetails.add(new Item_TradeDetail("违约方", data.getDefaultParty(), false));
                tradeDetails.add(new Item_TradeDetail("违约原因", data.getDefaultReason(), false));
                tradeDetails.add(new Item_TradeDetail("违约类型", data.getContractTypeDesc(), false));
                break;

        }
        // A new adapter is built from the finished row list each time a detail response arrives.
        detail_list.setAdapter(new TradeDetailAdapter(this, tradeDetails));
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
}
