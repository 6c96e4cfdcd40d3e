/*
 * Signs a user in with phone number and password. The number field is prefilled with the last
 * number stored in shared preferences, and both fields are checked before the soft keyboard is
 * hidden. The number and the password, passed through UtilFct.encryptToDES, are then posted to the
 * login endpoint. On success the returned UserInfo is copied field by field into shared
 * preferences, which other screens read as the signed-in session, and the activity closes; on
 * failure the server message is shown. Forgot-password and register open their own activities.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import cn.velderia.model.UserInfo;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.ResponseCallBack;

import java.util.HashMap;

/**
 * 登录：账号密码登录
 */

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_title)
    private TextView title;

    @ViewInject(R.id.login_btn_sure)
    private Button btn_sure;
    @ViewInject(R.id.login_text_forgetpass)
    private TextView text_forgetpass;
    @ViewInject(R.id.login_btn_register)
    private Button btn_register;
    @ViewInject(R.id.login_edit_password)
    private EditText edit_password;
    @ViewInject(R.id.login_edit_username)
    private EditText edit_username;

    @Override
    protected void initActivity() {
        title.setText("登录");
        back.setVisibility(View.VISIBLE);

        // saveUserInfo writes "user_input" after each successful login, so the field starts with
        // the last number that signed in; with nothing stored it stays empty.
        String input = sharedPref.getString("user_input");
        if (!TextUtils.isEmpty(input)) {
            edit_username.setText(input);
        }
    }

    @OnClick({R.id.navigation_back, R.id.login_btn_sure, R.id.login_text_forgetpass, R.id.login_btn_register})
    public void clickBtnInvoked(View v) {
        Intent intent;
        // One handler serves the four ids in the annotation; an id added there also needs a case
        // here, or its tap does nothing.
        switch (v.getId()) {
            case R.id.login_btn_sure:
                checkAndLogin();
                break;
            case R.id.login_text_forgetpass:
                intent = new Intent(this, ForgetPassActivity.class);
                startActivity(intent);
                break;
            case R.id.login_btn_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_back:
                finish();
                break;
        }
    }

    /**
     * 检查登录数据并请求服务器判断是否登录成功
     */
    private void checkAndLogin() {
        // The checks stop at the first empty field, so only one toast shows: an empty number is
        // reported even when the password is empty too.
        if (isEmpty(edit_username)) {
            showToast("手机号不能为空");
            return;
        } else if (isEmpty(edit_password)) {
            showToast("密码不能为空");
            return;
        }

        // 隐藏软键盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        final String username = edit_username.getText().toString();
        String password = edit_password.getText().toString();

        HashMap<String, String> params = new HashMap<>();
        params.put("userName", username);
        // Only the encrypted form of the password goes into the request; the plain text is not
        // written to preferences.
        params.put("password", UtilFct.encryptToDES(password));
        postData(API.POST_LOGIN, params, false, new ResponseCallBack<UserInfo>(this) {
            @Override
            public void onSuccessResponse(UserInfo d, String msg) {
                // Preferences are written before finish, so the session is in place by the time
                // the previous screen resumes.
                saveUserInfo(d);
                finish();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 登录成功后保存用户信息
     */
    public void saveUserInfo(UserInfo info) {
        // "user_online" marks the session active, and each later key mirrors one UserInfo getter,
        // so a new UserInfo field is kept only if it gets its own line here.
        sharedPref.setBoolean("user_online", true);
        // The number comes from the input field, not from the reply; it is what initActivity
        // prefills next time.
        sharedPref.setString("user_input", edit_username.getText().toString());

        sharedPref.setString("user_id", info.getUserId());
        sharedPref.setString("user_name", info.getUserName());
        sharedPref.setString("user_nickname", info.getNickName());
        sharedPref.setString("user_realname", info.getRealName());
        sharedPref.setString("user_token", info.getToken());
        sharedPref.setString("user_mobile", info.getMobile());
        sharedPref.setString("user_headurl", info.getHeadUrl());
        sharedPref.setString("user_sex", info.getSex());
        sharedPref.setString("user_email", info.getEmail());
    }

}
