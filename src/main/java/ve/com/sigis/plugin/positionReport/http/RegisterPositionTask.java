/*
 * Sends one position report, made of a GPS fix and/or a cell identity plus the current device's
 * ids, as a form POST to a REST endpoint, and reports the outcome to a callback. The constructor
 * registers that callback for both COMPLETE and ERROR. execute starts a new thread whose run calls
 * doInBackground and then fires one of those events. doInBackground leaves its outcome in
 * responseContent and lastError, which run reads on the same thread, so callbacks run on that
 * worker thread rather than on the caller's.
 */
package ve.com.sigis.plugin.positionReport.http;

import android.location.Location;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ve.com.sigis.plugin.positionReport.core.CellID;
import ve.com.sigis.plugin.positionReport.core.PositionService;
import ve.com.sigis.plugin.positionReport.domain.Device;

public class RegisterPositionTask extends ContextEventHandlerAdapter implements Runnable {
 
	public static final String ERROR = "error";
	public static final String COMPLETE = "complete";
 
	private String lastError = null;
	private JSONObject responseWs = null;
	private JSONObject responseContent = null;
	private Location sendLocation;
	private CellID sendCell;

	
	public RegisterPositionTask(Location location, CellID cell, ContextCallBack context) {
		this.on(COMPLETE, context);
		this.on(ERROR, context);
		this.sendLocation = location;
		this.sendCell = cell;
	}

	public void execute() {
		Thread thread = new Thread (this);		
		thread.start();
	}
	
    protected Boolean doInBackground() {
        Boolean result = false;

		HttpResponse respuesta;
		HttpClient httpClient = null;
		String cadenaJson;
		InputStream recibido = null;
		Exception ex = null;
		
		// When the data source or its device is missing, or both location and cell are null,
		// nothing is sent and false is returned with lastError still null, so the ERROR event
		// carries a null message.
		if (PositionService.dataSource != null && PositionService.dataSource.getDevice() != null 
		&& (sendLocation != null || sendCell != null) ){
			Device device = PositionService.dataSource.getDevice();
		
			// The catch clauses below put UnsupportedEncodingException and
			// ClientProtocolException, both IOException subclasses, ahead of IOException so each
			// gets its own message.
			try {

				// The restRegistro.url system property, when set, replaces the default endpoint.
				String restRegistroURL = System.getProperty("restRegistro.url", "https://ws.service.example:9666/index.php/site/restRegistro");

				HttpPost httpPost = new HttpPost(restRegistroURL);
				httpClient = new DefaultHttpClient();
	
				JSONObject json = new JSONObject();
				
				try {
					json.put("id_equ", device.getId());
					json.put("utc_date", new Date().toString());
					if (device.getUserId() != null) {
						json.put("id_usu_mov", device.getUserId());
					}
					if (sendLocation != null) {
						json.put("px", sendLocation.getLongitude());
						json.put("py", sendLocation.getLatitude());
						json.put("precision", sendLocation.getAccuracy());
					} else {
						// org.json's put removes the key when given null, so these else branches
						// leave the keys out of the payload rather than writing JSON nulls.
						json.put("px", null);
						json.put("py", null);
						json.put("precision",null);
					}
					if (sendCell != null) {
						json.put("mcc", sendCell.getMcc());
						json.put("mnc", sendCell.getMnc());
						json.put("area", sendCell.getLac());
						json.put("cell", sendCell.getCellid());
						json.put("net", sendCell.getNet());
					}else {
						json.put("mcc", null);
						json.put("mnc", null);
						json.put("area", null);
						json.put("cell", null);
						json.put("net", null);
					}

				} catch (JSONException e) {
					// A JSON error is only printed, and the request still goes out with the keys
					// added before it.
					e.printStackTrace();
				}

				Log.i("POSITION_SERVICE", json.toString());
				
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "reportarPositions"));
				params.add(new BasicNameValuePair("arguments", json.toString()));

				httpPost.setEntity(new UrlEncodedFormEntity(params));

				respuesta = httpClient.execute(httpPost);

				StatusLine estado = respuesta.getStatusLine();

				// The status code is not examined, so an error page is parsed like any other
				// reply. A body that is not JSON throws JSONException, which is caught below as
				// "Error: ...".
				if (respuesta != null) {
					if (estado != null) {

						recibido = respuesta.getEntity().getContent();

						// Aqui guardas el valor recibido en un string para
						// pasarlo a un objeto JSON
						cadenaJson = convertStreamToString(recibido);
						Log.d("POSITION_SERVICE", cadenaJson);

						responseWs = new JSONObject(cadenaJson);
						responseContent = responseWs.optJSONObject("responseContent");
						lastError = responseWs.optString("message");
						Log.i("POSITION_SERVICE", lastError);
						
						// Success needs a non-empty responseContent object. For example,
						// {"responseContent":{}}, a missing value or a value that is not an object
						// all give false. lastError holds the server's message, or an empty string
						// when there is none, even on success.
						if (responseContent != null && responseContent.length()  > 0) {
							result = true;
						}

					} else {
						lastError = "Imposible establecer la conexión con el servidor";
					}
				}
			} catch (UnsupportedEncodingException e) {
				lastError = "Respuesta Incorrecta";
				ex = e;
			} catch (ClientProtocolException e) {
				lastError = "Problemas de conexión";
				ex = e;
			} catch (IOException e) {
				lastError = e.getLocalizedMessage();
				ex = e;
			} catch (Exception e) {
				lastError = "Error: " + e.getLocalizedMessage();
				ex = e;
			} finally{
				// Runs on every path: it closes the response stream, logs any caught exception and
				// shuts down the client's connection manager to release its connections.
				if (recibido != null) {
					try {
						recibido.close();
					} catch (IOException e) {
					}
				}
				if (ex != null) {
					Log.e(this.getClass().getSimpleName(), String.valueOf(ex.getLocalizedMessage()));
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		} else if (PositionService.dataSource == null) {
			Log.e("POSITION_SERVICE", "position service is null");
		} else {
			Log.e("POSITION_SERVICE", "device is null");
		}
		return result;
    }
	
	 /* Convierte el flujo (stream) recibido a un String. */
    private String convertStreamToString(InputStream is) throws IOException {
        // Joins the lines with "\n" after each one, so "a\r\nb" becomes "a\nb\n", and decodes with
        // the default charset. It closes the stream itself and rethrows a read error.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder stb = new StringBuilder();
        String linea = null;

        try {
            while ((linea = reader.readLine()) != null) {
                stb.append(linea + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stb.toString();
    }
	
	@Override
	public void run() {
	    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		boolean result = doInBackground();
		// COMPLETE carries the responseContent object, and ERROR carries the lastError text.
		String event = (result ? COMPLETE : ERROR);

		if (result) {
			fireEvent(new ContextCallBackEvent(event, this, responseContent));
		} else {
			fireEvent(new ContextCallBackEvent(event, this, lastError));
		} 
	}
}
