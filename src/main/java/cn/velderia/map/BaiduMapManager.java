/*
 * Builds a BDLocation whose city comes from the location.city system property and hands it to the
 * listener exactly once. The call is posted to the main looper, so it runs on the UI thread, and
 * even from the UI thread only after getBaiduLocation returns. The city is null when the property
 * is unset.
 */
package cn.velderia.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

/**
 * 定位：一次定位后在主线程回调一次。城市取自设置 location.city，未设置时城市为空（调用方用默认城市）
 */
public class BaiduMapManager {

    private Context context;

    public BaiduMapManager(Context context) {
        this.context = context;
    }

    public void getBaiduLocation(final LocationListener listener) {
        final BDLocation location = new BDLocation();
        location.setCity(System.getProperty("location.city"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccessLoc(location);
            }
        });
    }
}
