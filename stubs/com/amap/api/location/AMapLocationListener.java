/*
 * Stand-in for the AMap (Gaode) location SDK's listener (com.amap.api.location), which can't be had
 * here. AMapLocationClient calls it on the main thread with each result.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
