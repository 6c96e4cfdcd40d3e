/*
 * Shows a second-hand house listing in a WebView loaded from the intent's "url" extra, with the
 * signed-in user's id and token appended as query parameters. Each time the screen resumes, it
 * asks the server whether the listing is already stored and whether it is the user's own listing.
 * That answer sets the store/unstore toggle, turns off commenting and booking for own listings,
 * and picks the share title. The bottom actions store the listing, share it, open a comment dialog
 * that posts its text, or open the booking screen. Storing and commenting need the "user_online"
 * preference; without it the login screen opens.
 */
package cn.velderia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import cn.velderia.model.JudgeUser;
import cn.velderia.model.ShareContent;
import cn.velderia.util.LogInfo;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.ResponseCallBack;
import cn.velderia.widget.TextViewPlus;

import java.util.HashMap;

/**
 * 二手房源详情
 */
@ContentView(R.layout.activity_housedetail)
public class HouseDetailActivity extends BaseActivity {

	@ViewInject(R.id.navigation_back)
	private ImageButton back;
	@ViewInject(R.id.navigation_title)
	private TextView title;
	@ViewInject(R.id.housedetail_html)
	private WebView wb_html;
	@ViewInject(R.id.housedetail_tv_store)
	private TextViewPlus tv_store;
	@ViewInject(R.id.housedetail_tv_unstore)
	private TextViewPlus tv_unstore;
	@ViewInject(R.id.housedetail_tv_share)
	private TextViewPlus tv_share;
	@ViewInject(R.id.housedetail_tv_comment)
	private TextViewPlus tv_comment;
	@ViewInject(R.id.housedetail_btn_talk)
	private Button btn_talk;
	
	private String sharetitle;
	private String shareUrl;
	private String image;
	private String text;
	private String housingResourcesId;
	private ProgressDialog progressDialog;
	private String weburl;
	private Dialog dialog;
	
