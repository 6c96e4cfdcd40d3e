/*
 * Shows the two certificate images for one house contract. initActivity reads the contract id from
 * the launching Intent's "id" extra, and getPictureInfo requests the certificate record with it.
 * Glide then loads the record's two image URLs into the two ImageViews. A failed request only
 * shows a toast, so both views keep what the layout gives them.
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
import cn.velderia.model.CertificateItem;
import cn.velderia.volley.ResponseCallBack;

import com.bumptech.glide.Glide;

import java.util.HashMap;

@ContentView(R.layout.activity_showtwocard)
public class ShowTwoCardActivity extends BaseActivity {

    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.newcard_iv_chanquanz)
    private ImageView iv_chanquanz;
    @ViewInject(R.id.newcard_iv_tudizheng)
    private ImageView iv_tudizheng;

    private String houseContractId;

    @Override
    protected void initActivity() {
        title.setText("新证件");
        back.setVisibility(View.VISIBLE);

        // The id has to be read before getPictureInfo runs, because the request sends it as its
        // only parameter; if the Intent carries no "id" extra, the value is null.
        houseContractId = getIntent().getStringExtra("id");
        getPictureInfo();
    }

    /**
     * 获取证件图片信息
     */
    private void getPictureInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("houseContractId", houseContractId);
        getData(API.GET_CERTIFICATE, params, true, new ResponseCallBack<CertificateItem>(this) {
            @Override
            public void onSuccessResponse(CertificateItem data, String msg) {
                // Both images show the default picture while they load. The house certificate URL
                // goes into iv_chanquanz and the land certificate URL into iv_tudizheng, and that
                // pairing must match the layout.
                Glide.with(ShowTwoCardActivity.this).load(data.getHouseCertificate())
                        .placeholder(R.mipmap.default_pic)
                        .into(iv_chanquanz);
                Glide.with(ShowTwoCardActivity.this).load(data.getLandCertificate())
                        .placeholder(R.mipmap.default_pic)
                        .into(iv_tudizheng);

            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    @OnClick({
            R.id.navigation_back
    })
    public void clickBtnInvoked(View v) {
        // The switch handles only the back button, which matches the single id listed in the
        // @OnClick annotation.
        switch (v.getId()) {
            case R.id.navigation_back:
                finish();
                break;
        }
    }

}
