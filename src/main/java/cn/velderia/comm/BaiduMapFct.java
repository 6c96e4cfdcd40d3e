/*
 * Opens a map marker for a given latitude and longitude. If the Baidu Maps app is found among the
 * installed non-system apps, it launches an intent URI aimed at that package. Otherwise it opens
 * the equivalent http marker page. Title and content are URI-encoded, while lat and lon are
 * inserted exactly as passed.
 */
package cn.velderia.comm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.velderia.util.LogInfo;

import java.net.URISyntaxException;
import java.util.List;

/**
 * 百度地图
 */
public class BaiduMapFct {

    /**
     * 跳转百度地图
     *
     * @param lat     纬度
     * @param lon     经度
     * @param title   标题
     * @param content 内容
     */
    public static void toFwordActivity(Context context, String lat, String lon, String title, String content) {
        Intent intent = null;
        String url = null;
        if (isInstallBaidu(context)) {
            // The "#Intent;...;end" fragment is what Intent.parseUri with URI_INTENT_SCHEME turns
            // into the target scheme and package.
            url = "intent://map/marker?location=" + lat + "," + lon + "&title=" + Uri.encode(title) + "&content=" + Uri.encode(content) + "&src=cn.velderia|示例网#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            url = "http://api.map.baidu.com/marker?location=" + lat + "," + lon + "&title=" + Uri.encode(title) + "&content=" + Uri.encode(content) + "&output=html&src=cn.velderia|示例网";
            try {
                // The broad catch also covers startActivity failing when no app can open the http
                // address; that case is only logged.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                context.startActivity(intent);
            } catch (Exception e) {
                LogInfo.e("找不到浏览器");
            }

        }
    }

    /**
     * 手机是否安装百度地图
     *
     * @return 已安装的非系统应用中有百度地图时为true
     */
    public static boolean isInstallBaidu(Context context) {
        boolean b = false;
        PackageManager packageManager = context.getPackageManager();
        // The loop returns true on the first match; if no match is found, b stays false.
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_ACTIVITIES);
        for (ApplicationInfo app : apps) {
            // FLAG_SYSTEM is a single bit, so the masked value is 0 for non-system apps. A copy of
            // Baidu Maps installed as a system app is skipped and yields false.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                if ("com.baidu.BaiduMap".equals(app.packageName)) {
                    return true;
                }
            }
        }
        return b;
    }
}
