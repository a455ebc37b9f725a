package ve.com.sigis.plugin.servicioLlamada.http;

import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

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

import ve.com.sigis.plugin.servicioLlamada.core.CallService;
import ve.com.sigis.plugin.servicioLlamada.domain.Device;

/**
 * <p>
 * tarea as&iacute;ncrona que se encarga de registrar en el servidor la
 * llamada entrante recibida por el equipo.<br/>
 * </p>
 * 
 */
public class RegisterCallTask extends ContextEventHandlerAdapter implements Runnable {
	public static final String COMPLETE = "complete";
	public static final String ERROR = "error";
	
	private String lastError = null;
	private JSONObject responseWs = null;
	private JSONObject responseContent = null;

	/** Telefono entrante **/
	private String incomingPhone;

	/**
	 * <p>
	 * Recibe y almacena el telefono entrante <code>incomingPhone</code> y adem&aacute;s establece
	 * las clases que desean ser notificadas.
	 * 
	 * @param incomingPhone Numero entrante
	 * @param contextCallBack
	 */
	public RegisterCallTask(String incomingPhone,
			ContextCallBack contextCallBack) {
		this.on(COMPLETE, contextCallBack);
		this.on(ERROR, contextCallBack);
		this.incomingPhone = incomingPhone;
	}

	/**
	 * Metodo que invoca la tarea.
	 */
	public void execute() {
		Thread thread = new Thread(this);
		thread.start(); 

	}

	/**
	 * M&eacute;todo que ejecuta la tarea, se encarga de enviar al servidor el
	 * registro de la llamada entrante.
	 * 
	 * @return Verdadero o falso, permite saber si la operaci&oacute;n sobre el
	 *         servidor tuvo &eacute;xito o fracas&oacute;.
	 */
	protected Boolean doInBackground() {
		Boolean response = false;
		InputStream is = null;
		Exception ex = null;
		if(CallService.dataSource != null && CallService.dataSource.getDevice() != null) {
			Device device = CallService.dataSource.getDevice();
			String restRegistroURL = System.getProperty("restRegistro.url", "https://ws.service.example/index.php/site/restRegistro");
			HttpPost httpPost = null;
			HttpClient httpClient = null;
			HttpResponse httpResponse;
			httpPost = new HttpPost(restRegistroURL);
			httpClient = new DefaultHttpClient();
			List<NameValuePair> nameValuePairs;
			try {
				JSONObject json = new JSONObject();
				try {
					json.put("app_ver", device.getAppVer());
					json.put("num_tel_origen", incomingPhone);
					json.put("num_tel_lla", device.getTelEqu());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "registrarLlamadaServicioCuadrante"));
				nameValuePairs.add(new BasicNameValuePair("arguments", json
						.toString()));

				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				httpResponse = httpClient.execute(httpPost);
				final StatusLine statusLine = httpResponse.getStatusLine();
				if (httpResponse != null) {
					// comprobamos el estado del response
					if (statusLine == null) {
						lastError = "Imposible establecer la conexi\u00f3n con el servidor";
					} else {
						// Obtenemos la respuesta del servidor con el formato
						// especificado, en este caso Json
						is = httpResponse.getEntity().getContent();
						String cadenaJson = convertStreamToString(is);
						Log.d("SERVICIO", cadenaJson);
						responseWs = new JSONObject(cadenaJson);
						responseContent = responseWs
								.optJSONObject("responseContent");
						lastError = responseWs.optString("message");
						Log.i("SERVICIO", lastError);
						if ((responseContent != null)
								&& (responseContent.length() > 0))
							response = true;

					}
				}

			} catch (UnsupportedEncodingException e) {
				ex = e;
				lastError = "Respuesta Incorrecta";
			} catch (ClientProtocolException e) {
				ex = e;
				lastError = "Problemas de conexi\u00f3n";
			} catch (IOException e) {
				ex = e;
				lastError = ex.getLocalizedMessage();

			} catch (Exception ext) {
				ex = ext;
				lastError = "Error: " + ex.getLocalizedMessage();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {

					}
				}
				if (ex != null) {
					Log.e(getClass().getSimpleName(), String.valueOf(ex.getLocalizedMessage()));
				}
				httpClient.getConnectionManager().shutdown();

			}
		} else {
			if(CallService.dataSource == null)
				Log.e("SERVICIO", "call service is null");
			else
				Log.e("SERVICIO", "device is null");
		}

		return response;
	}

	/**
	 * M&eacute;todo que se encarga de convertir un inputSream en un String
	 * 
	 * @param is
	 * @return
	 */
	private String convertStreamToString(InputStream is) throws IOException {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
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
		return sb.toString();
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		boolean result = doInBackground();
		String event = "";
		if (result) {
			event = COMPLETE;
		} else {
			event = ERROR;
		}

		if (result) {

			fireEvent(new ContextCallBackEvent(event, this, responseContent));
		} else {
			fireEvent(new ContextCallBackEvent(event, this, lastError));
		}

	}

}
