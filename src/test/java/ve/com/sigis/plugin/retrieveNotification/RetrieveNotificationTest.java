package ve.com.sigis.plugin.retrieveNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ve.com.sigis.intt.patrullajeinteligente.Bridge;
import ve.com.sigis.intt.patrullajeinteligente.MainActivity;
import ve.com.sigis.plugin.retrieveNotification.core.RetrieveNotificationService;

@RunWith(RobolectricTestRunner.class)
public class RetrieveNotificationTest {

    private final Application application = RuntimeEnvironment.getApplication();

    private void serviceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(application, RetrieveNotificationService.class);
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private void deliver() {
        Intent force = new Intent(application, RetrieveNotificationService.class).putExtra("FORCE", true);
        Robolectric.buildService(RetrieveNotificationService.class, force).create().startCommand(0, 1);
    }

    @Test
    public void startsTheServiceOrForcesADeliveryWhenItRuns() {
        Bridge bridge = new Bridge();
        bridge.exec("RetrieveNotificationPlugin", "retrieve");
        assertFalse(shadowOf(application).getNextStartedService().getBooleanExtra("FORCE", true));
        serviceRunning();
        bridge.exec("RetrieveNotificationPlugin", "retrieve");
        assertTrue(shadowOf(application).getNextStartedService().getBooleanExtra("FORCE", false));
    }

    @Test
    public void deliversToTheCallBackInTheForegroundAndNotifiesInTheBackground() {
        Bridge bridge = new Bridge();
        bridge.exec("RetrieveNotificationPlugin", "retrieve");
        deliver();
        assertTrue(bridge.poll().contains("S11 RetrieveNotificationPlugin1 {}"));

        bridge.controller.pause();
        deliver();
        assertEquals("", bridge.poll());
        Notification notification = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Notificaciones actualizadas", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        shadowOf(application).clearStartedServices();
        bridge.controller.resume();
        assertFalse(shadowOf(application).getNextStartedService().getBooleanExtra("FORCE", true));
        serviceRunning();
        bridge.controller.pause().resume();
        assertTrue(shadowOf(application).getNextStartedService().getBooleanExtra("FORCE", false));
    }

    @Test
    public void stopsItsTimerWhenDestroyed() throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<RetrieveNotificationService> service = Robolectric.buildService(RetrieveNotificationService.class,
                new Intent(application, RetrieveNotificationService.class).putExtra("FORCE", false)).create().startCommand(0, 1);
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> !before.contains(thread) && thread.getName().startsWith("Timer-")).findFirst().get();
        service.destroy();
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void bringsTheDestroyedServiceBackWhenItIsNotRunning() {
        Robolectric.buildService(RetrieveNotificationService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RetrieveNotificationService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());

        serviceRunning();
        Robolectric.buildService(RetrieveNotificationService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(application).getNextStartedService());
    }
}
