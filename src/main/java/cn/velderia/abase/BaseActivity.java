/*
 * Provides the shared base for the app's screens. onCreate injects views, registers the activity
 * on the application-wide stack and creates the preference store, then hands over to the subclass
 * through initActivity. The GET, form POST and file POST helpers each add a deviceType value. When
 * asked, and when a user is marked online, they also add the stored user id and token. Each
 * request then goes on the shared Volley queue, tagged with this activity's class name, so
 * onDestroy can cancel what is still pending. onResume makes this activity the application's
 * current context, and shareContent fills one payload per platform before opening the share panel.
 */
package cn.velderia.abase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.velderia.R;
import cn.velderia.annotation.ViewInjectUtils;
import cn.velderia.comm.SharedPref;
import cn.velderia.model.ShareContent;
import cn.velderia.volley.FileParams;
import cn.velderia.volley.FileRequest;
import cn.velderia.volley.GsonRequest;
import cn.velderia.volley.ResponseCallBack;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate before initActivity runs, so subclasses and the request helpers can read
     * login state from the first moment they run.
     */
    protected SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are injected before initActivity, so subclass setup code can already use the
        // injected fields.
        ViewInjectUtils.inject(this);
        //设置window背景
        getWindow().setBackgroundDrawableResource(R.color.background);
        //保存activity到Stack
        OkbzApplication.getInstance().addStackActivity(this);

        sharedPref = new SharedPref(this);

        // Called last, after the window, the stack entry and sharedPref are ready. Subclasses put
        // their setup here instead of overriding onCreate.
        initActivity();
    }

    /**
     * 继承父类覆写此方法
     */
    protected abstract void initActivity();

    /**
     * 发送get请求
     *
     * @param response 回调函数
     */
    public String getData(String finalUrl, HashMap<String,String> params, boolean isVerify, ResponseCallBack response) {
        // A null map is replaced so the fixed parameters can always be added. A non-null map is
        // modified in place, so the caller's map also gains deviceType and possibly userId and
        // token.
        if(params==null)
            params=new HashMap<String,String>();
        params.put("deviceType", "1");
        // Credentials are added only when the caller asks for them and the stored user_online flag
        // is true. Otherwise the request goes out without them.
        if(isVerify&&sharedPref.getBoolean("user_online")) {
            params.put("userId",sharedPref.getString("user_id"));
            params.put("token",sharedPref.getString("user_token"));
        }
        String api_url = finalUrl + "?" + getParamsToUrl(params);
        GsonRequest gsonRequest = new GsonRequest(api_url, response);
        addToRequestQueue(gsonRequest);
        // The full URL is returned so callers can reuse it as a key, for example for caching.
        return api_url;
    }

    /**
     * 发送post请求
     *
     * @param response 回调函数
     */
    public void postData(String finalUrl, HashMap<String,String> params,boolean isVerify, ResponseCallBack response) {
        if(params==null)
            params=new HashMap<String,String>();
        params.put("deviceType", "1");
        if(isVerify&&sharedPref.getBoolean("user_online")) {
            params.put("userId",sharedPref.getString("user_id"));
            params.put("token",sharedPref.getString("user_token"));
        }
        // Unlike getData, the parameters are handed to GsonRequest as a map rather than appended
        // to the URL.
        GsonRequest gsonRequest = new GsonRequest(finalUrl, params, response);
        addToRequestQueue(gsonRequest);

    }

    /**
     * 发送post带文件或者图片的请求
     * @param reponse
     */
    public void postFileData(String finalUrl,FileParams params,boolean isVerify,ResponseCallBack reponse) {
        // Unlike the other helpers there is no null check here, so params must be a non-null
        // FileParams.
        params.put("deviceType", "1");
        if(isVerify&&sharedPref.getBoolean("user_online")) {
            params.put("userId",sharedPref.getString("user_id"));
            params.put("token",sharedPref.getString("user_token"));
        }
        FileRequest fileRequest = new FileRequest(finalUrl,params,reponse);
        // Uploads get a 180000 ms (three-minute) timeout, one retry and a backoff multiplier of
        // 1.0, so the retry keeps the same timeout.
        fileRequest.setRetryPolicy(new DefaultRetryPolicy(180000,1,1.0F));
        addToRequestQueue(fileRequest);
    }


    /**
     * 添加请求到请求队列中
     *
     * @param req
     * @param <T>
     */
    private <T> void addToRequestQueue(Request<T> req) {
        // 以当前activity名作为tag
        req.setTag(getLocalClassName());

        // All requests share the application's single queue. The class-name tag set just above is
        // the key that onDestroy passes to cancelAll.
        OkbzApplication.getInstance().getRequestQueue().add(req);
    }


    public boolean isEmpty(EditText et) {
        return TextUtils.isEmpty(et.getText());
    }

    public void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }
    /**
     * 将列表中的参数组装成url参数
     */
    protected String getParamsToUrl(Map<String, String> keyMaps) {
        // A null map yields an empty string, so getData would produce "url?" with nothing after
        // it.
        if (keyMaps == null) {
            return "";
        } else {
            StringBuilder result = new StringBuilder();

            for (Map.Entry<String, String> entry : keyMaps.entrySet()) {
                // The "&" separator is written before the value is checked. Only the key=value
                // text is skipped for null or empty values.
                if (result.length() > 0) {
                    result.append("&");
                }

                // For example, the value "a b" becomes "a+b" and "&" becomes "%26" under
                // URLEncoder's form encoding.
                if (!TextUtils.isEmpty(entry.getValue())) {
                    result.append(entry.getKey());
                    result.append("=");
                    try {
                        //对参数值进行url编码
                        //编码出现异常时，使用未编码的字符串
                        result.append(URLEncoder.encode(entry.getValue(),"UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        result.append(entry.getValue());
                    }
                }
            }

            return result.toString();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        //统计时长
        MobclickAgent.onResume(this);

        // Records the activity now in front, so dialogs and toasts raised by the application
        // object attach to a visible window.
        OkbzApplication.getInstance().setContext(this);

    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Requests are cancelled by this activity's tag before the activity is removed from the stack,
     * so pending callbacks do not reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        //取消请求队列中的请求
        OkbzApplication.getInstance().getRequestQueue().cancelAll(getLocalClassName());
        //从Stack移除activity
        OkbzApplication.getInstance().removeStackActivity(this);
        super.onDestroy();
    }


    /**
     * 分享内容到社交
     */

    private final UMSocialService mController = UMServiceFactory
        .getUMSocialService("com.umeng.share");

    /**
     * Configures every platform's payload and SSO handlers on each call, then sets the panel order
     * and the platform list, and finally opens the share panel without a forced login.
     */
    public void shareContent(ShareContent content) {
        // 配置SSO
        configPlatforms(content);

        // 设置分享平台
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        // Only the four platforms listed here appear in the panel, even though QZone content is
        // also configured.
        mController.getConfig().setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE);
        mController.openShare(this, false);
    }

    /**
     * Sina gets its SSO handler and its content here, and the helpers below register the QQ, QZone
     * and WeChat platforms. Each setShareMedia call stores the payload for its own platform type.
     */
    private void configPlatforms(ShareContent content) {
        // 添加新浪SSO授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 添加新浪的内容
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setTitle(content.title);
        sinaShareContent.setShareContent(content.content);
        // Every platform payload builds its image from content.image through UMImage, with this
        // activity as the context.
        sinaShareContent.setShareImage(new UMImage(this, content.image));
        sinaShareContent.setTargetUrl(content.shareUrl);
        mController.setShareMedia(sinaShareContent);

        // 添加QQ、qzone平台
        addQQQZonePlatform(content);
        // 添加微信、微信朋友圈平台
        addWXPlatform(content);
    }

    private void addQQQZonePlatform(ShareContent content) {

        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
        // The QQ and QZone handlers share one app id and key and are registered with the social
        // SDK before their content is set.
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();

        // 设置QQ分享内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(content.title);
        qqShareContent.setShareContent(content.content);
        qqShareContent.setTargetUrl(content.shareUrl);
        qqShareContent.setShareImage(new UMImage(this, content.image));
        // The QQ and QZone payloads carry the same title, text, link and image as the Sina
        // payload.
        mController.setShareMedia(qqShareContent);

        // 设置QQ空间分享内容
        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        qZoneShareContent.setTitle(content.title);
        qZoneShareContent.setShareContent(content.content);
        qZoneShareContent.setTargetUrl(content.shareUrl);
        qZoneShareContent.setShareImage(new UMImage(this, content.image));
        mController.setShareMedia(qZoneShareContent);
    }

    /**
     * Registers two WeChat handlers with the same credentials. The second handler is switched to
     * the timeline (circle) target before registration, so each target has its own handler.
     */
    private void addWXPlatform(ShareContent content) {

        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
        // This flag makes the second handler target the WeChat circle rather than a chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content.content);
        weixinContent.setTitle(content.title);
        weixinContent.setTargetUrl(content.shareUrl);
        weixinContent.setShareImage(new UMImage(this, content.image));
        mController.setShareMedia(weixinContent);

        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setShareContent(content.content);
        // 设置朋友圈title
        circleShareContent.setTitle(content.title);
        circleShareContent.setTargetUrl(content.shareUrl);
        circleShareContent.setShareImage(new UMImage(this, content.image));
        mController.setShareMedia(circleShareContent);

    }

    /**
     * Forwards the result of an SSO login to the handler registered for that request code. When no
     * handler matches, the result is ignored after the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        /** SSO授权回调 */

        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }


}
