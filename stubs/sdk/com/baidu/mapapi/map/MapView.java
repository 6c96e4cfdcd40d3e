// Stand-in for com.baidu.mapapi.map.MapView of the Baidu map SDK (not served by any registry):
// a plain view holding a BaiduMap that keeps its overlays until the view is destroyed; it draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        // Nothing is drawn, so there is no drawing to resume.
    }

    public void onPause() {
        // Nothing is drawn, so there is no drawing to pause.
    }

    /** Releases the map: its overlays and its status listener. */
    public void onDestroy() {
        map.clear();
        map.setOnMapStatusChangeListener(null);
    }
}
