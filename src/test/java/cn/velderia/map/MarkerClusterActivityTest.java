/*
 * Robolectric tests of the marker clustering map screen. The screen's ten starting markers are
 * swapped for known ones, and each map status change is checked to draw one marker per cluster of
 * the markers in view. Cluster is also tested on its own for averaging. A last test checks that
 * closing the screen clears the map's overlays.
 */
package cn.velderia.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velderia.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MarkerClusterActivityTest {

    /**
     * A single marker, count 1, at the given point.
     */
    private static MarkerInfo marker(double lat, double lon) {
        MarkerInfo m = new MarkerInfo();
        m.mCenter = new LatLng(lat, lon);
        m.count = 1;
        return m;
    }

    /**
     * Arguments run south, west, north, east; the bounds are built from the north-east and
     * south-west corners.
     */
    private static MapStatus status(double south, double west, double north, double east) {
        return new MapStatus(new LatLngBounds(new LatLng(north, east), new LatLng(south, west)));
    }

    /**
     * Reads each overlay's position as "lat,lon" in the map's overlay order, which the list
     * comparisons depend on.
     */
    private static List<String> positions(BaiduMap map) {
        List<String> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            LatLng p = ((MarkerOptions) o.getOptions()).getPosition();
            out.add(p.latitude + "," + p.longitude);
        }
        return out;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void statusChangePutsOneMarkerPerClusterOfTheVisibleMarkers() throws Exception {
        Activity activity = Robolectric.buildActivity(MarkerClusterActivity.class).setup().get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        assertTrue(map.getOverlays().isEmpty());

        // Ten random markers at start; all lie in lat 30-40, lon 90-100.
        Field f = MarkerClusterActivity.class.getDeclaredField("mMarkers");
        // The private marker list is reached by reflection and changed in place; the assertions
        // after it show the screen reads this same list on each status change.
        f.setAccessible(true);
        List<MarkerInfo> markers = (List<MarkerInfo>) f.get(activity);
        assertEquals(10, markers.size());

        // Known markers: two about 14 km apart (one cluster), two far apart, one outside the view.
        markers.clear();
        markers.add(marker(30.5, 90.5));
        markers.add(marker(30.6, 90.6));
        markers.add(marker(35.0, 95.0));
        markers.add(marker(39.0, 99.0));
        markers.add(marker(45.0, 99.0));

        // The marker at latitude 45.0 lies north of the view and is dropped, and the pair at
        // 30.5,90.5 and 30.6,90.6 is drawn once, at the first one's position.
        map.setMapStatus(status(30, 90, 40, 100));
        assertEquals(List.of("30.5,90.5", "35.0,95.0", "39.0,99.0"), positions(map));

        // The next change redraws from scratch: only the clusters in the new view stay.
        map.setMapStatus(status(34, 94, 41, 101));
        // Latitude 30.5 is now south of 34 and leaves the view, while 35.0 and 39.0 stay.
        assertEquals(List.of("35.0,95.0", "39.0,99.0"), positions(map));
    }

    @Test
    public void averagingCountsEachMarkerOnceAndCentersOnTheirMean() {
        // The three markers merge into one cluster with a count of 3, centered on their mean:
        // (30.0 + 30.2 + 30.4) / 3 = 30.2, and likewise 90.2 for longitude.
        List<MarkerInfo> clusters = new Cluster(null, null, true, 60, 100000)
                .createCluster(List.of(marker(30.0, 90.0), marker(30.2, 90.2), marker(30.4, 90.4)));
        assertEquals(1, clusters.size());
        assertEquals(3, clusters.get(0).count);
        assertEquals(30.2, clusters.get(0).mCenter.latitude, 1e-9);
        assertEquals(90.2, clusters.get(0).mCenter.longitude, 1e-9);
    }

    @Test
    public void closingTheScreenReleasesItsMap() {
        ActivityController<MarkerClusterActivity> screen = Robolectric.buildActivity(MarkerClusterActivity.class).setup();
        BaiduMap map = ((MapView) screen.get().findViewById(R.id.bmapView)).getMap();
        map.setMapStatus(status(30, 90, 40, 100));
        assertFalse(map.getOverlays().isEmpty());
        // After pause, stop and destroy, the map object taken earlier must have no overlays left.
        screen.pause().stop().destroy();
        assertTrue(map.getOverlays().isEmpty());
    }
}
