/*
 * Started service that gets one location fix and reports it by broadcast. It first tries the last
 * known GPS fix, then the last network fix. With neither, it listens on whichever of those two
 * providers is enabled, GPS first, on the main looper. The first fix, cached or live, goes through
 * send(), which removes the listener, broadcasts and stops the service. With no provider enabled,
 * it stops without a broadcast.
 */
package com.obsanix.fmriadios.tool.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Finds the device location once, broadcasts it as "locationAction" (extras lat, lon, location)
 * and stops. Without the fine location permission it stops and sends nothing.
 */
public class LocationSvc extends Service {
    private LocationManager mManager;
    /**
     * Only onLocationChanged acts; status and provider callbacks have empty bodies.
     */
    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            send(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service that does not support binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            // Not sticky, so the system does not restart the service after killing it; the same
            // holds for the return below.
            return START_NOT_STICKY;
        }
        mManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location last = mManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            last = mManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last != null) {
            send(last);
        } else if (mManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // A minimum time and distance of zero let the first update arrive as soon as the
            // provider has a fix.
            mManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mListener, Looper.getMainLooper());
        } else if (mManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            mManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mListener, Looper.getMainLooper());
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void send(Location location) {
        // Removing updates first means later fixes do not broadcast again; it also runs for a
        // cached fix, when no listener was registered.
        mManager.removeUpdates(mListener);
        Intent intent = new Intent("locationAction");
        intent.putExtra("lat", location.getLatitude());
        intent.putExtra("lon", location.getLongitude());
        // For example, latitude 39.9 and longitude 116.4 give the string "39.9,116.4".
        intent.putExtra("location", location.getLatitude() + "," + location.getLongitude());
        sendBroadcast(intent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Drops a pending single-update request if the service ends before a fix.
        if (mManager != null) {
            mManager.removeUpdates(mListener);
        }
        super.onDestroy();
    }
}
