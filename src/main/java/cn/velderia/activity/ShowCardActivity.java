/*
 * Shows one receipt image for a house contract: it reads the contract id from the "id" intent
 * extra, fetches a string for that id and lets Glide load the string as the image source. A
 * placeholder is shown while it loads, and a failed fetch only shows a toast.
 */
package cn.velderia.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.volley.ResponseCallBack;

import com.bumptech.glide.Glide;

import java.util.HashMap;

@ContentView(R.layout.activity_showcard)
public class ShowCardActivity extends BaseActivity {

    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;

    @ViewInject(R.id.showcard_iv_pic)
    private ImageView iv_card;

    private String houseContractId;

    @Override
    protected void initActivity() {
        title.setText("过户收件单");
        back.setVisibility(View.VISIBLE);

        houseContractId = getIntent().getStringExtra("id");
        // The fetch starts as soon as the screen opens, and the image view keeps its layout
        // content until the callback runs.
        getPictureInfo();
    }

    private void getPictureInfo(){
        HashMap<String,String> params = new HashMap<>();
        params.put("houseContractId",houseContractId);
        getData(API.GET_TRANSTERRECEIPT, params, true, new ResponseCallBack<String>(ShowCardActivity.this) {
            @Override
            public void onSuccessResponse(String d, String msg) {
                // The returned string is passed straight to Glide as the image address, and
                // default_pic stays visible until it loads.
                Glide.with(ShowCardActivity.this).
                        load(d).
                        placeholder(R.mipmap.default_pic).
                        into(iv_card);
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    @OnClick({R.id.navigation_back})
    public void clickBtnInvoked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
        }
    }

}
