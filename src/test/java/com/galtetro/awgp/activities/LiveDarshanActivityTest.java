/*
 * Exercises the live darshan web screen: the links in its bundled page, the drawer items that
 * reopen it on other pages, and its offline behaviour. The start, page and follow helpers build
 * the screen, find its WebView, and drive its WebViewClient directly, as a tap on a link would.
 * The tests then read the started intent from the activity's shadow.
 */
package com.galtetro.awgp.activities;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveDarshanActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test begins with the backend up and a user signed in, because the drawer route
        // through the splash screen opens the feeds home.
        TestSupport.backend();
        TestSupport.signIn("darshan@example.com");
    }

    /**
     * setup() takes the screen through create, start and resume, so the WebView has its client and
     * first URL by the time this returns.
     */
    private static LiveDarshanActivity start(Intent intent) {
        return Robolectric.buildActivity(LiveDarshanActivity.class, intent).setup().get();
    }

    private static WebView page(LiveDarshanActivity activity) {
        return (WebView) activity.findViewById(R.id.mediaWebView);
    }

    /** The intent that following this link starts, as a tap on it in the page does. */
    private static Intent follow(LiveDarshanActivity activity, String url) {
        // The client is called by hand because Robolectric's WebView does not load pages or follow
        // links on its own.
        WebViewClient client = shadowOf(page(activity)).getWebViewClient();
        client.shouldOverrideUrlLoading(page(activity), url);
        // Null when the client started nothing, as when a link is loaded inside the same WebView.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void liveDarshanPageSendsItsLinksToMailPhoneAndBrowser() throws Exception {
        // Reaches the screen the way a user does: splash screen, then feeds home, then the drawer
        // item.
        LiveDarshanActivity activity = start(MediaActivityTest.fromDrawer(R.id.sk_live_menu));
        assertEquals("file:///android_asset/livedarshan/live_darshan.html", shadowOf(page(activity)).getLastLoadedUrl());

        List<String> links = new ArrayList<>();
        // Collects every double-quoted href from the bundled asset; links written any other way
        // would not be counted.
        try (InputStream in = activity.getAssets().open("livedarshan/live_darshan.html")) {
            Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (href.find()) {
                links.add(href.group(1));
            }
        }
        // The bundled page must hold exactly four links, so adding or removing one changes this
        // count.
        assertEquals(4, links.size());
        for (String link : links) {
            Intent next = follow(activity, link);
            // A mailto link must open a chooser wrapping a send intent that carries the portal
            // address and the subject; a tel link must open the dialler with the same uri.
            if (link.startsWith("mailto:")) {
                Intent mail = next.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_CHOOSER, next.getAction());
                assertEquals(Intent.ACTION_SEND, mail.getAction());
                assertEquals("darshan@portal.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
                assertEquals("Live Darshan", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            } else if (link.startsWith("tel:")) {
                assertEquals(Intent.ACTION_DIAL, next.getAction());
                assertEquals(link, next.getDataString());
            } else {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals(link, next.getDataString());
            }
        }
    }

    @Test
    public void drawerPagesLoadInTheScreen() {
        LiveDarshanActivity live = start(new Intent());
        NavigationView nav = (NavigationView) live.findViewById(R.id.nav_view);
        // The items and urls arrays are paired by index, so they must keep the same length and
        // order.
        int[] items = {R.id.shivir_menu, R.id.social_initiatives_menu, R.id.spiritual_wisdom_menu};
        int[] urls = {R.string.shivr_menu_url, R.string.social_initiatives_url, R.string.spiritual_wisdom_url};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            // Each drawer item starts a new live darshan screen, and its loaded URL must equal the
            // matching string resource.
            LiveDarshanActivity named = start(shadowOf(live).getNextStartedActivity());
            assertEquals(live.getString(urls[i]), shadowOf(page(named)).getLastLoadedUrl());
        }
    }

    @Test
    public void offlineTheBundledPageShowsRetryWhileNamedPagesStillLoad() {
        // Marks the network as down for the rest of this test, so both screens below see it
        // offline.
        MediaActivityTest.offline();
        LiveDarshanActivity bundled = start(new Intent());
        MediaActivityTest.load(page(bundled));
        assertEquals(View.VISIBLE, bundled.findViewById(R.id.noInternetLayout).getVisibility());
        assertEquals(View.GONE, page(bundled).getVisibility());

        // A URL passed in the shivrURL extra makes this a named page, which is expected to load
        // even while offline.
        Intent shivir = new Intent().putExtra("shivrURL", bundled.getString(R.string.shivr_menu_url));
        LiveDarshanActivity named = start(shivir);
        MediaActivityTest.load(page(named));
        assertEquals(View.GONE, named.findViewById(R.id.noInternetLayout).getVisibility());
        // A foreign link starts no activity and is loaded into the same WebView instead.
        assertEquals(null, follow(named, "https://other.example/page"));
        assertEquals("https://other.example/page", shadowOf(page(named)).getLastLoadedUrl());
    }
}
