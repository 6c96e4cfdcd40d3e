/*
 * Changes the account's phone number in two steps: requesting a verification code for the new
 * number, then posting the number with that code. A Handler and one Runnable run a countdown on
 * the code button, which stays disabled until the countdown ends. The runnable is created in
 * initActivity, started only after the server accepts a code request, and removed in onDestroy. A
 * successful change replaces "user_mobile" in shared preferences, the value other profile screens
 * send to identify the account.
 */
package cn.velderia.activity;

import android.os.Handler;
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
import cn.velderia.model.UserInfo;
import cn.velderia.volley.ResponseCallBack;

import java.util.HashMap;

@ContentView(R.layout.activity_modifymobile)
public class ModifyMobileActivity extends BaseActivity {

    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_title)
    private TextView title;

    @ViewInject(R.id.modifymobile_edit_mobile)
    private EditText edit_mobile;
    @ViewInject(R.id.modifymobile_edit_captcha)
    private EditText edit_captcha;
    @ViewInject(R.id.modifymobile_btn_getcaptcha)
    private Button btn_getcaptcha;
    @ViewInject(R.id.modifymobile_btn_next)
    private Button btn_next;

    @Override
    protected void initActivity() {
        title.setText("修改手机号");
        back.setVisibility(View.VISIBLE);

        runnable = new Runnable() {
            @Override
            public void run() {
                // TIMER is tested and then decremented. Starting at 60, the first run shows 59 and
                // reposts; the run that sees 1 drops it to 0, restores the label and enables the
                // button, so the label counts 59 down to 1 over about a minute.
                if (TIMER-- > 1) {
                    handler.postDelayed(this, 1000);
                    btn_getcaptcha.setText("剩余时间" + TIMER);
                } else {
                    btn_getcaptcha.setText("获取验证码");
                    btn_getcaptcha.setEnabled(true);
                    handler.removeCallbacks(runnable);
                }
            }
        };
    }

    @OnClick({R.id.navigation_back, R.id.modifymobile_btn_getcaptcha, R.id.modifymobile_btn_next})
    public void clickBtnInvoked(View v) {
        switch (v.getId()) {
            case R.id.modifymobile_btn_getcaptcha:
                requestCaptcha();
                break;
            case R.id.modifymobile_btn_next:
                checkAndReset();
                break;
            case R.id.navigation_back:
                finish();
                break;
        }
    }

    Handler handler = new Handler();
    Runnable runnable;
    /**
     * Set back to 60 before each countdown; it is read and changed only by code posted to this
     * handler and by the success callback.
     */
    private int TIMER = 60; // 重新获取验证码的倒计时秒数

    /**
     * 请求验证码
     */
    private void requestCaptcha() {
        if (isEmpty(edit_mobile)) {
            showToast("手机号码不能为空");
            return;
        }

        String mobile = edit_mobile.getText().toString();
        // Only a lower bound is checked: any text of 11 or more characters passes.
        if (mobile.length() < 11) {
            showToast("请检查手机号码位数");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // sendType is fixed at "2" for every code request from this screen.
        params.put("sendType", "2");
        getData(API.GET_CAPTCHA, params, false, new ResponseCallBack<String>(this) {
            @Override
            public void onSuccessResponse(String d, String msg) {
                // The button is disabled only after a successful reply, so a failed request leaves
                // it usable for another try.
                btn_getcaptcha.setEnabled(false);
                TIMER = 60;
                handler.removeCallbacks(runnable);   // a second tap's reply restarts the one countdown
                handler.post(runnable);
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 检测输入信息并提交更新手机号
     */
    private void checkAndReset() {
        if (isEmpty(edit_mobile)) {
            showToast("手机号码不能为空");
            return;
        } else if (isEmpty(edit_captcha)) {
            showToast("验证码不能为空");
            return;
        }

        // Final so the success callback stores the number that was submitted, even if the field is
        // edited while the request is pending.
        final String mobile = edit_mobile.getText().toString();
        String captcha = edit_captcha.getText().toString();

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("variCode", captcha);
        postData(API.POST_MODIFMOBILE, params, true, new ResponseCallBack<UserInfo>(this) {
            @Override
            public void onSuccessResponse(UserInfo d, String msg) {
                showToast(msg);
                sharedPref.setString("user_mobile", mobile);
                finish();
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown step so it cannot run against the views of a destroyed
        // activity.
        if (null != handler)
            handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
