/*
 * Cordova entry point that, for any action, makes sure location permission is held, stores the
 * device record passed from JavaScript through SQLiteDataSource, and starts PositionService if
 * ServiceUtil reports it is not running. On Android M and later the flow can pause for a runtime
 * permission prompt. The arguments and callback are kept in fields so that
 * onRequestPermissionResult can resume the same init call once the user answers.
 */
package ve.com.sigis.plugin.positionReport.init;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PermissionHelper;
import org.json.JSONArray;
import org.json.JSONException;

import ve.com.sigis.plugin.positionReport.bd.SQLiteDataSource;
import ve.com.sigis.plugin.positionReport.core.PositionService;
import ve.com.sigis.plugin.positionReport.domain.Device;
import ve.com.sigis.plugin.positionReport.util.ServiceUtil;

public class PositionReportPlugin extends CordovaPlugin {

    public static final String TAG = "POSITION_SERVICE";
    /**
     * Kept from the last execute call because the permission callback receives neither of them but
     * must pass both on to init.
     */
    private JSONArray args;
    private CallbackContext callbackContext;

    public PositionReportPlugin() {
        Log.i(TAG, "Created Position Report Plugin");
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        Log.v(TAG, "Init POSITION_SERVICE");
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.i(TAG, "Excecute POSITION_SERVICE");
        Log.i(TAG, "CREATE TABLE user_device(equ_cua integer ,fec_reg_equ text ,id_equ integer ,ide_har_equ text ,pus_equ text ,sta_equ integer ,id_usu_mov integer);");

        // Below API 23, location permissions are granted at install time, so init runs straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                this.args = args;
                this.callbackContext = callbackContext;

                // Both fine and coarse location must already be granted. If either is missing,
                // both are requested with request code 10, and the flow continues in
                // onRequestPermissionResult.
                if (PermissionHelper.hasPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) && PermissionHelper.hasPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // permission is or was granted
                    init(args, callbackContext);
                } else {
                    // need to request permission
                    PermissionHelper.requestPermissions(this, 10, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION});
                }
            } catch (Exception e) {
                // An exception here is only logged, and JavaScript gets no callback.
                Log.e(this.getClass().getName(), e.getLocalizedMessage());
            }
        } else {
            init(args, callbackContext);
        }
        return true;
    }


    /**
     * Does nothing when args is null. Otherwise, the parsed device updates the stored one when
     * getDevice returns a record, and is created when it returns null. A JSONException from
     * parsing is sent back as an error; on success nothing is sent back.
     */
    public void init(JSONArray args, CallbackContext callbackContext) {
        Log.i(TAG, "Init started");

        if (args != null) {

            SQLiteDataSource dataSource = new SQLiteDataSource(cordova.getActivity().getApplicationContext());
            try {

                Device device = Device.jsonArrayToDevice(args);

                if (dataSource.getDevice() != null) {
                    Log.i(TAG, "Usuario existe voy por update");
                    dataSource.updateDevice(device);
                } else {
                    Log.i(TAG, "Usuario no existe lo creare");
                    dataSource.createDevice(device);
                }

                // Checking first avoids asking the OS to start PositionService again while it is
                // already running.
                if (!ServiceUtil.isMyServiceRunning(PositionService.class, cordova.getActivity())) {
                    Intent intent = new Intent(cordova.getActivity().getApplicationContext(), PositionService.class);
                    cordova.getActivity().startService(intent);
                    Log.i(TAG, "Finalizo creación de servicio de reporte posición.");

                }

            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error(e.getMessage());
            }

        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked. A single denied entry stops the flow and reports an
        // error. An empty grantResults array leaves init true, so init runs with the stored args.
        Boolean init = true;

        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                Log.i(TAG, "PERMISSION DENIED NOT STARTING POSITION SERVICE");
                init = false;
                break;
            }
        }

        if (init) {
            init(args, callbackContext);
        } else {
            callbackContext.error("Location permission denied.");
        }
    }


}
