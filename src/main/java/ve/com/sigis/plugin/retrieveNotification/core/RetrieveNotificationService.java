/*
 * Background service that polls once a minute. Each tick sends an empty JSON result through
 * RetrieveNotificationPlugin.sendPluginResult. When that call returns false, the service posts a
 * local notification that opens MainActivity instead. A start with FORCE false or absent builds a
 * fresh Timer and asks to be sticky, while a start with FORCE true only reports once immediately.
 * onDestroy and onTaskRemoved broadcast to RetrieveNotificationReceiver so the service can be
 * started again.
 */
package ve.com.sigis.plugin.retrieveNotification.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;

import ve.com.sigis.intt.patrullajeinteligente.MainActivity;
import ve.com.sigis.intt.patrullajeinteligente.R;
import ve.com.sigis.plugin.retrieveNotification.init.RetrieveNotificationPlugin;

public class RetrieveNotificationService extends Service {

    public static final String TAG = "RETRIEVE_NOTIFICATION";

    /**
     * Holds at most one Timer, which is replaced on each non-forced start and cancelled in
     * onDestroy.
     */
    private Timer timer;

    /**
     * Class constructor
     */
    public RetrieveNotificationService() {
        Log.i(TAG, "RetrieveNotification service class initialized");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "Binding");
        return null;
    }

    /**
     * @see Service#onCreate()
     */
    @Override
    public void onCreate() {
        Log.i(TAG, "Servicio creado");
    }


    /**
     * @see android.app.Service#onStart(Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startid) {
        Log.i(TAG, "Servicio iniciado");
        initializeVariables();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int startMode;
        // A sticky restart delivers a null intent
        Boolean force = intent != null && intent.getBooleanExtra("FORCE", false);

        // A normal or sticky-restarted start recreates the polling timer and returns START_STICKY.
        // A forced start only reports now, leaves any existing timer running, and returns
        // START_NOT_STICKY.
        if (!force) {
            Log.i(TAG, "Servicio iniciado");
            initializeVariables();
            startMode = START_STICKY;
        } else {
            Log.i(TAG, "Forzando notificaciones");
            getNotificationAndSendResult();
            startMode = START_NOT_STICKY;
        }

        return startMode;
    }

    /**
     * Runs on the timer thread, or on the caller's thread for forced starts. The JSON object is
     * empty, so the result carries no data beyond its arrival.
     */
    private void getNotificationAndSendResult() {
        Context context = getApplicationContext();
        JSONObject jsonObject = new JSONObject();
        if (!RetrieveNotificationPlugin.sendPluginResult(PluginResult.Status.OK, jsonObject)) {

            //Enviar notificacion local informando que existen notificaciones actualizadas
            showNotification(context);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "ondestroy!");
        super.onDestroy();
        // timer is still null if the service is destroyed before any non-forced start has created
        // it.
        if (timer != null) {
            timer.cancel();
        }
        // The action equals RetrieveNotificationReceiver's full class name. That receiver starts
        // the service again if it is not running.
        Intent broadcastIntent = new Intent("ve.com.sigis.plugin.retrieveNotification.core.RetrieveNotificationReceiver");
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i(TAG, "Task removed");
        // Swiping the app away stops the service and sends the same broadcast as onDestroy, so a
        // restart can be requested.
        stopSelf();
        Intent broadcastIntent = new Intent("ve.com.sigis.plugin.retrieveNotification.core.RetrieveNotificationReceiver");
        sendBroadcast(broadcastIntent);
        super.onTaskRemoved(rootIntent);
    }

    private void initializeVariables() {

        TimerTask notificationTask = new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "Timer executed");
                getNotificationAndSendResult();
            }
        };

        // Cancelling the previous timer keeps repeated non-forced starts from stacking several
        // polling loops.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A delay of 0 runs the first check at once, and the period is 1 * 60 * 1000 = 60000 ms.
        // Fixed-rate scheduling runs missed ticks in quick succession after a stall.
        timer.scheduleAtFixedRate(notificationTask, 0, 1 * 60 * 1000);

        Log.i(TAG, "Init variables Retrieve notificationService");
    }


    public static String getAppName(Context context) {
        CharSequence applicationName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        return (String) applicationName;
    }

    private void showNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        Resources res = context.getResources();

        String tag = getAppName(this);
        String packageName = context.getPackageName();
        Intent resultIntent = new Intent(this, MainActivity.class);
        // The id of the drawable named icon becomes the notification id, and the app label becomes
        // the tag. Every call therefore posts under the same tag and id, so a new notification
        // replaces the previous one instead of stacking.
        int id = res.getIdentifier("icon", "drawable", packageName);

        Random rand = new Random();
        // A random request code makes each PendingIntent distinct, rather than having
        // FLAG_UPDATE_CURRENT update one shared intent.
        int randomInt = rand.nextInt();
        PendingIntent pn = PendingIntent.getActivity(this, randomInt, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.icon)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pn)
                        .setContentTitle("Notificaciones actualizadas")
                        .setContentText("Se han actualizado las notificaciones.").setAutoCancel(true);

        // DEFAULT_ALL applies the system default sound, vibration and lights.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        mNotificationManager.notify(tag, id, mBuilder.build());

    }

}
