/*
 * Stand-in for the AMap (Gaode) location SDK's result (com.amap.api.location), which can't be had
 * here. A framework Location (latitude, longitude, ...) from the device's LocationManager, with an
 * error code: 0 with a position, or 12 when no location provider is enabled or allowed (no
 * position).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;

    /** A position the device reported: error code 0. */
    AMapLocation(Location location) {
        super(location);
        this.errorCode = 0;
    }

    /** No position: a non-zero error code. */
    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
