/*
 * Connects the platform's location and telephony listeners to the caller's callbacks. init
 * registers one shared LocationListener for each of GPS and network that is enabled at the moment
 * of the call, and every fix from either goes to locationUpdate. When neither provider is enabled,
 * or location permission is refused, locationError is called instead. Cell location changes are
 * subscribed independently and always go to cellCallBack.
 */
package ve.com.sigis.plugin.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Feeds a LocationCallBack from the GPS and network providers and from the phone's cell location.
 */
public class SLocation {

    /**
     * Fixes and failures go to locationCallBack, cell changes to cellCallBack. looper is the one
     * whose thread receives the fixes; null means the calling thread.
     */
    public static void init(Activity activity, final LocationCallBack locationCallBack, Looper looper, final LocationCallBack cellCallBack) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationCallBack.locationUpdate(location);
            }

            // Status changes and provider enable or disable events are ignored, so a provider
            // turned off later produces no error.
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
        try {
            boolean requested = false;
            // The loop runs once per init call, so a provider that is disabled now is never
            // requested, even if it is enabled afterwards.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // Zero minimum time and distance means every fix the provider reports is
                    // delivered.
                    locationManager.requestLocationUpdates(provider, 0, 0, listener, looper);
                    requested = true;
                }
            }
            // Reported only when neither provider was enabled; one enabled provider is enough.
            if (!requested) {
                locationCallBack.locationError(new Exception("No location provider enabled"));
            }
        } catch (SecurityException e) {
            locationCallBack.locationError(e);
        }

        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new PhoneStateListener() {
            @Override
            public void onCellLocationChanged(CellLocation location) {
                cellCallBack.cellChange(location);
            }
        }, PhoneStateListener.LISTEN_CELL_LOCATION);
    }
}
