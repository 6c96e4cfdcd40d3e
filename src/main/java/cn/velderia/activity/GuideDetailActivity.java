/*
 * Shows one buying-guide article in a WebView and lets the user store it, unstore it, comment on
 * it or share it. The article id, URL, image, title and text come from the launching Intent. The
 * id is sent with the store, unstore, comment and status calls, and the other values make up the
 * shared content. Each onResume asks the server whether the article is already stored and sets the
 * store and unstore buttons through showStore, which the store and cancel callbacks also call
 * after success. Storing and commenting check the user_online flag in shared preferences and open
 * the login screen when it is not set.
 */
package cn.velderia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import cn.velderia.util.UtilFct;
import cn.velderia.volley.ResponseCallBack;
import cn.velderia.widget.TextViewPlus;

import java.util.HashMap;

@ContentView(R.layout.activity_guidedetail)
public class GuideDetailActivity extends BaseActivity {
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.guidedetail_html)
    private WebView wb_html;
    @ViewInject(R.id.guidedetail_tv_store)
    private TextViewPlus tv_store;
    @ViewInject(R.id.guidedetail_tv_unstore)
    private TextViewPlus tv_unstore;
    @ViewInject(R.id.guidedetail_tv_conment)
    private TextViewPlus tv_conment;
    @ViewInject(R.id.guidedetail_tv_share)
    private TextViewPlus tv_share;
    /**
     * The comment dialog is built on first use and kept here so later opens can reuse it.
     */
    private Dialog dialog;
    private String weburl;
    private String sharetitle;
    private String image;
    private String text;
    private String strategyContentId;
    /**
     * Shown when a page starts loading and dismissed when it finishes.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initActivity() {
        title.setText("买房攻略");
        back.setVisibility(View.VISIBLE);
        strategyContentId = getIntent().getStringExtra("id");
        weburl = getIntent().getStringExtra("url");
        image = getIntent().getStringExtra("image");
        sharetitle = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中……");
        // Turns on JavaScript and uses LOAD_NO_CACHE, so the article is fetched from the network
        // each time instead of from the WebView cache.
        WebSettings webSettings = wb_html.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wb_html.setWebChromeClient(new WebChromeClient());
        wb_html.loadUrl(weburl);
        // The client shows the progress dialog on every page start and hides it on finish, which
        // also covers pages reached through links inside the article.
        wb_html.setWebViewClient(new WebViewClient() {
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

    @OnClick({R.id.navigation_back, R.id.guidedetail_tv_store, R.id.guidedetail_tv_conment, R.id.guidedetail_tv_share,R.id.guidedetail_tv_unstore})
    public void clickBtnInvoked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.guidedetail_tv_store:
                storeGuid();
                break;
            case R.id.guidedetail_tv_unstore:
                cancelStrategy();
                break;
            case R.id.guidedetail_tv_conment:
                showPopMenu();
                break;
            case R.id.guidedetail_tv_share:
                //分享
                ShareContent content = new ShareContent();
                content.title = sharetitle;
                content.content = text;
                content.shareUrl = weburl;
                content.image = image;
                shareContent(content);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the buttons match the server after a login or a
        // change made elsewhere.
        isStore();
    }

    public void isStore() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", strategyContentId);
        params.put("type", "2");
        getData(API.GET_ISEXISTCOMMENT, params, true, new ResponseCallBack<JudgeUser>(this) {
            @Override
            public void onSuccessResponse(JudgeUser data, String msg) {
                // Only the exact string "1" counts as stored; any other value, including null,
                // shows the store button.
                showStore("1".equals(data.getIsExistComment()));
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    public void storeGuid() {
        // A logged-out user is sent to LoginActivity and nothing is posted; onResume checks the
        // status again when the user comes back.
        if (!sharedPref.getBoolean("user_online")) {
            showToast("账号未登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("strategyContentId",strategyContentId);
            postData(API.GET_STOREGUIDE, params, true, new ResponseCallBack<String>(this) {
                @Override
                public void onSuccessResponse(String data, String msg) {
                    showToast(msg);
                    showStore(true);
                }

                @Override
                public void onFailResponse(String msg) {
                    showToast(msg);
                }
            });
        }
    }

    private void cancelStrategy() {
        HashMap<String, String> params = new HashMap<>();
        // The same article id used to store the article is sent as collectionStrategyId to remove
        // it.
        params.put("collectionStrategyId", strategyContentId);
        postData(API.POST_CANCELSTRATEGY, params, true, new ResponseCallBack<String>(this) {
            @Override
            public void onSuccessResponse(String data, String msg) {
                showToast(msg);
                showStore(false);
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Exactly one of the two buttons is visible at a time. true means the article is already
     * stored, so the unstore button is shown.
     */
    private void showStore(boolean isStore) {
        if (isStore) {
            tv_store.setVisibility(View.GONE);
            tv_unstore.setVisibility(View.VISIBLE);
        } else {
            tv_store.setVisibility(View.VISIBLE);
            tv_unstore.setVisibility(View.GONE);
        }
    }

    //弹出发表评论菜单
    protected void showPopMenu() {
        if (!sharedPref.getBoolean("user_online")) {
            showToast("账号未登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // A hidden dialog is shown again with its earlier text still in the field. A new
            // dialog is built only when none exists yet or the current one is showing.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            } else {
                //弹出发表评论菜单
                View view = LayoutInflater.from(this).inflate(R.layout.layout_popcomment, null);
                final EditText editText = (EditText) view.findViewById(R.id.popcomment_et_text);
                Button sure = (Button) view.findViewById(R.id.popcomment_btn_sure);
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = UtilFct.getWidth(this);
                window.setGravity(Gravity.CENTER);
                dialog.show();
                // The listener is attached once, when the dialog is built, so a reused dialog
                // keeps the same listener and text field.
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty comment shows a toast and leaves the dialog open; otherwise the
                        // dialog closes before the comment is posted.
                        if (isEmpty(editText))
                            showToast("评论内容不能为空");
                        else {
                            dialog.dismiss();
                            commentGuid(editText.getText().toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the comment text under the article id. Success only shows the server's message and
     * changes no local state.
     */
    public void commentGuid(String text) {
        HashMap<String, String> params = new HashMap<>();
        params.put("strategyContentId", strategyContentId);
        params.put("commentDetils", text);
        postData(API.GET_COMMENTGUIDE, params, true, new ResponseCallBack<String>(this) {
            @Override
            public void onSuccessResponse(String data, String msg) {
                showToast(msg);
            }

            @Override
            public void onFailResponse(String msg) {
                showToast(msg);
            }
        });
    }

}
