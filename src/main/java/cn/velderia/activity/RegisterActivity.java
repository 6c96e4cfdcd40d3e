/*
 * Registers a user by phone number. requestCaptcha checks the number and asks the server for a
 * code; on success it starts a 60-second countdown on the code button. checkAndRegister checks
 * every field and the agreement box, then posts the mobile number, the password after
 * UtilFct.encryptToDES, and the code. The handler, runnable and TIMER are state shared by these
 * paths, and onDestroy removes any pending countdown posts.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

	
	@ViewInject(R.id.navigation_back)
	private ImageButton back;
	@ViewInject(R.id.navigation_title)
	private TextView title;
	@ViewInject(R.id.register_btn_getcaptcha)
	private Button btn_getcaptcha;
	@ViewInject(R.id.register_edit_mobile)
	private EditText edit_mobile;
	@ViewInject(R.id.register_edit_password)
	private EditText edit_password;
	@ViewInject(R.id.register_edit_captcha)
	private EditText edit_captcha;
	@ViewInject(R.id.register_cb_agree)
	private CheckBox cb_agree;
	/**
	 * Created with the activity on the main thread, so the countdown runs on the UI thread and can
	 * update the button.
	 */
	Handler handler = new Handler();
	Runnable runnable;
	/**
	 * Seconds left in the countdown. It is reset to 60 on each accepted code request and counted
	 * down by the runnable.
	 */
	private int TIMER = 60;
	@Override
	protected void initActivity() {
		title.setText("注册");
		back.setVisibility(View.VISIBLE);
		// 验证码倒计时，每秒更新一次按钮文字
		runnable = new Runnable() {
			
			@Override
			public void run() {
				// Post-decrement: starting from 60, the button shows 59, 58 and so on down to 1,
				// one step per second. When TIMER is 1 the check fails, so the label and enabled
				// state come back about a second after 1 appears.
				if(TIMER-- > 1){
					handler.postDelayed(this,1000L);
					btn_getcaptcha.setText("剩余时间"+TIMER);
				}else{
					btn_getcaptcha.setText("获取验证码");
					btn_getcaptcha.setEnabled(true);
					handler.removeCallbacks(runnable);
				}
				
			}
		};
	}
	
	@OnClick({ R.id.navigation_back,R.id.register_btn_sure,R.id.register_btn_login,R.id.register_btn_getcaptcha,R.id.register_tv_agree})
	public void clickBtnInvoked(View view) {
		switch (view.getId()) {
		case R.id.register_btn_getcaptcha:
			requestCaptcha();
			break;
		case R.id.register_tv_agree:
			Intent i = new Intent(RegisterActivity.this, WebKitActivity.class);
			i.putExtra("title", "服务协议");
			i.putExtra("url", "http://interface.app-service.example/help/loginProtocol.html");
			startActivity(i);
			break;
		case R.id.register_btn_sure:
			checkAndRegister();
			break;
		case R.id.register_btn_login:	
		case R.id.navigation_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取验证码
	 */
	private void requestCaptcha() {
		if(isEmpty(edit_mobile)){
			showToast("手机号码不能为空");
		}else{
			String mobile = edit_mobile.getText().toString();
			// Only a length below 11 is rejected. Longer input, or input that is not digits, is
			// sent as it is.
			if(mobile.length()<11){
				showToast("请检查手机号码位数");
			}else{
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("mobile",mobile);
				params.put("sendType","0");
				getData(API.GET_CAPTCHA, params, false, new ResponseCallBack<String>(this) {
					
					@Override
					public void onSuccessResponse(String data, String msg) {
						// The button is disabled only after the server accepts the request. TIMER
						// is reset before the first post so that a repeated countdown starts again
						// from 60.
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
	
	private void checkAndRegister() {
		if(isEmpty(edit_mobile)){
			showToast("手机号码不能为空");
		}else if(isEmpty(edit_password)){
			showToast("密码不能为空");
		}else if(isEmpty(edit_captcha)){
			showToast("验证码不能为空");
		}else if(!cb_agree.isChecked()){
			showToast("请同意搬砖网服务协议");
		}else{
			String mobile = edit_mobile.getText().toString();
			String password = edit_password.getText().toString();
			String captcha = edit_captcha.getText().toString();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			params.put("password", UtilFct.encryptToDES(password));
			params.put("variCode", captcha);
			postData(API.POST_REGISTER, params, false, new ResponseCallBack<String>(this) {
				
				@Override
				public void onSuccessResponse(String data, String msg) {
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
	
	@Override
	protected void onDestroy() {
		// Removing pending callbacks stops the countdown from posting again or touching the button
		// after the activity is destroyed.
		if(handler!=null){
			handler.removeCallbacks(runnable);
		}
		super.onDestroy();
	}
}
