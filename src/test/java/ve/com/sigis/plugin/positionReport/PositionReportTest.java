/*
 * Tests the position report path end to end. The PositionReportPlugin init action takes the page's
 * device array, saves it and starts PositionService. The service, driven by simulated fixes and
 * cell changes, sends reports to the stub web service that WebService runs. Each report is read
 * back from the "complete: " or "error: " lines the service logs. A fix or cell change reaches the
 * network only after the main looper is idled.
 */
package ve.com.sigis.plugin.positionReport;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ve.com.sigis.intt.patrullajeinteligente.Bridge;
import ve.com.sigis.intt.patrullajeinteligente.WebService;
import ve.com.sigis.plugin.positionReport.bd.SQLiteDataSource;
import ve.com.sigis.plugin.positionReport.core.PositionService;

@RunWith(RobolectricTestRunner.class)
public class PositionReportTest {

    private final Application application = RuntimeEnvironment.getApplication();

    /** The device array of the page: id, date, push id, status, quadrant at 7, hardware at 14, user at 15. */
    private static Object[] device(int id) {
        // The id varies between calls so a second save can be told apart from the first.
        return new Object[]{id, "2026-12-01", "push-" + id, true, null, null, null, true, null, null, null, null, null, null, "hw", 3};
    }

    private Intent startThroughThePlugin(int id) {
        shadowOf(application).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Each call builds a new Bridge and activity, but all calls share the application's
        // database.
        new Bridge().exec("PositionReportPlugin", "init", device(id));
        // Robolectric records the intent the plugin passed to startService instead of running the
        // service.
        return shadowOf(application).getNextStartedService();
    }

    @Test
    public void savesTheDeviceOnceAndStartsPositionService() {
        Intent started = startThroughThePlugin(7);
        assertEquals(PositionService.class.getName(), started.getComponent().getClassName());
        // A second init with id 8 must replace the saved device, not add one: the table ends with
        // one row holding id 8 and user 3 from index 15.
        startThroughThePlugin(8);
        SQLiteDataSource dataSource = new SQLiteDataSource(application);
        assertEquals(1, DatabaseUtils.queryNumEntries(dataSource.getDatabase(), SQLiteDataSource.DEVICE_TABLE_NAME));
        assertEquals(8, (int) dataSource.getDevice().getId());
        assertEquals(3, (int) dataSource.getDevice().getUserId());
    }

    @Test
    public void reportsFixesAndCellChangesToTheWebService() throws Exception {
        // Starts the stub server once per JVM, or reuses the one given through restRegistro.url.
        WebService.start();
        // Runs onCreate and onStartCommand with the plugin's intent; onCreate registers the
        // listeners the simulated fix reaches.
        Robolectric.buildService(PositionService.class, startThroughThePlugin(7)).create().startCommand(0, 1);
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.5);
        fix.setLongitude(-66.9);
        fix.setAccuracy(15);
        shadowOf(locationManager).simulateLocation(fix);
        // Delivers the fix on the main looper, where the listener runs and the report task starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        JSONObject report = completeReport();
        // Expected field mapping: id_equ is the saved device id 7, px the longitude, py the
        // latitude and precision the accuracy.
        assertEquals(7, report.getInt("id_equ"));
        assertEquals(-66.9, report.getDouble("px"), 0);
        assertEquals(10.5, report.getDouble("py"), 0);
        assertEquals(15, report.getDouble("precision"), 0);

        // Cleared so the next awaitLog cannot return the earlier fix's report.
        ShadowLog.clear();
        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setNetworkOperator("73404");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(1200, 3400);
        shadowOf(telephonyManager).setCellLocation(cell);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        report = completeReport();
        // The report carries the codes as numbers, so mnc "04" becomes 4.
        assertEquals(734, report.getInt("mcc"));
        assertEquals(4, report.getInt("mnc"));
        assertEquals(1200, report.getInt("area"));
        assertEquals(3400, report.getInt("cell"));
    }

    @Test
    public void sendsNothingWithNoDeviceSaved() throws Exception {
        // No plugin call is made, so this test has no saved device and the service runs without a
        // start intent.
        Robolectric.buildService(PositionService.class).create();
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The fix must still lead to a logged error event with null data and a "device is null"
        // line under the service's tag.
        assertEquals("error: null", WebService.awaitLog("POSITION_SERVICE", "error: "));
        assertEquals("device is null", WebService.awaitLog("POSITION_SERVICE", "device"));
    }

    private static JSONObject completeReport() throws Exception {
        // Waits up to ten seconds for the service's log line and parses the JSON after "complete:
        // ".
        return new JSONObject(WebService.awaitLog("POSITION_SERVICE", "complete: ").substring("complete: ".length()));
    }
}
