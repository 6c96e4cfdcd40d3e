/*
 * Mutable marker record; clustering reads and overwrites mCenter and count directly.
 */
package cn.velderia.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerInfo {
    public LatLng mCenter;
    public int resource;

    public String title;
    public String content;
    public int count;
}
