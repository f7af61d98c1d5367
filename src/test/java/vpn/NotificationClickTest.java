/*
 * Creates VPNUService with Robolectric, asks it to build its notification, and sends the
 * notification's content Intent as a broadcast, the way a tap would fire it. Once the main looper
 * is drained, the app's receiver must have started MainActivity.
 */
package vpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.VPNUService;
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tap on the VPN service's notification reaches the app's receiver, which opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class NotificationClickTest {

    @Test
    public void tappingTheVpnNotificationOpensTheApp() {
        Application app = ApplicationProvider.getApplicationContext();
        VPNUService service = Robolectric.buildService(VPNUService.class).create().get();
        Notification notification = service.buildNotification(app.getSystemService(NotificationManager.class));

        // getSavedIntent takes the Intent out of the PendingIntent, and sendBroadcast delivers it
        // to whichever receiver it names.
        app.sendBroadcast(shadowOf(notification.contentIntent).getSavedIntent());
        // Broadcasts are delivered on the main looper, so it has to be drained before the started
        // activity is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // If nothing was started this is null, and the next line fails with a
        // NullPointerException.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
