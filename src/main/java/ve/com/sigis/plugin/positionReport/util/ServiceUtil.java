/*
 * Static helper that tells whether a given Service class is running, by scanning the
 * ActivityManager's list of running services.
 */
package ve.com.sigis.plugin.positionReport.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtil {

    /**
     * Whether the ActivityManager lists a running service of this class.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list. The match is on the fully qualified class
        // name. From API 26, getRunningServices lists only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
