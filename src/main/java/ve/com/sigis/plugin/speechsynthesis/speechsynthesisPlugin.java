package ve.com.sigis.plugin.speechsynthesis;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class speechsynthesisPlugin extends CordovaPlugin {

	// logging tag
	public static final String TAG = "SpeechsynthesisPlugin";

	// javascript action to trigger speech
	public static final String SPEAK_ACTION = "speak";

	private TextToSpeech tts = null; // storage for text to speech engine

	/**
	 * Kept in a field so the init listener reads the locale set by the latest call.
	 */
	private Locale lang = new Locale("en", "US");

	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) throws JSONException {

		Log.d(TAG, "execute");
		boolean result = false;

		if (action.equals(SPEAK_ACTION)) {
			// The first argument is a JSON string that speak() parses again; an empty args array
			// makes get(0) throw JSONException.
			final String txtSpeak = args.get(0).toString();
			speak(txtSpeak, callbackContext);
			result = true;
		} else {
			Log.d(TAG, "no actions define");
		}
		return result;
	}

	/**
	 * Speech a text. First initialize engine then output passed text.
	 * 
	 * @param params
	 */
	private void speak(final String params, final CallbackContext callbackContext) {

		if (params != null && params.length() > 0) {

			// try catch execution
			try {
				JSONObject paramsJson = new JSONObject(params);				
				Log.v(TAG, "params=" + paramsJson.toString());
				String language = paramsJson.optString("language", null);
				String country = paramsJson.optString("contry", null);
				final String textToSpeech=paramsJson.optString("textToSpeech");
				if(language != null && country != null){
					lang = new Locale(language, country);
				}
				
				// stop previous tts engine
				stop();

				// initialize listener
				final TextToSpeech.OnInitListener engineListener = new TextToSpeech.OnInitListener() {
					// Runs later, once the engine finishes starting; the text is spoken here, not
					// in speak().
					public void onInit(final int status) {
						// init with success; set language and speak
						if (status != TextToSpeech.ERROR) {
							tts.setLanguage(lang);
							// QUEUE_FLUSH drops anything still queued on this engine.
							tts.speak(textToSpeech,TextToSpeech.QUEUE_FLUSH, null);
							// if all was ok, finalize callback
							callbackContext
									.success("Speechsynthesis Plugin register");
						} else {
							// tts initialize error
							callbackContext
									.error(" TextToSpeech onInit error");
						}
					}
				};

				// create instance of tts
				tts = new TextToSpeech(cordova.getActivity(), engineListener);

			} catch (Exception e) {
				// Parse failures and engine creation errors both end here and reach the caller
				// through error().
				Log.e(TAG, e.getLocalizedMessage());
				callbackContext.error("params parser exception. "
						+ e.getMessage());
			}

		} else {
			callbackContext.error("Expected one non-empty string argument.");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stop();
	}

	/**
	 * Stop tts engine
	 */
	private void stop() {
		// tts is null before the first speak(); after that the old engine is shut down so only one
		// is kept.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
	}

	/**
	 * Creating javascript call to javascript callback
	 * 
	 * @param callback
	 *            {string} is the function name to be invoked from javascript
	 * @param params
	 *            {JSONObject} is the json object parameter of function
	 *            invokation
	 */
	public void callJavascriptCallback(final String callback,
			final JSONObject params) {
		if (this.webView != null) {
			// Example: callback "onDone" with {"ok":1} gives javascript:onDone({"ok":1}).
			final String callbackJS = "javascript:" + callback + "("
					+ params.toString() + ")";
			Log.v(TAG, "sendJavascript: " + callbackJS);
			this.webView.sendJavascript(callbackJS);
		}
	}
}
