/*
 * Groups map markers greedily. createCluster empties the cluster list, then passes each marker in
 * input order to addCluster. addCluster puts the marker in the nearest cluster whose center is
 * closer than mDistance, or else starts a new cluster. The result holds each cluster's leading
 * MarkerInfo, one per cluster, so changing the input order can change the grouping.
 */
package cn.velderia.map;

import android.content.Context;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class Cluster {
    private static final String TAG = "Cluster";

    private Context context;
    private MapView mMapView;
    private Boolean isAverageCenter = true;
    private List<ClusterMarker> mClusterMarkers;

    private int mGridSize;
    /**
     * A marker joins a cluster only when its DistanceUtil distance to that cluster's center is
     * strictly below this value.
     */
    private double mDistance;// 距离

    public Cluster(Context context, MapView mapView, Boolean isAverageCenter, int gridSize, double distance) {
        this.context = context;
        this.mMapView = mapView;
        this.isAverageCenter = isAverageCenter;
        this.mGridSize = gridSize;
        this.mDistance = distance;
        mClusterMarkers = new ArrayList<ClusterMarker>();
    }

    public void setmDistance(double mDistance) {
        this.mDistance = mDistance;
    }

    public ArrayList<MarkerInfo> createCluster(List<MarkerInfo> markerList) {
        // Clusters from the previous call are dropped, so each call starts fresh; an empty input
        // yields an empty list.
        mClusterMarkers.clear();

        ArrayList<MarkerInfo> itemList = new ArrayList<>();

        for (int i = 0; i < markerList.size(); ++i) {
            MarkerInfo markeritem = markerList.get(i);
            addCluster(markeritem);
        }

        for (int i = 0; i < mClusterMarkers.size(); ++i) {
            itemList.add(mClusterMarkers.get(i).getMarker());
        }

        return itemList;
    }

    private void addCluster(MarkerInfo marker) {
        if (mClusterMarkers.size() == 0) {
            mClusterMarkers.add(new ClusterMarker(marker));
        } else {
            ClusterMarker clusterContain = null;
            // distance starts at the threshold and shrinks to each better match, so the loop ends
            // holding the closest cluster under it. Example with threshold 100000: centers at
            // 50000 and 80000 pick the first; centers at 120000 and 150000 pick none.
            double distance = mDistance;
            for (int i = 0; i < mClusterMarkers.size(); i++) {
                ClusterMarker clusterMarker = mClusterMarkers.get(i);
                LatLng center = clusterMarker.getMarkerCenter();
                // This local mDistance shadows the field and holds only this cluster's distance.
                double mDistance = DistanceUtil.getDistance(center, marker.mCenter);
                if (mDistance < distance) {
                    distance = mDistance;
                    clusterContain = clusterMarker;
                }
            }

            if (clusterContain == null) {
                mClusterMarkers.add(new ClusterMarker(marker));
            } else {
                // With averaging on, this also moves the cluster center, which changes the
                // distances later markers see.
                clusterContain.AddMarker(marker, isAverageCenter);
            }
        }
    }
}
