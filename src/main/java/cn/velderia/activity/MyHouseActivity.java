/*
 * Shows the user's own house listings and supports opening, removing and repricing each one.
 * getListData replaces houseList, which the adapter shares, with the server's current list. It
 * runs on every resume, on pull-down, and after a successful remove or price change. Row taps open
 * HouseDetailActivity, and the adapter's callbacks lead to postRemoveHouse or to a price dialog.
 * The price dialog's confirm button calls postUpdateHousePrice for the id stored in houseId.
 */
package cn.velderia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.adapter.MyHouseAdapter;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.model.HouseItem;
import cn.velderia.util.LogInfo;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.ResponseCallBack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.activity_myhouse)
public class MyHouseActivity extends BaseActivity {
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.myhouse_ptr_list)
    private PullToRefreshListView ptr_list;
    @ViewInject(R.id.navigation_title)
    private TextView title;
    private ListView myhouse_list;

    private MyHouseAdapter houseAdapter;
    /**
     * Shared with houseAdapter, so row positions index this list. It is always refilled in place,
     * never replaced.
     */
    private List<HouseItem> houseList = new ArrayList<>();

    private Dialog dialog;
    /**
     * Kept as a field so a reused dialog can show the old price of the newly chosen house.
     */
    private TextView oldpriceView;
    /**
     * Id of the house being repriced. The confirm listener, created once with the dialog, reads
     * this field so later taps post the right house.
     */
    private String houseId;

    @Override
    protected void initActivity() {
        title.setText("我的房源");
        back.setVisibility(View.VISIBLE);

        myhouse_list = ptr_list.getRefreshableView();

        houseAdapter = new MyHouseAdapter(this, houseList);
        myhouse_list.setAdapter(houseAdapter);

        // Pull-down reloads the full list; pull-up is a no-op, so there is no paging.
        ptr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        myhouse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView counts header rows in position, so they are subtracted first. For
                // example, with one header a tap at position 1 maps to houseList index 0.
                int count = myhouse_list.getHeaderViewsCount();
                HouseItem item = houseList.get(position - count);
                // The detail screen gets the id, detail URL, cover image and title under the keys
                // "id", "url", "image" and "text".
                Intent intent = new Intent(MyHouseActivity.this, HouseDetailActivity.class);
                intent.putExtra("id", item.getHousingResourcesId());
                intent.putExtra("url", item.getHouseDetailsURL());
                intent.putExtra("image", item.getHouseCover());
                intent.putExtra("text", item.getHouseTitle());
                startActivity(intent);
            }
        });

        // Removal posts at once with no confirmation. A price change first opens the dialog with
        // the current price.
        houseAdapter.setListener(new MyHouseAdapter.MyHouseOpera() {
            @Override
            public void removeHouse(String id) {
                postRemoveHouse(id);
            }

            @Override
            public void changePrice(String id, String oldprice) {
                showPopMenu(id, oldprice);
            }
        });
    }

    /**
     * The only automatic load, since initActivity does not fetch. It also refreshes the list on
     * return from the detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getListData();
    }

    @OnClick({R.id.navigation_back})
    public void clickBtnInvoked(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                finish();
                break;
        }
    }

    /**
     * On success the server message is shown and the list reloads. On failure only the message is
     * shown and the list is left as it was.
     */
    private void postRemoveHouse(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("housingResourcesId", id);
        postData(API.POST_REMOVEHOUSE, params, true, new ResponseCallBack<String>(this) {
            @Override
            public void onSuccessResponse(String data, String msg) {
                showToast(msg);
                getListData();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * The first call, or any call while the dialog is showing, inflates and builds a new dialog.
     * Otherwise the existing dialog is reused after its old-price label is updated. For example,
     * oldprice "120" shows as the label prefix, then 120, then the unit text.
     */
    protected void showPopMenu(String id, String oldprice) {
        houseId = id;
        if (dialog != null && !dialog.isShowing()) {
            if (oldpriceView != null) {
                oldpriceView.setText("原价：" + oldprice + "万");
            }
            dialog.show();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_popupdateprice, null);
            oldpriceView = (TextView) view.findViewById(R.id.updateprice_tv_oldprice);
            oldpriceView.setText("原价：" + oldprice + "万");
            final EditText editText = (EditText) view.findViewById(R.id.updateprice_et_newprice);
            Button sure = (Button) view.findViewById(R.id.updateprice_btn_sure);
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            int width = UtilFct.getWidth(this);
            // The dialog is the screen width less 32dp. For example, if getWidth returns 1080 and
            // dip2px(32) returns 96, lp.width is 984.
            lp.width = width - UtilFct.dip2px(this, 32);
            window.setGravity(Gravity.CENTER);
            dialog.show();
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty price only shows a toast; the dialog stays open and nothing is
                    // sent.
                    if (isEmpty(editText)) {
                        showToast("价格不能为空");
                    } else {
                        dialog.dismiss();
                        postUpdateHousePrice(houseId, editText.getText().toString());
                        // The field is cleared as soon as the request is sent, whatever its
                        // outcome, so a reused dialog opens blank.
                        editText.setText("");
                    }
                }
            });
        }
    }

    /**
     * The new price is sent as typed text under "housePrice". A successful reply reloads the list
     * so the row shows the new price.
     */
    private void postUpdateHousePrice(String id, String newprice) {
        HashMap<String, String> params = new HashMap<>();
        params.put("housingResourcesId", id);
        params.put("housePrice", newprice);
        postData(API.POST_UPDATEHOUSEPRICE, params, true, new ResponseCallBack<String>(this) {
            @Override
            public void onSuccessResponse(String data, String msg) {
                showToast(msg);
                getListData();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Every outcome calls onRefreshComplete so a pull-down spinner stops. A failure keeps the rows
     * already shown.
     */
    private void getListData() {
        getData(API.GET_USERHOUSELIST, null, true, new ResponseCallBack<List<HouseItem>>(this) {
            @Override
            public void onSuccessResponse(List<HouseItem> data, String msg) {
                LogInfo.e("size:" + data.size());
                houseList.clear();
                houseList.addAll(data);
                houseAdapter.notifyDataSetChanged();
                ptr_list.onRefreshComplete();
            }

            // No data empties the list, so a house no longer listed can't be opened.
            @Override
            public void onNoData(String msg) {
                ptr_list.onRefreshComplete();
                houseList.clear();
                houseAdapter.notifyDataSetChanged();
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
