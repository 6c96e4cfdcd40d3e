// Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (not served by any registry):
// only the city the app reads.
package com.baidu.location;

public class BDLocation {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
