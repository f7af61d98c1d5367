/*
 * Exercises FwFirebaseMessagingService by handing it RemoteMessage data directly: with a channel
 * and a notification id it must post exactly one notification, and without them none. setUp signs
 * a user in on the local StubServer so that push statistics can be recorded against that account.
 * The first test then replays the notification's click through FwNotificationClickedReceiver,
 * checks the MainActivity intent it starts, and waits until the server holds two push events.
 * waitFor is what lets that background work finish, by idling the main looper between short
 * sleeps.
 */
package com.dordezo.dnsfirewall.repository.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider;
import com.dordezo.dnsfirewall.ui.mainactivity.AppHost;
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import app.di.SdkInitializer;
import stubs.server.StubServer;

/**
 * A push message handed to the FCM service shows a notification; its click goes through
 * FwNotificationClickedReceiver to MainActivity with the banner, and the push statistics (received,
 * opened) reach the account API.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The account whose server-side state holds the push events counted in the first test.
     */
    private static final String LOGIN = "push@example.com";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        server = AppHost.startBackEnd(app);
        SdkInitializer.init(app, new KSDefaultStringProvider());
        // Clears any auth that a previous test left in the SDK singleton, so the sign-in below
        // starts from a signed-out facade.
        KSFacade.getInstance().getRequestTransport().clearAuthData();
        server.addUser(LOGIN, "Secret-123");
        // The SDK's blocking call waits for a callback the main looper delivers, so it runs off it.
        Future<?> signIn = Executors.newSingleThreadExecutor().submit(() -> {
            KSFacade.getInstance().getAuthorizer().authorizeWithLogin(LOGIN, "Secret-123");
            return null;
        });
        // isDone is polled while the looper is idled; get then rethrows any exception from the
        // sign-in thread.
        waitFor(signIn::isDone);
        signIn.get();
    }

    /**
     * Gives up quietly after 200 rounds of about 50 ms, some 10 seconds; callers follow with their
     * own assertion, and that is what fails on a timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pushShowsANotificationWhoseClickOpensTheBanner() throws Exception {
        FwFirebaseMessagingService service = Robolectric.buildService(FwFirebaseMessagingService.class).create().get();
        // Only data keys are set, with no notification payload, so the service builds the
        // notification from these values.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Sale")
                .addData("body", "Half price today")
                .addData("channel", "1")
                .addData("notification_id", "42")
                .addData("sales_banner_url", "http://127.0.0.1/banner")
                .build());

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // getSavedIntent takes the intent out of the notification's PendingIntent, and it is
        // handed to the receiver directly rather than through the system.
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        new FwNotificationClickedReceiver().onReceive(app, click);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The banner URL from the push data must survive both hops, from the push into the
        // notification and from the receiver into this extra.
        assertEquals("http://127.0.0.1/banner", opened.getStringExtra("INTENT_NOTIFICATION_BANNER_URL"));

        // Two events are expected, received and opened, and they reach the server asynchronously;
        // the size is checked again after the wait because waitFor itself does not fail.
        waitFor(() -> ((List<?>) server.userState(LOGIN).get("push_events")).size() >= 2);
        assertEquals(2, ((List<?>) server.userState(LOGIN).get("push_events")).size());
    }

    /** A payload without its channel and id is dropped: no notification, and the service goes on. */
    @Test
    public void pushWithoutIdsShowsNothing() {
        FwFirebaseMessagingService service = Robolectric.buildService(FwFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Sale")
                .addData("body", "Half price today")
                .build());

        // Nothing is posted, and reaching this line shows that onMessageReceived returned without
        // throwing.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }
}
