/*
 * Background service that reports position. onCreate stores the device database in the static
 * dataSource and registers one LocationListener each for GPS and network, plus a
 * CellChangesListener for cell location. Each listener is handed this service through setService.
 * locationUpdate, given a provider name, takes that listener's last fix and starts a
 * RegisterPositionTask with it and the current cell id. Task outcomes come back through
 * onContextEvent and are only logged. onDestroy unregisters all three listeners.
 */
package ve.com.sigis.plugin.positionReport.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import ve.com.sigis.plugin.positionReport.bd.SQLiteDataSource;
import ve.com.sigis.plugin.positionReport.http.ContextCallBack;
import ve.com.sigis.plugin.positionReport.http.ContextCallBackEvent;
import ve.com.sigis.plugin.positionReport.http.RegisterPositionTask;

/**
 * Reports each location fix (GPS or network) and each cell change to the web service.
 */
public class PositionService extends Service implements ContextCallBack {

    /**
     * The tests wait for "complete: " and "error: " lines under this tag, so renaming it breaks
     * them.
     */
    private static final String TAG = "POSITION_SERVICE";
    /**
     * Read by RegisterPositionTask for the device to report.
     */
    public static SQLiteDataSource dataSource;
    private LocationListener gpsListener;
    private LocationListener networkListener;
    private CellChangesListener cellChangesListener;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        // Assigned before any listener is registered, so a task started by the first fix already
        // finds the data source.
        dataSource = new SQLiteDataSource(this);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gpsListener = listen(locationManager, LocationManager.GPS_PROVIDER);
        networkListener = listen(locationManager, LocationManager.NETWORK_PROVIDER);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        cellChangesListener = new CellChangesListener(telephonyManager);
        cellChangesListener.setService(this);
        telephonyManager.listen(cellChangesListener, PhoneStateListener.LISTEN_CELL_LOCATION);
        Log.i(TAG, "Servicio de reporte de posición creado");
    }

    private LocationListener listen(LocationManager locationManager, String provider) {
        LocationListener listener = new LocationListener();
        listener.setService(this);
        listener.setCurrentProvider(provider);
        listener.setLocationManager(locationManager);
        // Zero minimum time and distance deliver every fix. Without location permission this call
        // throws SecurityException out of onCreate.
        locationManager.requestLocationUpdates(provider, 0, 0, listener);
        return listener;
    }

    /**
     * Sends the last fix of the provider that changed, none for "CELL", with the current cell.
     */
    public void locationUpdate(String provider) {
        // Any other provider name, such as "CELL", leaves location null, so the report carries
        // only the cell.
        Location location = null;
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            location = gpsListener.getLastLocation();
        } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            location = networkListener.getLastLocation();
        }
        // The cell id is read when the report is sent, so a fix is paired with whatever cell is
        // current at that moment.
        new RegisterPositionTask(location, cellChangesListener.getCellID(), this).execute();
    }

    @Override
    public void onContextEvent(ContextCallBackEvent eventArgs) {
        Log.i(TAG, eventArgs.getEventName() + ": " + eventArgs.getData());
    }

    @Override
    public void onDestroy() {
        // Each listener is removed through the LocationManager it stored, which is the one that
        // registered it.
        gpsListener.getLocationManager().removeUpdates(gpsListener);
        networkListener.getLocationManager().removeUpdates(networkListener);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(cellChangesListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }
}
