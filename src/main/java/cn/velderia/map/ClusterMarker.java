/*
 * Holds one cluster: a leading MarkerInfo that stands for the cluster on the map, plus a member
 * list seeded with that leader. firstCenter and firstCount keep the leader's original values, so
 * repeated averaging starts from them and not from already averaged ones. Averaging rewrites the
 * leader object's mCenter and count in place.
 */
package cn.velderia.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class ClusterMarker {
    private MarkerInfo marker;
    private LatLng firstCenter;
    private int firstCount;
    private List<MarkerInfo> markerList;

    public ClusterMarker(MarkerInfo marker) {
        this.marker = marker;
        firstCenter = marker.mCenter;
        firstCount = marker.count;
        markerList = new ArrayList<>();
        markerList.add(marker);
    }

    public MarkerInfo getMarker() {
        return marker;
    }

    public LatLng getMarkerCenter() {
        return marker.mCenter;
    }

    /**
     * Averages coordinates and sums counts into the leading marker, which is also entry 0 of the
     * list; entry 0 counts with its own first center and count, not the already-summed ones.
     * Example: (30, 90) and (32, 94), count 1 each, become (31, 92) with count 2.
     */
    private void calAverageCenter() {
        if (markerList.size() == 0) {
            return;
        }

        double x = 0;
        double y = 0;
        int count = 0;
        int n = 0;

        if (markerList.size() == 0) {
            n = 1;
        } else {
            n = markerList.size();
        }

        for (int i = 0; i < n; i++) {
            MarkerInfo LocationData = markerList.get(i);
            LatLng center = i == 0 ? firstCenter : LocationData.mCenter;
            x += center.latitude;
            y += center.longitude;
            count += i == 0 ? firstCount : LocationData.count;
        }
        marker.mCenter = new LatLng(x / n, y / n);
        marker.count = count;
    }

    public void AddMarker(MarkerInfo marker, Boolean isAverageCenter) {
        // Without averaging the member is only recorded; the leader's center and count stay as
        // they were.
        markerList.add(marker);
        if (isAverageCenter) {
            calAverageCenter();
        }
    }

    public List<MarkerInfo> getMarkerList() {
        return markerList;
    }

    public void AddMarkerList(List<MarkerInfo> markerList, Boolean isAverageCenter) {
        // Adds all entries and then averages once; because averaging always recomputes over the
        // whole list, the result matches adding them one by one.
        this.markerList.addAll(markerList);
        if (isAverageCenter) {
            calAverageCenter();
        }
    }
}
