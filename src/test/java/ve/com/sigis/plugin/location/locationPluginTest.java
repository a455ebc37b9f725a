/*
 * Robolectric tests that drive the location plugin only through Bridge, as the page would. init
 * takes a JSON object naming the page functions for fixes, errors and cell changes. The plugin's
 * later javascript: calls are read back with poll. Shadow LocationManager and TelephonyManager
 * state is set before the Bridge is built, so the plugin sees it on init. simulateLocation and
 * setCellLocation then trigger its callbacks. The tests cover the contents of each callback, the
 * permission request path, and the rejection of empty or malformed arguments.
 */
package ve.com.sigis.plugin.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ve.com.sigis.intt.patrullajeinteligente.Bridge;

@RunWith(RobolectricTestRunner.class)
public class locationPluginTest {

    /**
     * Maps each LocationCallBack method to a page function; the asserts look for javascript:onLoc,
     * onCell and onErr calls.
     */
    private static final String FUNCTIONS = "{\"locationUpdate\":\"onLoc\",\"locationError\":\"onErr\",\"cellChange\":\"onCell\"}";
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    private final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    /**
     * The asserts search the JSON sent to onLoc for these latitude, longitude, accuracy and
     * altitude values.
     */
    private static Location fix(String provider, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(10.5);
        location.setLongitude(-66.9);
        location.setAccuracy(accuracy);
        location.setAltitude(900);
        return location;
    }

    private static GsmCellLocation cell(int lac, int cid) {
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, cid);
        return cell;
    }

    @Test
    public void sendsFixesCellChangesAndErrorsToTheGivenFunctions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Expected back as "mcc":"734" and "mnc":"04": the first three digits, then the rest, both
        // still strings.
        shadowOf(telephonyManager).setNetworkOperator("73404");
        shadowOf(telephonyManager).setCellLocation(cell(1200, 3400));
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Bridge bridge = new Bridge();
        // Permissions are granted above, so init registers at once and answers "location Plugin
        // register" in the same exec call.
        assertTrue(bridge.exec("locationPlugin", "init", FUNCTIONS).contains("location Plugin register"));

        // A GPS fix must arrive with the cell fields attached, lac 1200 and cellid 3400 from the
        // cell set above.
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 15));
        String sent = bridge.poll();
        assertTrue(sent, sent.contains("javascript:onLoc({") && sent.contains("\"latitude\":10.5") && sent.contains("\"longitude\":-66.9")
                && sent.contains("\"accuracy\":15") && sent.contains("\"altitude\":900") && sent.contains("\"mcc\":\"734\"")
                && sent.contains("\"mnc\":\"04\"") && sent.contains("\"lac\":1200") && sent.contains("\"cellid\":3400"));

        shadowOf(locationManager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 350));
        sent = bridge.poll();
        // A network fix must arrive with no cellid field, so only GPS fixes carry the cell.
        assertTrue(sent, sent.contains("javascript:onLoc({") && sent.contains("\"accuracy\":350") && !sent.contains("cellid"));

        // Changing the shadow's cell location fires the cell listener. poll idles the main looper
        // so the onCell call is queued before it is read.
        shadowOf(telephonyManager).setCellLocation(cell(1201, 3401));
        sent = bridge.poll();
        assertTrue(sent, sent.contains("javascript:onCell({") && sent.contains("\"mcc\":\"734\"") && sent.contains("\"mnc\":\"04\"")
                && sent.contains("\"lac\":1201") && sent.contains("\"cellid\":3401"));

        // With both providers disabled, a second init can request nothing. SLocation's "No
        // location provider enabled" error therefore comes back as onErr's argument in exec's
        // immediate answer.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        sent = bridge.exec("locationPlugin", "init", FUNCTIONS);
        assertTrue(sent, sent.contains("javascript:onErr({\"error\":\"No location provider enabled\"})"));
    }

    @Test
    public void asksForLocationPermissionAndGoesOnOnlyWhenGranted() {
        // Runs once denied and once granted. Each run uses a fresh Bridge with no permission
        // granted up front, so init must ask first.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            Bridge bridge = new Bridge();
            // Without permission, init only requests it and does not register yet.
            assertFalse(bridge.exec("locationPlugin", "init", FUNCTIONS).contains("location Plugin register"));
            ShadowActivity.PermissionsRequest request = shadowOf(bridge.activity).getLastRequestedPermission();
            // Fine location must be requested first and coarse second.
            assertTrue(request.requestedPermissions[0].equals(ACCESS_FINE_LOCATION) && request.requestedPermissions[1].equals(ACCESS_COARSE_LOCATION));
            // Feeds the same result for both permissions back to the activity, as the system would
            // after its dialog.
            bridge.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
            // The register message arrives later through poll, and only when the permissions were
            // granted.
            assertTrue(bridge.poll().contains("location Plugin register") == (result == PackageManager.PERMISSION_GRANTED));
        }
    }

    @Test
    public void answersAnErrorForAnEmptyOrBadArgument() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Bridge bridge = new Bridge();
        // An empty string and unparsable JSON each get their own error message back, not an
        // exception.
        assertTrue(bridge.exec("locationPlugin", "init", "").contains("Expected one non-empty string argument."));
        assertTrue(bridge.exec("locationPlugin", "init", "{").contains("params parser exception."));
    }
}
