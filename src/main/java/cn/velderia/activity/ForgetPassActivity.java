/*
 * Resets a forgotten password with two server calls: a captcha request for the entered mobile
 * number, then a reset post with the mobile, the captcha and the new password encrypted by
 * UtilFct.encryptToDES. After the captcha request succeeds, the captcha button is disabled. A
 * Runnable on the main-thread Handler then counts TIMER down once per second on the button's label
 * until it re-enables the button. onDestroy removes any pending post so the countdown stops with
 * the activity.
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
import cn.velderia.util.UtilFct;
import cn.velderia.volley.ResponseCallBack;

import java.util.HashMap;

@ContentView(R.layout.activity_forgetpass)
public class ForgetPassActivity extends BaseActivity {
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.forget_edit_mobile)
    private EditText edit_mobile;
    @ViewInject(R.id.forget_edit_captcha)
    private EditText edit_captcha;
    @ViewInject(R.id.restpass_edit_pass1)
    private EditText edit_pass1;
    @ViewInject(R.id.restpass_edit_pass2)
    private EditText edit_pass2;
    @ViewInject(R.id.forget_btn_getcaptcha)
    private Button btn_getcaptcha;
    @ViewInject(R.id.forget_btn_next)
    private Button btn_next;
    /**
     * TIMER is shared by the runnable, which counts it down, and the captcha success callback,
     * which resets it to 60 before posting the runnable.
     */
    Handler handler = new Handler();
    Runnable runnable;
    private int TIMER = 60;

    @Override
    protected void initActivity() {
        title.setText("忘记密码");
        back.setVisibility(View.VISIBLE);
        runnable = new Runnable() {
            @Override

            public void run() {
                // The post-decrement tests the old value. Starting at 60, the label shows 59, 58
                // and so on down to 1, one per second. On the next run TIMER is 1, so the label is
                // restored and the button re-enabled, about 60 seconds after the start.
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

    @OnClick({R.id.navigation_back, R.id.forget_btn_getcaptcha, R.id.forget_btn_next})
    public void clickBtnInvoked(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.forget_btn_getcaptcha:
                requestCaptcha();
                break;
            case R.id.forget_btn_next:
                checkAndReset();
                break;
        }
    }

    private void requestCaptcha() {
        if (isEmpty(edit_mobile)) {
            showToast("手机号码不能为空");
        } else {
            String mobile = edit_mobile.getText().toString();
            // Only enforces a minimum of 11 characters; a 10-character entry is rejected, but
            // longer input passes.
            if (mobile.length() < 11) {
                showToast("请检查手机号码位数");
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("sendType", "3");
                getData(API.GET_CAPTCHA, params, false, new ResponseCallBack<String>(this) {
                    @Override
                    public void onSuccessResponse(String data, String msg) {
                        // The button is disabled only after the server accepts the request, so a
                        // failed request leaves it usable and shows the server's message.
                        btn_getcaptcha.setEnabled(false);
                        TIMER = 60;
                        handler.post(runnable);
                    }

                    @Override
                    public void onFailResponse(String msg) {
                        showToast(msg);
                    }
                });
            }
        }
    }

    /**
     * Checks the fields in order and shows a toast for the first problem only. The reset is posted
     * only when all four fields are filled and both passwords match.
     */
    private void checkAndReset() {
        if (isEmpty(edit_mobile)) {
            showToast("手机号码不能为空");
        } else if (isEmpty(edit_captcha)) {
            showToast("验证码不能为空");
        } else if (isEmpty(edit_pass1)) {
            showToast("密码不能为空");
        } else if (isEmpty(edit_pass2)) {
            showToast("确认密码不能为空");
        } else {
            String pass1 = edit_pass1.getText().toString();
            String pass2 = edit_pass2.getText().toString();
            if (!pass1.equals(pass2)) {
                showToast("密码和确认密码不一致");
            } else {
                String mobile = edit_mobile.getText().toString();
                String captcha = edit_captcha.getText().toString();
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                // Only the first password is sent, and it is encrypted; the captcha goes as
                // variCode.
                params.put("password", UtilFct.encryptToDES(pass1));
                params.put("variCode", captcha);
                postData(API.POST_RESETPASS, params, false, new ResponseCallBack<String>(this) {
                    @Override
                    public void onSuccessResponse(String data, String msg) {
                        showToast(msg);
                        // The screen closes only on success; on failure the input stays so the
                        // user can try again.
                        finish();
                    }

                    @Override
                    public void onFailResponse(String msg) {
                        showToast(msg);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending countdown post so the runnable does not update the button after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
