/*
 * Cordova plugin that starts or prompts RetrieveNotificationService. It holds, in static fields,
 * the JavaScript callback and a foreground flag, which the service reads through sendPluginResult.
 * Lifecycle methods set the flag true in initialize and onResume, and false in onPause and
 * onDestroy. While the flag is false, results are not sent, and the service shows a system
 * notification instead. execute and onResume both start the service with FORCE set to whether it
 * is already running.
 */
package ve.com.sigis.plugin.retrieveNotification.init;

import android.content.Intent;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ve.com.sigis.plugin.retrieveNotification.core.RetrieveNotificationService;
import ve.com.sigis.plugin.retrieveNotification.util.ServiceUtil;

public class RetrieveNotificationPlugin extends CordovaPlugin {

    public static final String TAG = "RETRIEVE_NOTIFICATION";
    /**
     * These fields are static so the service, which holds no plugin instance, can reach them
     * through the static sendPluginResult. Each new plugin instance and each execute call
     * overwrite them.
     */
    public static CordovaInterface cordova;
    private static CallbackContext callbackContext = null;
    private static Boolean gForeground = false;

    public RetrieveNotificationPlugin() {
        Log.i(TAG, "Created Retrieve Notification Plugin");
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        super.initialize(cordova, webView);
        this.gForeground = true;

        Log.v(TAG, "Init RETRIEVE_NOTIFICATION");
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        this.gForeground = false;
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        this.gForeground = true;


        //Si se habia detenido el servicio, se levanta de nuevo
        Intent intent = new Intent(cordova.getActivity().getApplicationContext(), RetrieveNotificationService.class);
        // FORCE true makes a running service report once at once, without starting another timer.
        // A service that had stopped gets FORCE false, so it is created again with its timer.
        intent.putExtra("FORCE", ServiceUtil.isMyServiceRunning(RetrieveNotificationService.class, cordova.getActivity()));
        cordova.getActivity().startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gForeground = false;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.i(TAG, "Excecute RETRIEVE_NOTIFICATION");
        // Only the most recent callback is kept, so earlier JavaScript callers stop receiving
        // results.
        this.callbackContext = callbackContext;

        // When the service is not running, FORCE false creates it along with its timer. When it is
        // running, FORCE true makes it report once immediately.
        if (!ServiceUtil.isMyServiceRunning(RetrieveNotificationService.class, cordova.getActivity())) {
            Intent intent = new Intent(cordova.getActivity().getApplicationContext(), RetrieveNotificationService.class);
            intent.putExtra("FORCE", false);
            cordova.getActivity().startService(intent);
            Log.i(TAG, "Finalizo creación de servicio de retrieve notification.");
        } else {
            Intent intent = new Intent(cordova.getActivity().getApplicationContext(), RetrieveNotificationService.class);
            intent.putExtra("FORCE", true);
            cordova.getActivity().startService(intent);
        }
        return true;
    }

    public static Boolean sendPluginResult(PluginResult.Status status, JSONObject jsonObject) {
        PluginResult result = new PluginResult(status, jsonObject);
        // keepCallback true leaves the JavaScript callback open, so it can receive every later
        // tick and not just one result.
        result.setKeepCallback(true);

        // Returns false and sends nothing when execute has not been called yet or the flag is
        // false. The service then shows a local notification instead.
        if (callbackContext != null && gForeground) {
            callbackContext.sendPluginResult(result);
            return true;
        }
        return false;
    }


}
