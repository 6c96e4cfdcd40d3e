/*
 * Changes the signed-in user's password. All three fields must be filled and the two new entries
 * must match before anything is posted. The old and new passwords, each passed through
 * UtilFct.encryptToDES, are posted with the stored phone number. Success clears the local account
 * with accountExit and sends the user to LoginActivity to sign in again; failure shows the server
 * message and keeps the inputs.
 */
package cn.velderia.activity;

import android.content.Intent;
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
import cn.velderia.util.UtilFct;
import cn.velderia.volley.ResponseCallBack;

import java.util.HashMap;

@ContentView(R.layout.activity_modifypass)
public class ModifyPassActivity extends BaseActivity {

    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_title)
    private TextView title;

    @ViewInject(R.id.restpass_edit_oldpass)
    private EditText edit_oldpass;
    @ViewInject(R.id.restpass_edit_pass1)
    private EditText edit_pass1;
    @ViewInject(R.id.restpass_edit_pass2)
    private EditText edit_pass2;
    @ViewInject(R.id.restpass_btn_sure)
    private Button btn_sure;

    @Override
    protected void initActivity() {
        title.setText("修改密码");
        back.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.navigation_back, R.id.restpass_btn_sure})
    public void clickBtnInvoked(View v) {
        switch (v.getId()) {
            case R.id.restpass_btn_sure:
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
        // Checks run in field order and stop at the first empty one, so each tap shows at most one
        // toast.
        if (isEmpty(edit_oldpass)) {
            showToast("旧密码不能为空");
            return;
        } else if (isEmpty(edit_pass1)) {
            showToast("新密码不能为空");
            return;
        } else if (isEmpty(edit_pass2)) {
            showToast("确认密码不能为空");
            return;
        }

        String pass1 = edit_pass1.getText().toString();
        String pass2 = edit_pass2.getText().toString();
        // The comparison is exact and case-sensitive, so "abc" and "abc " count as different.
        if (!pass1.equals(pass2)) {
            showToast("密码和确认密码不一致");
            return;
        }

        String oldpass = edit_oldpass.getText().toString();

        HashMap<String, String> params = new HashMap<>();
        // The account is identified by the stored number from login or the last number change, not
        // by a field on this screen.
        params.put("mobile", sharedPref.getString("user_mobile"));
        params.put("oldPassword", UtilFct.encryptToDES(oldpass));
        params.put("newPassword", UtilFct.encryptToDES(pass1));
        postData(API.POST_MODIFYPASS, params, true, new ResponseCallBack<Object>(this) {
            @Override
            public void onSuccessResponse(Object d, String msg) {
                showToast(msg);
                // The session is cleared before LoginActivity starts, so that screen opens signed
                // out; finish then removes this screen from the back stack.
                sharedPref.accountExit();

                Intent loginIntent = new Intent(ModifyPassActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });

    }

}
