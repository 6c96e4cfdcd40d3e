// Stand-in for com.baidu.mapapi.map.Overlay of the Baidu map SDK (not served by any registry):
// an overlay on the map, holding the options it was added with.
package com.baidu.mapapi.map;

public class Overlay {
    private final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    public OverlayOptions getOptions() {
        return options;
    }
}
