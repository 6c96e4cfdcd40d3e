/*
 * Callback contract with one method, which receives a Baidu location result on success.
 */
package cn.velderia.map;

import com.baidu.location.BDLocation;

public interface LocationListener {
    void onSuccessLoc(BDLocation location);
}
