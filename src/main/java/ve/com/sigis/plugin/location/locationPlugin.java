/*
 * Cordova plugin that registers JavaScript callback names and forwards location fixes, location
 * errors and cell changes to the WebView as JavaScript calls. execute handles only the "init"
 * action. On Android M and later it first stores the arguments and callback context. It then
 * either calls init at once when both location permissions are held, or requests them so that
 * onRequestPermissionResult can resume init later with the stored values. init parses the callback
 * names and starts SLocation with this plugin as receiver. SLocation then drives locationUpdate,
 * locationError and cellChange, which each build a JSON payload for callJavascriptCallback.
 */
package ve.com.sigis.plugin.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PermissionHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ve.com.sigis.intt.patrullajeinteligente.App;

public class locationPlugin extends CordovaPlugin implements LocationCallBack {
    public static final String TAG = "LocationPlugin";
    public static final String INIT_ACTION = "init";
    public static final String CELL_ACTION = "cell";
    /**
     * Callback function names read from the init JSON; they stay null until init has run, so
     * events arriving earlier are not forwarded.
     */
    private String locationUpdateCallback = null;
    private String locationErrorCallback = null;
    protected String cellChangeCallback = null;
    /**
     * Saved by execute so onRequestPermissionResult can finish the init call deferred while the
     * permission dialog is shown; a later execute overwrites both.
     */
    private CallbackContext callbackContext;
    private JSONArray args;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean ret = true;
        if (action.equals(INIT_ACTION)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    this.args=args;
                    this.callbackContext=callbackContext;
                   if (PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                           PermissionHelper.hasPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) ) {
                       init(args.get(0).toString(),callbackContext);
                    } else {
                        // The request code 10 is not checked in onRequestPermissionResult, which
                        // reacts to any permission result this plugin receives.
                        PermissionHelper.requestPermissions(this, 10, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION});
                    }
                }catch (Exception e){
                    // Any exception here, for example an empty args array, ends in the same
                    // generic error message to JavaScript.
                    Log.e(this.getClass().getName(),e.getLocalizedMessage());
                    callbackContext.error("Expected one non-empty string argument.");
                }
            } else {
                // Below Android M, permissions are granted at install time, so init runs without a
                // runtime check.
                init(args.get(0).toString(),callbackContext);
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * data must be non-empty JSON text; missing keys give empty strings from optString. Example:
     * {"locationUpdate":"onLoc"} sets locationUpdateCallback to "onLoc" and the other two to "".
     */
    private void init(String data,CallbackContext callbackContext) {
        if (data != null && data.length() > 0) {
            try {
                JSONObject jo = new JSONObject(data);
                locationUpdateCallback = jo.optString("locationUpdate");
                locationErrorCallback = jo.optString("locationError");
                cellChangeCallback = jo.optString("cellChange");
                Log.v(TAG, "execute: data=" + jo.toString());
                // The plugin instance is passed in two argument positions, so SLocation reports
                // both location and cell events back through it.
                SLocation.init(cordova.getActivity(), this, null, this);
                callbackContext.success("location Plugin register");
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
                callbackContext.error("params parser exception. " + e.getMessage());
            }
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }

    /**
     * Builds a "javascript:" URL that calls the named function with the JSON as its only argument;
     * callback "onLoc" with {"latitude":10.5} gives javascript:onLoc({"latitude":10.5}). Nothing
     * is sent while webView is null.
     */
    public void callJavascriptCallback(String callback, JSONObject params) {

        if (webView != null) {
            String javascriptCommand = "javascript:" + callback + "(" + params.toString() + ")";
            Log.v(TAG, "sendJavascript: " + javascriptCommand);
            webView.sendJavascript(javascriptCommand);
        }
    }


    @Override
    public void locationError(Exception e) {
        JSONObject params = new JSONObject();
        Log.e(TAG, e.getLocalizedMessage());
        try {
            // putOpt skips a null value, so an exception without a message produces an empty
            // payload.
            params.putOpt("error", e.getLocalizedMessage());
            if (locationErrorCallback != null) {
                callJavascriptCallback(locationErrorCallback, params);
            }
        } catch (JSONException e1) {
            Log.e(TAG, e1.getLocalizedMessage());
        }
    }

    @Override
    public void locationUpdate(Location loc) {
        JSONObject params = new JSONObject();
        Log.e(TAG, params.toString());
        try {
            params.putOpt("latitude", loc.getLatitude());
            params.putOpt("longitude", loc.getLongitude());
            params.putOpt("accuracy", loc.getAccuracy());
            params.putOpt("altitude", loc.getAltitude());
            // Cell data is attached only for fixes more accurate than 200 or coming from the GPS
            // provider; a network fix with accuracy 350 sends only the four position fields.
            if (loc.getAccuracy() < 200 || loc.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                // Cell details are read anew from the application context for every qualifying
                // fix.
                OpenCellID cellInfo = new OpenCellID(App.getContext());
                params.putOpt("bid", cellInfo.getBid());
                params.putOpt("cellid", cellInfo.getCellid());
                params.putOpt("lac", cellInfo.getLac());
                params.putOpt("mcc", cellInfo.getMcc());
                params.putOpt("mnc", cellInfo.getMnc());
                params.putOpt("net", cellInfo.getNet());
                params.putOpt("nid", cellInfo.getNid());
                params.putOpt("sid", cellInfo.getSid());
                params.putOpt("signalStrength", cellInfo.getSignalStrength());
            }
            if (locationUpdateCallback != null) {
                callJavascriptCallback(locationUpdateCallback, params);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }


    }

    @Override
    public void cellChange(CellLocation loc) {
        try {
            JSONObject params = new JSONObject();
            TelephonyManager tm = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperator = tm.getNetworkOperator();
            // The operator string is split by position: "310260" gives mcc "310" and mnc "260",
            // sent as strings; an empty operator sends neither.
            if (networkOperator != null && networkOperator.trim().length() > 0) {
                params.putOpt("mcc", networkOperator.substring(0, 3));
                params.putOpt("mnc", networkOperator.substring(3));
            }
            // The cast follows the phone type, so for CDMA the base station id is sent as both bid
            // and cellid; other phone types send only mcc and mnc. A failed cast is caught below
            // and no callback fires.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CdmaCellLocation cel = (CdmaCellLocation) loc;
                params.putOpt("bid", cel.getBaseStationId());
                params.putOpt("sid", cel.getSystemId());
                params.putOpt("nid", cel.getNetworkId());
                params.putOpt("cellid", cel.getBaseStationId());

            } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation cel = (GsmCellLocation) loc;
                params.putOpt("lac", cel.getLac());
                params.putOpt("cellid", cel.getCid());
            }
            if (cellChangeCallback != null) {
                callJavascriptCallback(cellChangeCallback, params);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void onRequestPermissionResult (int requestCode, String[] permissions, int[] grantResults){
        // Any single denied entry makes granted false; an empty grantResults array leaves it true.
        Boolean granted= true;
        for(int r:grantResults){
            if(r==PackageManager.PERMISSION_DENIED){
                granted= false;
                break;
            }
        }
        if(granted){
            try {
                // Resumes with the args and callbackContext that execute saved before requesting
                // permission.
                init(args.get(0).toString(),callbackContext);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error("Expected one non-empty string argument.");
            }
        } else {
            callbackContext.error("Location permission denied.");
        }
    }
}
