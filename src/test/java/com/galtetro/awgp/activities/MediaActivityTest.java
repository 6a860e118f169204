/*
 * Tests the media web screen online and offline, and holds helpers that the other screen tests
 * share. fromDrawer goes from the splash screen to the feeds home, picks a drawer item and returns
 * the intent it started, without starting it. load fires the WebView client's page-start and
 * page-finish callbacks by hand, since visibility is only decided there. offline reports the
 * mobile network as disconnected, so screens built after it take their no-internet path.
 */
package com.galtetro.awgp.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.signIn("media@example.com");
    }

    /** From the app's start (signed in): the launcher's next screen, then the drawer item. */
    static Intent fromDrawer(int itemId) {
        // The splash screen's next intent is reused to build the home screen, so the home screen
        // receives whatever extras the splash screen set.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        Activity feeds = Robolectric.buildActivity(FeedsActivity.class, home).setup().get();
        NavigationView nav = (NavigationView) feeds.findViewById(R.id.nav_view);
        // Selecting the item runs the drawer's handler; only the intent it starts is returned, and
        // the caller builds the target activity from it.
        nav.getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(feeds).getNextStartedActivity();
    }

    @Test
    public void mediaShowsTheBundledPageAndOfflineTheRetry() {
        Intent media = fromDrawer(R.id.sk_media_menu);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, media).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.mediaWebView);
        assertEquals("file:///android_asset/index.html", shadowOf(page).getLastLoadedUrl());
        // Visibility of the page and of the retry layout is checked only after load, because it is
        // set in the client callbacks.
        load(page);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noInternetLayout).getVisibility());

        offline();
        // A second screen is built from the same intent after going offline, because the first has
        // already decided its layout.
        MediaActivity again = Robolectric.buildActivity(MediaActivity.class, media).setup().get();
        WebView offlinePage = (WebView) again.findViewById(R.id.mediaWebView);
        load(offlinePage);
        assertEquals(View.GONE, offlinePage.getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.noInternetLayout).getVisibility());
        again.findViewById(R.id.retryButton).performClick();
        // The retry button must restart the media screen itself.
        assertEquals(MediaActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The WebView's page start and finish calls, as it makes them on loading. */
    static void load(WebView page) {
        // Both callbacks receive the last URL the WebView was asked to load, and onPageStarted
        // gets no favicon.
        String url = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Registers a disconnected mobile network in the shadow connectivity manager; every test
        // that calls this then expects the offline layout.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }
}
