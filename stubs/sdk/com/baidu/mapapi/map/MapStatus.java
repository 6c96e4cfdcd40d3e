// Stand-in for com.baidu.mapapi.map.MapStatus of the Baidu map SDK (not served by any registry):
// only the visible bounds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
    public final LatLngBounds bound;

    public MapStatus(LatLngBounds bound) {
        this.bound = bound;
    }
}
