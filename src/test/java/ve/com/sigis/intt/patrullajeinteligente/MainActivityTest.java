/*
 * Boots MainActivity through Bridge and checks three things: the launch page loaded, App captured
 * the application context, and an exec call reaches a plugin.
 */
package ve.com.sigis.intt.patrullajeinteligente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndReachesThePluginsThroughTheBridge() {
        Bridge bridge = new Bridge();
        assertEquals("file:///android_asset/www/index.html", shadowOf(bridge.webView).getLastLoadedUrl());
        assertEquals(bridge.activity.getApplicationContext(), App.getContext());
        // "cell" is not an action locationPlugin accepts. An "Invalid action" answer therefore
        // shows the call crossed the bridge and reached the plugin.
        String answer = bridge.exec("locationPlugin", "cell");
        assertTrue(answer, answer.contains("Invalid action"));
    }
}
