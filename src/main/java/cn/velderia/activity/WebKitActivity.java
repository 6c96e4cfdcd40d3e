/*
 * Opens a web page in a WebView, using the title and URL passed as Intent extras, with JavaScript
 * enabled. It handles every link click itself: tel: links go to the phone dialer, and all other
 * clicks are only logged, so the WebView never navigates away from the first page. The back button
 * closes the screen.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.util.LogInfo;

@ContentView(R.layout.activity_webkit)
public class WebKitActivity extends BaseActivity {

    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.webkit_webview)
    private WebView mWebView;

    private String str_title;

    /**
     * Replaced in initActivity by the "url" extra, which is null if the caller did not supply one.
     */
    private String web_url = "http://www.baidu.com";
    @Override
    protected void initActivity() {
        str_title = getIntent().getStringExtra("title");
        web_url = getIntent().getStringExtra("url");
        title.setText(str_title);
        back.setVisibility(View.VISIBLE);


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(web_url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogInfo.e("点击："+url);
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }
    @OnClick({R.id.navigation_back})
    public void clickBtnInvoked(View v) {
        switch (v.getId()) {
            case R.id.navigation_back:
                finish();
                break;

        }
    }
}
