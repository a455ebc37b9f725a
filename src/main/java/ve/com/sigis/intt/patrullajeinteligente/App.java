package ve.com.sigis.intt.patrullajeinteligente;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the plugins that read it outside an activity.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
