/*
 * Starts RetrieveNotificationService for any intent it receives, unless the service is already
 * running. RetrieveNotificationService sends a broadcast whose action is this class's full name
 * from onDestroy and onTaskRemoved, so the two together try to keep the service alive.
 */
package ve.com.sigis.plugin.retrieveNotification.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ve.com.sigis.plugin.retrieveNotification.util.ServiceUtil;

public class RetrieveNotificationReceiver extends BroadcastReceiver {

    public static final String TAG = "RETRIEVE_NOTIFICATION";

    /**
     * Broadcast receiver class
     */
    public RetrieveNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "RETRIEVE_NOTIFICATION_RECEIVER");
        if (!ServiceUtil.isMyServiceRunning(RetrieveNotificationService.class, context)) {
            Intent intentService = new Intent(context, RetrieveNotificationService.class);

            context.startService(intentService);
            Log.i(TAG, "Finalizo creación de servicio retrieve notification.");

        }
    }
}
