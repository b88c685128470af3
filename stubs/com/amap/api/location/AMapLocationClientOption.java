/*
 * Stand-in for the AMap (Gaode) location SDK's options (com.amap.api.location), which can't be had
 * here. Keeps the values the app sets. AMapLocationClient reads the once-location flag; the mode is
 * only kept (the client asks whichever of GPS and network is enabled).
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving
    }

    private AMapLocationMode locationMode;
    private boolean onceLocationLatest;

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    /** true: report one (the latest) position, then stop asking. false: keep reporting. */
    public void setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
    }

    boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }
}
