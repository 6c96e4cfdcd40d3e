/*
 * Edits one profile field chosen by the caller through intent extras. "info_key" names the request
 * parameter, "info_title" sets the screen title and "info" gives the starting text. Saving posts
 * the stored phone number plus that one key and value. On success, nickName and email are mirrored
 * into preferences before the screen closes.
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

@ContentView(R.layout.activity_modifyinfo)
public class ModifyInfoActivity extends BaseActivity {

    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_title)
    private TextView title;

    @ViewInject(R.id.modifyinfo_edit_input)
    private EditText edit_input;
    @ViewInject(R.id.modifyinfo_btn_save)
    private Button btn_save;

    private String info;
    private String info_key;

    @Override
    protected void initActivity() {
        // The caller must supply "info_key"; it is both the request parameter name and the switch
        // for which preference is updated.
        info_key = getIntent().getStringExtra("info_key");
        title.setText(getIntent().getStringExtra("info_title"));
        back.setVisibility(View.VISIBLE);

        edit_input.setText(getIntent().getStringExtra("info"));
    }

    @OnClick({R.id.navigation_back, R.id.modifyinfo_btn_save})
    public void clickBtnInvoked(View v) {
        switch (v.getId()) {
            case R.id.modifyinfo_btn_save:
                checkAndRest();
                break;
            case R.id.navigation_back:
                finish();
                break;
        }
    }

    /**
     * 检测输入信息并提交更新
     */
    private void checkAndRest() {
        if (isEmpty(edit_input)) {
            showToast("修改内容不能为空");
            return;
        }

        final String new_info = edit_input.getText().toString();

        HashMap<String, String> params = new HashMap<>();
        // The account is identified by the number that LoginActivity or ModifyMobileActivity
        // stored, not by anything typed here.
        params.put("mobile", sharedPref.getString("user_mobile"));
        params.put(info_key, new_info);
        postData(API.POST_MODIFYINFO, params, true, new ResponseCallBack<Object>(this) {
            @Override
            public void onSuccessResponse(Object d, String msg) {
                showToast(msg);
                // Only nickName and email have local copies; any other key is sent to the server,
                // but its preference is left untouched.
                if (info_key.equals("nickName")) {
                    sharedPref.setString("user_nickname", new_info);
                } else if (info_key.equals("email")) {
                    sharedPref.setString("user_email", new_info);
                }
                finish();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

}
