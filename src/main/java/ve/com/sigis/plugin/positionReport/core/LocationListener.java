/*
 * Android location listener that keeps the newest fix and notifies the PositionService. It passes
 * the provider name set through setCurrentProvider, not the provider recorded in the fix itself.
 * setService must be called before updates arrive. Status changes and provider enable or disable
 * events are only logged, and the LocationManager field is held for callers without being used
 * here.
 */
package ve.com.sigis.plugin.positionReport.core;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationListener implements android.location.LocationListener {

    private static final String TAG = "POSITION_SERVICE";
    private Location lastLocation;
    private PositionService service;
    private LocationManager locationManager;
    private String currentProvider;



    @Override
    public void onLocationChanged(Location location) {
        // The fix is stored before notifying, so the service can read it through getLastLocation
        // during the call.
        lastLocation=location;
        // Passes null if setCurrentProvider was never called.
        service.locationUpdate( getCurrentProvider());
        Log.i(TAG,"Posición recibida Lat: "+ String.valueOf(location.getLatitude()) + " , Lon: "+String.valueOf(location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.i(TAG,"Status Changed: "+ provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.i(TAG,"Provider enabled: "+provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.i(TAG,"Provider disabled: "+ provider);
    }


    //Getters And Setters
    public PositionService getService() {
        return service;
    }

    public void setService(PositionService service) {
        this.service = service;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public String getCurrentProvider() {
        return currentProvider;
    }

    public void setCurrentProvider(String currentProvider) {
        this.currentProvider = currentProvider;
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }

    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }
}
