package ve.com.sigis.plugin.servicioLlamada;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ve.com.sigis.intt.patrullajeinteligente.Bridge;
import ve.com.sigis.intt.patrullajeinteligente.WebService;
import ve.com.sigis.plugin.servicioLlamada.bd.SQLiteDataSource;
import ve.com.sigis.plugin.servicioLlamada.bd.SQLiteDbHelper;
import ve.com.sigis.plugin.servicioLlamada.core.CallService;
import ve.com.sigis.plugin.servicioLlamada.http.ContextCallBack;
import ve.com.sigis.plugin.servicioLlamada.http.ContextCallBackEvent;
import ve.com.sigis.plugin.servicioLlamada.http.ContextEventHandlerAdapter;
import ve.com.sigis.plugin.servicioLlamada.http.RegisterCallTask;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {

    private final Application application = RuntimeEnvironment.getApplication();

    private Intent startThroughThePlugin(boolean equCua, String telEqu) {
        new Bridge().exec("CallServicePlugin", "init",
                "1.0", 0, equCua, null, "2026-12-01", 2, 7, "hw", "push-7", true, telEqu, null, 0, null);
        return shadowOf(application).getNextStartedService();
    }

    @Test
    public void savesTheDeviceOnceAndStartsCallServiceOnlyForQuadrantDevices() {
        assertEquals(CallService.class.getName(), startThroughThePlugin(true, "04141234567").getComponent().getClassName());
        assertNull(startThroughThePlugin(false, "04147654321"));
        SQLiteDataSource dataSource = new SQLiteDataSource(application);
        assertEquals(1, DatabaseUtils.queryNumEntries(new SQLiteDbHelper(application).getReadableDatabase(), SQLiteDataSource.DEVICE_TABLE_NAME));
        assertEquals("04147654321", dataSource.getDevice().getTelEqu());
    }

    @Test
    public void registersACallBackOnceForAnEvent() {
        java.util.List<String> received = new java.util.ArrayList<>();
        ContextCallBack callBack = event -> received.add(event.getEventName());
        ContextEventHandlerAdapter adapter = new ContextEventHandlerAdapter();
        adapter.on(RegisterCallTask.COMPLETE, callBack);
        adapter.on(RegisterCallTask.COMPLETE, callBack);
        adapter.fireEvent(new ContextCallBackEvent(RegisterCallTask.COMPLETE, this, null));
        assertEquals(java.util.Arrays.asList(RegisterCallTask.COMPLETE), received);
    }

    @Test
    public void registersEachIncomingCallOnTheWebService() throws Exception {
        WebService.start();
        shadowOf(application).grantPermissions(READ_PHONE_STATE, READ_CALL_LOG);
        Robolectric.buildService(CallService.class, startThroughThePlugin(true, "04141234567")).create().startCommand(0, 1);
        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        ShadowLog.clear();
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "02125551234");
        shadowOf(Looper.getMainLooper()).idle();

        String event = WebService.awaitLog("SERVICIO", "complete: ");
        JSONObject call = new JSONObject(event.substring("complete: ".length()));
        assertEquals("1.0", call.getString("app_ver"));
        assertEquals("02125551234", call.getString("num_tel_origen"));
        assertEquals("04141234567", call.getString("num_tel_lla"));
        java.util.List<String> logged = new java.util.ArrayList<>();
        ShadowLog.getLogsForTag("SERVICIO").forEach(item -> logged.add(item.msg));
        assertEquals(java.util.Arrays.asList("Estado del telefono: EN_LLAMADA", "Estado del telefono: STAND_BY", "Estado del telefono: SONANDO"),
                logged.subList(0, 3));
        assertEquals(1, logged.stream().filter(msg -> msg.startsWith("complete: ") || msg.startsWith("error: ")).count());
    }
}
