/*
 * Saves the device data sent from JavaScript and starts the background call service when needed.
 * execute ignores the action name, turns the arguments into a Device, updates the stored row or
 * creates one, then starts CallService only if it is not running and getEquCua is true, passing
 * the data source through a static field.
 */
package ve.com.sigis.plugin.servicioLlamada.init;

import android.content.Intent;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

import ve.com.sigis.plugin.servicioLlamada.bd.SQLiteDataSource;
import ve.com.sigis.plugin.servicioLlamada.core.CallService;
import ve.com.sigis.plugin.servicioLlamada.domain.Device;
import ve.com.sigis.plugin.servicioLlamada.util.ServiceUtil;

public class CallServicePlugin extends CordovaPlugin {
	public static final String TAG = "SERVICIO";

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		Log.v(TAG, "Init SERVICIO");	
	}

	@Override
	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {
		Log.i(TAG, "Excecute SERVICIO");
		Log.i(TAG, "CREATE TABLE Device(app_ver text ,can_act integer ,equ_cua integer ,fec_act text ,fec_reg_equ text ,id_cua integer ,id_equ integer ,ide_har_equ text ,push_equ text ,sta_equ integer ,tel_equ text ,the_geom text ,tot_acc integer ,ult_acc text );");
		// A null argument array returns true without calling success or error on the callback.
		if (args ==null)
			return true;
		

		SQLiteDataSource dataSource = new SQLiteDataSource(cordova
				.getActivity().getApplicationContext());
		
		Device device = Device.jsonArrayToDevice(args);
		// Only the presence of a stored device is checked here, to choose between update and
		// create.
		if(dataSource.getDevice()!=null){
			Log.v(TAG,"Usuario existe voy por update");
			dataSource.updateDevice(device);
		}else{
			Log.v(TAG,"Usuario no existe lo creare");
			dataSource.createDevice(device);
		}
		
		if(!ServiceUtil.isMyServiceRunning(CallService.class, cordova
				.getActivity()) && device.getEquCua()){
			
			// The static field is assigned before the start intent is sent.
			CallService.dataSource=dataSource;
			Intent intent = new Intent(cordova.getActivity()
					.getApplicationContext(), CallService.class);
			cordova.getActivity().startService(intent);
			Log.v(TAG,"Finalizo creación de servicio.");
		}
		// Success is reported whether or not the service was started.
		callbackContext.success();
		return true;
	}

	
}
