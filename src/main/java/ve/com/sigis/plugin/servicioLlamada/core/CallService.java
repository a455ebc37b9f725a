/*
 * onCreate subscribes one PhoneStateListener to call-state changes, and onDestroy unsubscribes
 * that same instance. Each RINGING event starts one RegisterCallTask with the incoming number. The
 * task's outcome reaches onContextEvent and is only logged under SERVICIO. phoneState mirrors the
 * last state and is used only for logging.
 */
package ve.com.sigis.plugin.servicioLlamada.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import ve.com.sigis.plugin.servicioLlamada.bd.SQLiteDataSource;
import ve.com.sigis.plugin.servicioLlamada.http.ContextCallBack;
import ve.com.sigis.plugin.servicioLlamada.http.ContextCallBackEvent;
import ve.com.sigis.plugin.servicioLlamada.http.RegisterCallTask;

/**
 * Servicio que sigue el estado del telefono y registra en el servidor
 * cada llamada entrante.
 *
 */
public class CallService extends Service implements ContextCallBack {

	private static final String TAG = "SERVICIO";

	/** Lo establece CallServicePlugin antes de iniciar el servicio **/
	public static SQLiteDataSource dataSource;

	/**
	 * Written only by the listener. It starts as STAND_BY until the first callback arrives.
	 */
	private PhoneState phoneState = PhoneState.STAND_BY;
	private PhoneStateListener callStateListener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		callStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// incomingNumber may be empty, for example when the app lacks permission to read
				// it; the task is started anyway.
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					phoneState = PhoneState.SONANDO;
					new RegisterCallTask(incomingNumber, CallService.this).execute();
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					phoneState = PhoneState.EN_LLAMADA;
				} else {
					phoneState = PhoneState.STAND_BY;
				}
				Log.i(TAG, "Estado del telefono: " + phoneState);
			}
		};
		// onCreate runs on the main thread, so the listener's callbacks arrive on that thread's
		// looper.
		telephonyManager().listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private TelephonyManager telephonyManager() {
		return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public void onContextEvent(ContextCallBackEvent event) {
		Log.i(TAG, event.getEventName() + ": " + event.getData());
	}

	@Override
	public void onDestroy() {
		// Passing the registered instance with LISTEN_NONE is what stops the callbacks; a new
		// listener would not.
		telephonyManager().listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
}
