/*
 * Stand-in for the Baidu location SDK (a device service that can't be had here), compiled into the
 * app as the SDK jar would be. A fix taken from Android's own location service.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final double longitude;
    private final double latitude;
    private final String addrStr;

    BDLocation(Location location, String addrStr) {
        this.longitude = location.getLongitude();
        this.latitude = location.getLatitude();
        this.addrStr = addrStr;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
