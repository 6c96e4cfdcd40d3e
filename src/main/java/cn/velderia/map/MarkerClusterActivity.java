/*
 * Shows randomly generated markers on a Baidu map and reclusters them after each map move.
 * onCreate builds the map and a Cluster, fills mMarkers, then registers a status listener. When a
 * pan or zoom finishes, the listener keeps the markers strictly inside the visible bounds,
 * clusters them, clears the map and draws one marker per cluster. The matching activity callbacks
 * forward the lifecycle events to the map view.
 */
package cn.velderia.map;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.velderia.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;

public class MarkerClusterActivity extends Activity {
    private String TAG = "MarkerClusterActivity";

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    /**
     * Passed to Cluster; false here, so each cluster keeps its first marker's position and count.
     */
    private Boolean isAverageCenter = false;
    private Integer mGridSize = 60;
    /**
     * Join threshold handed to Cluster, in the units DistanceUtil.getDistance returns.
     */
    private double mDistance = 100000;
    private Cluster mCluster;// 点聚合的实现类

    private ArrayList<MarkerInfo> mMarkers;

    /**
     * 添加伪数据
     */
    private void addFakeDate() {
        mMarkers = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            MarkerInfo markerInfo = new MarkerInfo();
            // Math.random gives [0, 1), so latitudes fall in [30, 40) and longitudes in [90, 100).
            markerInfo.mCenter = new LatLng(Math.random() * 10 + 30, Math.random() * 10 + 90);
            markerInfo.count = 1;
            mMarkers.add(markerInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, which looks up the map view in it; init must run
        // before addMapListener, which needs mBaiduMap.
        setContentView(R.layout.new_map);

        init();
        addFakeDate();
        addMapListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 初始化地图
     */
    private void init() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        mCluster = new Cluster(this, mMapView, isAverageCenter, mGridSize, mDistance);
    }

    private void addMapListener() {
        BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            /**
             * 地图状态变化中
             */
            @Override
            public void onMapStatusChange(MapStatus status) {
            }

            /**
             * 地图状态改变结束，将更新聚合marker状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Runs after each finished move or zoom, using the bounds at that moment;
                // pinMarkers is called only from here.
                ArrayList<MarkerInfo> marketResourceInfos = refreshVersionClusterMarker(mMarkers, status);
                ArrayList<MarkerInfo> markerList = mCluster.createCluster(marketResourceInfos);
                pinMarkers(markerList);
            }
        };
        mBaiduMap.setOnMapStatusChangeListener(listener);
    }

    /**
     * 将marker显示到map
     */
    private void pinMarkers(ArrayList<MarkerInfo> markerList) {
        Log.e(TAG, "pinMarkers: size:" + markerList.size());
        // Removes every overlay first, so each redraw replaces the previous clusters instead of
        // stacking on top of them.
        mBaiduMap.clear();

        for (int i = 0; i < markerList.size(); i++) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.m0);
            OverlayOptions option = new MarkerOptions().position(markerList.get(i).mCenter).icon(bitmap);
            mBaiduMap.addOverlay(option);
        }
    }

    /**
     * 获取到展示到mapView中的marker
     */
    private ArrayList<MarkerInfo> refreshVersionClusterMarker(ArrayList<MarkerInfo> markers, MapStatus mapStatus) {
        LatLngBounds bounds = mapStatus.bound;
        double northeastLatitude = bounds.northeast.latitude;
        double northeastLongitude = bounds.northeast.longitude;
        double southwestLatitude = bounds.southwest.latitude;
        double southwestLongitude = bounds.southwest.longitude;

        ArrayList<MarkerInfo> markerInfos = new ArrayList<>();
        for (int i = 0; i < markers.size(); i++) {
            LatLng mCenter = markers.get(i).mCenter;
            // The strict comparisons drop markers that lie exactly on an edge. Example: bounds
            // from (30, 90) to (35, 95) keep (32, 93) and drop both (36, 93) and (35, 93).
            if (mCenter.latitude > southwestLatitude && mCenter.latitude < northeastLatitude
                    && mCenter.longitude > southwestLongitude && mCenter.longitude < northeastLongitude) {
                markerInfos.add(markers.get(i));
            }
        }
        return markerInfos;
    }

}
