/*
 * Feeds a push message into MyGcmListenerService and checks both ways it reaches the user. With
 * the app in the background, a notification with the feed summary is posted, and its content
 * intent opens SplashScreenActivity, which hands the push on to FeedsActivity as pushBundle. With
 * FeedsActivity on screen, the same push makes its new_feed banner visible instead. push builds
 * the receive intent and runs one start of the service.
 */
package com.galtetro.awgp.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.FeedsActivity;
import com.galtetro.awgp.activities.SplashScreenActivity;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.google.android.gms.gcm.GcmListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    /**
     * A JSON array with one feed; its summary is what the notification must show and its sid what
     * pushBundle must contain.
     */
    private static final String FEED = "[{\"sid\":\"F1\",\"tagline\":\"Yug Nirman\",\"summary\":\"Gayatri Jayanti at the ashram\",\"feedType\":\"T\"}]";

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /** The push as the host delivers it to the service. */
    private static void push(String channelSid) {
        Intent intent = new Intent(GcmListenerService.ACTION_RECEIVE);
        // The sender is the topic named after the channel sid.
        intent.putExtra("from", "/topics/" + channelSid);
        intent.putExtra("message", FEED);
        intent.putExtra("category", "FEEDS");
        // create followed by startCommand with flags 0 and startId 1 delivers the intent once.
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushInTheBackgroundShowsANotificationThatOpensTheApp() throws Exception {
        TestSupport.signIn("push.user@example.com");
        // With gForeground false the test expects a notification rather than the in-app banner.
        BaseActivity.gForeground = false;
        push("S1001");
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        TestSupport.idleMainUntil(() -> notifications.size() > 0, 10000);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Gayatri Jayanti at the ashram", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent returns the intent wrapped in the notification's pending intent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, open).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(FeedsActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getStringExtra("pushBundle").contains("F1"));
    }

    @Test
    public void pushInFrontShowsTheNewFeedBannerOnTheHomeList() throws Exception {
        TestSupport.signIn("push.user@example.com");
        FeedsActivity feeds = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        // Waits for the activity's startup requests to finish before the banner is captured and
        // the push sent.
        TestSupport.idleMainUntil(() -> TestSupport.pendingRequests() == 0, 10000);
        View banner = feeds.findViewById(R.id.new_feed);
        push("S1001");
        TestSupport.idleMainUntil(() -> banner.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
