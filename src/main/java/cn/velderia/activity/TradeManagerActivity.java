/*
 * Shows the progress of one house contract and offers the next step for the current party, based
 * on a schedule code returned by the server. initActivity reads the contract id and the
 * buyer/seller role from the launching intent. onResume then fetches the contract info, from the
 * seller endpoint when iSell is true and the buyer endpoint otherwise. On success, showTradeInfo
 * fills the record list and passes the schedule string to judeOpera, which sets up the single
 * action button, and to judeShowInfo, which shows the info rows. The action button either posts a
 * confirmation through confirmContract or opens another activity with the contract id.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.TradeManagerAppointAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.TradeManagerInfo;
import cn.velderia.volley.ResponseCallBack;

import java.util.HashMap;
import java.util.HashSet;

@ContentView(R.layout.activity_trademanager)
public class TradeManagerActivity extends BaseActivity {

    //ActionBar
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_title)
    private TextView title;

    @ViewInject(R.id.trademanager_list)
    private ListView trade_list;

    @ViewInject(R.id.trademanager_btn_netinfo)
    private Button btn_netinfo;
    @ViewInject(R.id.trademanager_btn_opera)
    private Button opera;

    @ViewInject(R.id.trademanager_tv_showinfo)
    private TextView tv_showinfo;
    @ViewInject(R.id.trademanager_tl_info)
    private TableLayout tl_info;
    @ViewInject(R.id.trademanager_tr_netinfo)
    private TableRow tr_netinfo;
    @ViewInject(R.id.trademanager_line1)
    private View div_line1;
    @ViewInject(R.id.trademanager_tr_exchangeinfo)
    private TableRow tr_exchangeinfo;
    @ViewInject(R.id.trademanager_line2)
    private View div_line2;
    @ViewInject(R.id.trademanager_tr_buynewcard)
    private TableRow tr_buynewcard;
    @ViewInject(R.id.trademanager_btn_exchangeinfo)
    private Button btn_exchangeinfo;
    @ViewInject(R.id.trademanager_btn_buynewcard)
    private Button btn_buynewcard;

    /**
     * Contract id taken from the intent extra "id". It is sent with every request and forwarded as
     * "id" to each activity this screen opens; it is null if the extra is absent.
     */
    private String houseContractId;
    private int type;
    /**
     * True when the screen is viewed as the seller. It picks the seller endpoint, limits which
     * schedule codes show the action button, and always hides the buy-new-card row.
     */
    private boolean iSell;

    @Override
    protected void initActivity() {
        title.setText("管理合约");
        back.setVisibility(View.VISIBLE);
        houseContractId = getIntent().getStringExtra("id");
        // Missing extras fall back to type 1 and iSell false, so a bare intent gives the buyer
        // view.
        type = getIntent().getIntExtra("type", 1);
        iSell = getIntent().getBooleanExtra("iSell", false);
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in initActivity reloads the list and buttons each time the
        // screen returns to the foreground, for example after a launched activity closes. This
        // relies on houseContractId and iSell already being set by initActivity.
        super.onResume();
        getTradeManager();
    }

    private void getTradeManager() {
        String url = API.GET_BUYER_MANAGER;
        if (iSell) {
            url = API.GET_SELLER_MANAGER;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("houseContractId", houseContractId);
        // On failure nothing is changed, so the previous list and buttons stay as they were.
        getData(url, params, true, new ResponseCallBack<TradeManagerInfo>(this) {

            @Override
            public void onSuccessResponse(TradeManagerInfo t, String msg) {
                showTradeInfo(t);
            }

            @Override
            public void onFailResponse(String msg) {
            }
        });
    }

    /**
     * Both judge methods read the same schedule string. Each first resets its own views, so
     * calling this again after a refresh leaves no visibility from an earlier schedule.
     */
    private void showTradeInfo(TradeManagerInfo info) {
        trade_list.setAdapter(new TradeManagerAppointAdapter(this, info.getRecordList()));
        judeOpera(info.getContractSchedule());
        judeShowInfo(info.getContractSchedule());
    }

    /**
     * Schedule codes "8" to "27" for which the net-info row is shown. Matching is exact string
     * equality, so a value such as "08" or " 8" does not match.
     */
    private HashSet<String> netSet = new HashSet<String>() {
        {
            add("8");
            add("9");
            add("10");
            add("11");
            add("12");
            add("13");
            add("14");
            add("15");
            add("16");
            add("17");
            add("18");
            add("19");
            add("20");
            add("21");
            add("22");
            add("23");
            add("24");
            add("25");
            add("26");
            add("27");
        }

    };
    private HashSet<String> exchangeSet = new HashSet<String>() {
        {
            add("12");
            add("13");
            add("14");
            add("15");
            add("16");
            add("17");
            add("18");
            add("19");
            add("20");
            add("21");
            add("22");
            add("24");
            add("25");
            add("26");
            add("27");
        }

    };
    private HashSet<String> buynewSet = new HashSet<String>() {
        {
            add("17");
            add("18");
            add("19");
            add("20");
            add("21");
            add("22");
            add("24");
            add("25");
            add("26");
            add("27");
        }

    };

    private void judeShowInfo(String contractSchedule) {
        tv_showinfo.setVisibility(View.GONE);
        tl_info.setVisibility(View.GONE);
        tr_netinfo.setVisibility(View.GONE);
        div_line1.setVisibility(View.GONE);
        tr_exchangeinfo.setVisibility(View.GONE);
        div_line2.setVisibility(View.GONE);
        tr_buynewcard.setVisibility(View.GONE);
        boolean isShow = false;
        if (netSet.contains(contractSchedule)) {
            tr_netinfo.setVisibility(View.VISIBLE);
            isShow = true;
        }
        if (exchangeSet.contains(contractSchedule)) {
            div_line1.setVisibility(View.VISIBLE);
            tr_exchangeinfo.setVisibility(View.VISIBLE);
            isShow = true;
        }
        if (!iSell && buynewSet.contains(contractSchedule)) {
            div_line2.setVisibility(View.VISIBLE);
            tr_buynewcard.setVisibility(View.VISIBLE);
            isShow = true;
        }
        if (isShow) {
            tv_showinfo.setVisibility(View.VISIBLE);
            tl_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The button is hidden first, and the else-if chain lets at most one branch match. Each branch
     * needs both the schedule code and the role. For example, "3" as buyer posts schedule "3" to
     * the buyer confirm endpoint, while "3" as seller shows no button. Each listener captures this
     * call's schedule, and a new listener replaces the previous one.
     */
    private void judeOpera(final String contractSchedule) {
        opera.setVisibility(View.GONE);
        // Confirmation branches send the schedule they were shown for, so the server receives the
        // step the user saw, not a later one.
        if ("1".equals(contractSchedule) && !iSell) {
            opera.setVisibility(View.VISIBLE);
            opera.setText("确认合同无误");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmContract(API.GET_BUYER_CONFRIM, contractSchedule);
                }
            });
        } else if ("2".equals(contractSchedule) && iSell) {
            opera.setVisibility(View.VISIBLE);
            opera.setText("确认合同无误");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmContract(API.GET_SELLER_CONFRIM, contractSchedule);
                }
            });
        } else if ("3".equals(contractSchedule) && !iSell) {
            opera.setVisibility(View.VISIBLE);
            opera.setText("同意支付首付");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmContract(API.GET_BUYER_CONFRIM, contractSchedule);
                }
            });
        } else if ("6".equals(contractSchedule) && !iSell) {
            // Schedules "6" for buyer and "7" for seller open a separate activity instead of
            // posting directly, passing only the contract id.
            opera.setVisibility(View.VISIBLE);
            opera.setText("申请网签");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                   Intent i = new Intent(TradeManagerActivity.this, BuyerNetActivity.class);
                   i.putExtra("id", houseContractId);
                   startActivity(i);
                }
            });
        } else if ("7".equals(contractSchedule) && iSell) {
            opera.setVisibility(View.VISIBLE);
            opera.setText("同意网签");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                   Intent i = new Intent(TradeManagerActivity.this, SellerNetActivity.class);
                   i.putExtra("id", houseContractId);
                   startActivity(i);
                }
            });
        } else if ("9".equals(contractSchedule) && !iSell) {
            opera.setVisibility(View.VISIBLE);
            opera.setText("申请贷款");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmContract(API.GET_BUYER_CONFRIM, contractSchedule);
                }
            });
        } else if (("11".equals(contractSchedule) || "23".equals(contractSchedule)) && iSell) {
            // The seller at "11" or "23" goes to the receipt screen. The schedule is forwarded
            // too, so that screen knows which of the two codes it came from.
            opera.setVisibility(View.VISIBLE);
            opera.setText("申请支取首付款");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(TradeManagerActivity.this, SellerTransferReceiptActivity.class);
                    i.putExtra("id", houseContractId);
                    i.putExtra("schedule", contractSchedule);
                    startActivity(i);
                }
            });
        } else if ("12".equals(contractSchedule) && !iSell) {
            opera.setVisibility(View.VISIBLE);
            opera.setText("同意支付首付款");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmContract(API.GET_BUYER_CONFRIM, contractSchedule);
                }
            });
        } else if ("15".equals(contractSchedule) && iSell) {
            opera.setVisibility(View.VISIBLE);
            opera.setText("确认收到首付款");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmContract(API.GET_SELLER_CONFRIM, contractSchedule);
                }
            });
        } else if ("16".equals(contractSchedule) && !iSell) {
            // The buyer at "16" opens the new-card screen with the id and schedule, rather than
            // confirming here.
            opera.setVisibility(View.VISIBLE);
            opera.setText("确认领证");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(TradeManagerActivity.this, BuyerNewCardActivity.class);
                    i.putExtra("id", houseContractId);
                    i.putExtra("schedule", contractSchedule);
                    startActivity(i);
                }
            });
        } else if ("17".equals(contractSchedule) && iSell) {
            opera.setVisibility(View.VISIBLE);
            opera.setText("确认收到贷款");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmContract(API.GET_SELLER_CONFRIM, contractSchedule);
                }
            });
        } else if (("18".equals(contractSchedule) || "27".equals(contractSchedule)) && !iSell) {
            // Two schedule codes share one label and action. Each still posts its own code,
            // because the listener uses the captured contractSchedule.
            opera.setVisibility(View.VISIBLE);
            opera.setText("同意交接付尾款");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmContract(API.GET_BUYER_CONFRIM, contractSchedule);
                }
            });
        } else if (("21".equals(contractSchedule) || "26".equals(contractSchedule)) && iSell) {
            opera.setVisibility(View.VISIBLE);
            opera.setText("确认收到尾款");
            opera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmContract(API.GET_SELLER_CONFRIM, contractSchedule);
                }
            });
        }
    }

    /**
     * Each info button sits inside a row that judeShowInfo may hide, so it can only be tapped at
     * schedules where that row is visible. Each one opens its activity with just the contract id.
     */
    @OnClick({R.id.navigation_back,
            R.id.trademanager_btn_netinfo, R.id.trademanager_btn_exchangeinfo, R.id.trademanager_btn_buynewcard})
    public void clickBtnInvoked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.trademanager_btn_netinfo:
                Intent netinfo = new Intent(TradeManagerActivity.this, NetInfoActivity.class);
                netinfo.putExtra("id", houseContractId);
                TradeManagerActivity.this.startActivity(netinfo);
                break;
            case R.id.trademanager_btn_exchangeinfo:
                Intent exinfo = new Intent(TradeManagerActivity.this, ShowCardActivity.class);
                exinfo.putExtra("id", houseContractId);
                TradeManagerActivity.this.startActivity(exinfo);
                break;
            case R.id.trademanager_btn_buynewcard:
                Intent buynew = new Intent(TradeManagerActivity.this, ShowTwoCardActivity.class);
                buynew.putExtra("id", houseContractId);
                TradeManagerActivity.this.startActivity(buynew);
                break;
        }
    }

    /**
     * Posts the contract id and the schedule the button was shown for. On success it shows the
     * server message and closes this screen. On failure it shows the message and stays, with the
     * button still set up, so the user can tap again.
     */
    public void confirmContract(String url, final String schedule) {
        HashMap<String, String> params = new HashMap<>();
        params.put("houseContractId", houseContractId);
        params.put("schedule", schedule);
        getData(url, params, true, new ResponseCallBack<String>(this) {
            @Override
            public void onSuccessResponse(String s, String msg) {
                showToast(msg);
                finish();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }
}
