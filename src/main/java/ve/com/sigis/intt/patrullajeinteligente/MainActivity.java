package ve.com.sigis.intt.patrullajeinteligente;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * Opens the launch page that config.xml names; Cordova loads the plugins from the same file.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
