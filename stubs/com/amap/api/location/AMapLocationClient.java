// Stand-in for AMap's location client (its servers and key can't be had here): fixes come from
// Android's LocationManager (GPS and network). Each interval without a fix gives the listener an
// AMapLocation with an error code; the client keeps trying until onDestroy().
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient implements LocationListener, Runnable {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean fixed;

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            locationManager.requestLocationUpdates(provider, option.getInterval(), 0, this, Looper.getMainLooper());
        }
        handler.postDelayed(this, option.getInterval());
    }

    public void onDestroy() {
        locationManager.removeUpdates(this);
        handler.removeCallbacks(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        fixed = true;
        listener.onLocationChanged(new AMapLocation(location));
    }

    /** Runs once an interval: reports an error when no fix came in it. */
    @Override
    public void run() {
        if (!fixed) {
            listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_NO_FIX, "no location fix within " + option.getInterval() + " ms"));
        }
        fixed = false;
        handler.postDelayed(this, option.getInterval());
    }
}
