package ve.com.sigis.intt.patrullajeinteligente;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity and talks to it as cordova.js does, through the prompt bridge of Cordova's
 * web view: gap_init, then gap: for each exec and gap_poll for what the plugins sent later.
 */
public class Bridge {
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = controller.get();
    public final WebView webView = activity.findViewById(100);
    private final String secret = prompt("", "gap_init:0");
    private int callbackId;

    private String prompt(String message, String defaultValue) {
        JsPromptResult result = new JsPromptResult(answer -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///android_asset/www/index.html", message, defaultValue, result);
        return result.getStringResult();
    }

    /** cordova.exec(service, action, args): the answers the plugin gave at once. */
    public String exec(String service, String action, Object... args) {
        return prompt(new JSONArray(java.util.Arrays.asList(args)).toString(),
                "gap:" + new JSONArray(java.util.Arrays.asList(secret, service, action, service + ++callbackId)));
    }

    /** What the plugins sent to the page since the last call, once the main thread has run. */
    public String poll() {
        shadowOf(Looper.getMainLooper()).idle();
        return prompt("", "gap_poll:" + secret);
    }
}
