/*
 * Tests the push path end to end: a receive broadcast goes to the receiver the manifest registers,
 * the service that receiver starts is run by hand, and the notifications it posts are read back
 * from the shadow NotificationManager. The tests check a notification's text, that tapping it
 * opens MainActivity on the pushed stop, and that each notification keeps its own stop. They also
 * check that pushes with no stop or with an error or deleted type post nothing, and that the token
 * refresh service is registered yet posts and starts nothing. The stub server supplies the routes
 * the opened screen loads.
 */
package com.pelvitro.iu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvitro.iu.activity.MainActivity;
import com.pelvitro.iu.network.GCMInstanceIDService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    @Rule
    public ApiServer server = new ApiServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Delivers the push to the receiver the manifest registers, and runs the service it starts.
     */
    private List<Notification> push(Intent push) {
        // The action, category and package match what a delivered push carries, so the manifest's
        // receiver filter accepts the broadcast.
        app.sendOrderedBroadcast(push.setAction("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName()), null);
        // Idling runs the receiver, which starts the service. Robolectric only records started
        // services, so the next lines take that intent and run the service's handleIntent
        // directly.
        shadowOf(Looper.getMainLooper()).idle();
        final Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        // Returns every notification posted so far in the test, so after a second push the list
        // also holds the first one.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void messageWithAStopPostsANotificationThatOpensItsRoutes() throws Exception {
        // A saved system is needed, or MainActivity finishes at once and forwards to the
        // first-time system choice instead of showing routes.
        Screen.chooseSystem("river", "Riverside Transit", true);

        final List<Notification> notifications = push(new Intent()
                .putExtra("message", "Red Line is 5 minutes from Central Station")
                .putExtra("stop", "103"));

        assertEquals(1, notifications.size());
        assertEquals("Red Line is 5 minutes from Central Station",
                notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        final Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        final RecyclerView routes = main.findViewById(R.id.main_recycler_view);
        final TextView stopName = main.findViewById(R.id.main_stop_name);
        // The route rows and the stop name load asynchronously from the stub server, so the test
        // waits until two rows and a non-empty stop name are both shown.
        ApiServer.waitFor(() -> routes.getChildCount() == 2 && stopName.getText().length() > 0);
        assertEquals(Arrays.asList("Red Line", "Blue Loop"), Screen.texts(routes));
        assertEquals("Central Station", stopName.getText().toString());
    }

    @Test
    public void eachNotificationOpensItsOwnStop() {
        push(new Intent().putExtra("message", "First").putExtra("stop", "103"));
        final List<Notification> notifications = push(new Intent().putExtra("message", "Second").putExtra("stop", "105"));

        assertEquals(2, notifications.size());
        // Matches each notification to its push by its text, so "First" must carry stop 103 and
        // "Second" stop 105 in its tap intent.
        for (Notification notification : notifications) {
            final String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            assertEquals(text.equals("First") ? "103" : "105",
                    shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("extra_gcm_stop_id"));
        }
    }

    @Test
    public void otherPushesPostNoNotification() {
        // An intent with no extras goes straight to the service; the next push returns all
        // notifications, so anything posted here would also fail the isEmpty check.
        Robolectric.buildIntentService(GcmIntentService.class, new Intent()).create().handleIntent();
        assertTrue(push(new Intent().putExtra("message", "No stop")).isEmpty());
        // An error-type message is ignored even though it has both a message and a stop.
        assertTrue(push(new Intent().putExtra("message_type", "send_error").putExtra("message", "x").putExtra("stop", "103")).isEmpty());
        assertTrue(push(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3")).isEmpty());
    }

    @Test
    public void tokenRefreshServiceIsRegisteredAndDoesNothing() {
        final Intent refresh = new Intent("com.google.android.gms.iid.InstanceID").setPackage(app.getPackageName());
        assertEquals(GCMInstanceIDService.class.getName(),
                app.getPackageManager().queryIntentServices(refresh, 0).get(0).serviceInfo.name);

        // Calls onTokenRefresh directly; afterwards no notification may exist and no service may
        // have been started.
        Robolectric.buildService(GCMInstanceIDService.class).create().get().onTokenRefresh();

        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
