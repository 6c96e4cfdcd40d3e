/*
 * Settings screen that shows the app version and the size of the cache folder. Its rows clear the
 * cache, check for updates, open the dialer, open the app's store page, or load help pages in
 * WebKitActivity. The cache size is measured from Constants.CACHE_PATH when the screen opens and
 * again one second after a clear. The update check calls the same version endpoint as
 * MainActivity. Here, though, it reports when no newer version exists and does not skip a version
 * stored as ignored.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.abase.OkbzApplication;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;
import cn.velderia.comm.API;
import cn.velderia.comm.Constants;
import cn.velderia.model.VersionInfo;
import cn.velderia.util.UtilFct;
import cn.velderia.volley.ResponseCallBack;

import java.io.File;
import java.util.HashMap;

@ContentView(R.layout.activity_moresetting)
public class MoreSettingActivity extends BaseActivity {

    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_title)
    private TextView title;
    @ViewInject(R.id.more_tv_cachesize)
    private TextView tv_cachesize;
    @ViewInject(R.id.more_tv_version)
    private TextView tv_version;

    @Override
    protected void initActivity() {
        title.setText("更多");
        back.setVisibility(View.VISIBLE);

        getCacheSize();

        tv_version.setText(UtilFct.getVersion(this));
    }

    /**
     * 显示缓存目录的大小
     */
    private void getCacheSize(){
        // UtilFct.getFolderSize measures the folder and UtilFct.getFormatSize turns the result
        // into display text; both run on the calling thread.
        tv_cachesize.setText(UtilFct.getFormatSize(UtilFct.getFolderSize(new File(Constants.CACHE_PATH))));
    }

    @OnClick({R.id.navigation_back, R.id.more_tr_aboutus, R.id.more_tr_secret, R.id.more_tr_joinus,
            R.id.more_tr_contract, R.id.more_tr_version, R.id.more_tr_cache, R.id.more_tr_service, R.id.more_tr_goodcomment})
    public void clickBtnInvoked(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.more_tr_version:
                getUpdateVersion();
                break;
            case R.id.more_tr_cache:
                UtilFct.deleteFolderFile(Constants.CACHE_PATH, true);
                // The label is refreshed after a fixed 1000 ms delay, not right after the delete
                // call; the Handler is created on the UI thread, so the refresh runs there.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getCacheSize();
                    }
                }, 1000);
                break;
            case R.id.more_tr_service:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100"));
                startActivity(dialIntent);
                break;
            case R.id.more_tr_goodcomment:
                goodComment();
                break;
            case R.id.more_tr_contract:
                // Each help row opens WebKitActivity with a "title" and a "url" extra; a new page
                // follows the same pattern and needs its id added to the annotation.
                Intent contractIntent = new Intent(this, WebKitActivity.class);
                contractIntent.putExtra("title","联系搬砖");
                contractIntent.putExtra("url", "http://interface.service.example/help/connection.html");
                startActivity(contractIntent);
                break;
            case R.id.more_tr_aboutus:
                Intent aboutIntent = new Intent(this, WebKitActivity.class);
                aboutIntent.putExtra("title","关于搬砖");
                aboutIntent.putExtra("url", "http://interface.service.example/help/about.html");
                startActivity(aboutIntent);
                break;
            case R.id.more_tr_secret:
                Intent secretIntent = new Intent(this, WebKitActivity.class);
                secretIntent.putExtra("title","隐私声明");
                secretIntent.putExtra("url", "http://interface.service.example/help/declare.html");
                startActivity(secretIntent);
                break;
            case R.id.more_tr_joinus:
                Intent joinIntent = new Intent(this, WebKitActivity.class);
                joinIntent.putExtra("title","加入搬砖");
                joinIntent.putExtra("url", "http://interface.service.example/help/join.html");
                startActivity(joinIntent);
                break;
            case R.id.navigation_back:
                finish();
                break;
        }
    }

    /**
     * 去评分
     */
    private void goodComment() {
        // The market URI carries this app's own package name, so the store opens on this app's
        // page.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The intent is started only when UtilFct.judgeIntent returns true; otherwise a toast says
        // no app market is installed.
        if (UtilFct.judgeIntent(this, intent)) {
            startActivity(intent);
        } else {
            showToast("手机中没有相关应用市场");
        }
    }

    /**
     * 请求服务器获取最新版本信息
     */
    private void getUpdateVersion() {
        final int recentcode = UtilFct.getVersionCode(this);

        HashMap<String, String> params = new HashMap<>();
        getData(API.GET_VERSION, params, false, new ResponseCallBack<VersionInfo>(this) {
            @Override
            public void onSuccessResponse(VersionInfo d, String msg) {
                try {
                    // Only a strictly greater number prompts. With installed 12, a server value of
                    // "12" shows "已是最新版本". A non-numeric versionNo is logged and shows neither a
                    // prompt nor a toast.
                    int newcode = Integer.parseInt(d.getVersionNo());
                    if (newcode > recentcode) {
                        OkbzApplication.getInstance().showUpdataNote(d.getClientUrl(), newcode, d.getVersionName(), d.getVersionDetails());
                    } else {
                        showToast("已是最新版本");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailResponse(String msg) {
                // Unlike the silent check in MainActivity, a failed manual check here shows the
                // server's message.
                showToast(msg);
            }
        });

    }
}