	@Override
	protected void initActivity() {
		title.setText("二手房详情");
		back.setVisibility(View.VISIBLE);
		housingResourcesId = getIntent().getStringExtra("id");
		shareUrl = getIntent().getStringExtra("url");
		image = getIntent().getStringExtra("image");
		text = getIntent().getStringExtra("text");
		HashMap<String, String> params = new HashMap<String, String>();
		if(sharedPref.getBoolean("user_online")){
			params.put("userId", sharedPref.getString("user_id"));
			params.put("token", sharedPref.getString("user_token"));
		}
		// The "&" join assumes shareUrl already has a query part. When the user is offline the map
		// passed to getParamsToUrl is empty.
		weburl = shareUrl + "&" + getParamsToUrl(params);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中……");
		WebSettings webSettings = wb_html.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		// 缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wb_html.setWebChromeClient(new WebChromeClient());
		wb_html.loadUrl(weburl);
		// The client hands tel: links to the dialer. It also shows the progress dialog for every
		// page start and dismisses it on finish, so each redirect shows and hides it once.
		wb_html.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogInfo.e(url);
				boolean handled;
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
					handled = true;
				} else {
					// The default WebViewClient returns false here, so every non-tel URL is loaded
					// inside this WebView.
					handled = super.shouldOverrideUrlLoading(view, url);
				}
				return handled;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.dismiss();
			}
		});
	}


	/**
	 * tv_unstore is not bound here, so tapping the "stored" state does nothing.
	 */
	@OnClick({ R.id.navigation_back, R.id.housedetail_tv_store,R.id.housedetail_tv_share,R.id.housedetail_tv_comment,R.id.housedetail_btn_talk})
	public void clickBtnInvoked(View v) {
		switch (v.getId()) {
		case R.id.navigation_back:
			this.finish();
			break;
		case R.id.housedetail_tv_store:
			storeHouse();
			break;
		case R.id.housedetail_tv_share:
			// The payload mixes intent extras with sharetitle. sharetitle stays null until the
			// status query in isStore has answered.
			ShareContent shareContent =new ShareContent();
			shareContent.title=sharetitle;
			shareContent.shareUrl=shareUrl;
			shareContent.image=image;
			shareContent.content=text;
			shareContent(shareContent);
			break;
		case R.id.housedetail_tv_comment:
			showPopMenu();
			break;
		case R.id.housedetail_btn_talk:
			// The booking screen receives the listing id under the key "houseid".
			Intent intent = new Intent(this, OkbzBookActivity.class);
			intent.putExtra("houseid", housingResourcesId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying on every resume refreshes the store state, for example after returning from the
		// login screen.
		isStore();
	}

	/**
	 * 查询收藏状态
	 */
	public void isStore() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", housingResourcesId);
		params.put("type", "1");
		getData(API.GET_ISEXISTCOMMENT, params, true,
				new ResponseCallBack<JudgeUser>(this) {
					@Override
					public void onSuccessResponse(JudgeUser data,String message) {
						// A value other than "1", including null, shows the plain store button.
						showStore("1".equals(data.getIsExistComment()));
						if("1".equals(data.getIsOwnerHouse())){//业主房源
							// Nothing in this class sets these views clickable again, so comment
							// and booking stay blocked for the rest of this activity's life.
							tv_comment.setClickable(false);
							btn_talk.setClickable(false);
							sharetitle = "我的这套房源不要中介费";
						}else{
							sharetitle = "这套房源不要中介费";
						}
					}

					@Override
					public void onFailResponse(String message) {
						showToast(message);
					}
				});
	}

	/**
	 * When true, the "stored" view is shown and the store button is hidden; when false, the
	 * reverse.
	 */
	private void showStore(boolean bool) {
		if (bool) {
			tv_store.setVisibility(View.GONE);
			tv_unstore.setVisibility(View.VISIBLE);
		} else {
			tv_store.setVisibility(View.VISIBLE);
			tv_unstore.setVisibility(View.GONE);
		}
	}
	
	public void storeHouse() {
		if(!sharedPref.getBoolean("user_online")){
			showToast("账号未登录");
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		}else{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("housingResourcesId", housingResourcesId);
			postData(API.POST_COLLECTIONSHOUSE, params, true,
					new ResponseCallBack<String>(this) {
						@Override
						public void onSuccessResponse(String data, String message) {
							showToast(message);
							// On success the toggle flips to stored locally, without a new status
							// query.
							showStore(true);
						}
						@Override
						public void onFailResponse(String message) {
							showToast(message);
						}
					});
		}
	}
	
	/**
	 * 评论弹窗
	 */
	protected void showPopMenu() {
		if(!sharedPref.getBoolean("user_online")){
			showToast("账号未登录");
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		}else if(dialog!=null && !dialog.isShowing()){
			dialog.show();
		}else{
			View RootView = LayoutInflater.from(this).inflate(R.layout.layout_popcomment, null);
			final EditText editText = (EditText) RootView.findViewById(R.id.popcomment_et_text);
			Button sure = (Button) RootView.findViewById(R.id.popcomment_btn_sure);
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(RootView);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The dialog width is taken from UtilFct.getWidth and the window is centred.
			lp.width = UtilFct.getWidth(this);
			dialogWindow.setGravity(Gravity.CENTER);
			dialog.show();
			sure.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (isEmpty(editText)) {
						showToast("评论内容不能为空");
					} else {
						// The dialog closes before the post starts. An empty entry keeps it open
						// and shows a toast instead.
						dialog.dismiss();
						commentHouse(editText.getText().toString());
					}
				}
			});
		}
	}
	
	/**
	 * 添加评论
	 */
	public void commentHouse(String text) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("housingResourcesId",housingResourcesId);
		// The server key "commentDetils" is spelled as the API expects.
		params.put("commentDetils", text);

		postData(API.POST_ADDHOUSECOMMENT, params, true,
				new ResponseCallBack<String>(this) {
					@Override
					public void onSuccessResponse(String data, String message) {
						showToast(message);
					}
					@Override
					public void onFailResponse(String message) {
						showToast(message);
					}
				});
	}

}
