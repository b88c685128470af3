/*
 * Stand-in for the AMap (Gaode) location SDK's client (com.amap.api.location), which can't be had
 * here. It hands on to the device's android.location.LocationManager instead of AMap's servers.
 *
 * startLocation asks the enabled providers among network and GPS: it reports the newest last known
 * position at once, if there is one, and listens for updates on the main looper. Each position
 * reaches the listener, on the main thread, as an AMapLocation with error code 0. With the option's
 * once-location flag it reports one position and stops. When no provider is enabled, or location is
 * not permitted, it reports one AMapLocation with error code 12 instead. stopLocation and onDestroy
 * stop asking (updates removed, pending reports dropped).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final int ERROR_NO_PROVIDER = 12;
    private static final long UPDATE_INTERVAL_MS = 2000;
    private static final String[] PROVIDERS =
            {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    /** Bumped by each start and stop, so reports from an earlier start are dropped. */
    private int session;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        List<String> providers = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        try {
            if (providers.isEmpty()) {
                post(new AMapLocation(ERROR_NO_PROVIDER));
                return;
            }
            Location newest = null;
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                post(new AMapLocation(newest));
                if (option.isOnceLocationLatest()) {
                    return;
                }
            }
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, updates,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stopLocation();
            post(new AMapLocation(ERROR_NO_PROVIDER));
        }
    }

    public void stopLocation() {
        session++;
        if (locationManager != null) {
            locationManager.removeUpdates(updates);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Reports later on the main thread, unless stopped or restarted by then. */
    private void post(final AMapLocation location) {
        final int current = session;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current == session) {
                    deliver(location);
                }
            }
        });
    }

    /** On the main thread: reports, and ends a once-location request. */
    private void deliver(AMapLocation location) {
        if (option.isOnceLocationLatest() || location.getErrorCode() != 0) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
