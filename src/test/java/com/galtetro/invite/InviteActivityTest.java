/*
 * Opens the invite screen from the MediaActivity drawer and checks the SMS and email intents it
 * hands to the system. Each button starts a chooser, and the test unwraps EXTRA_INTENT to inspect
 * the intent inside: an SMS to send, then an HTML email.
 */
package com.galtetro.invite;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.MediaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    @Test
    public void drawerInviteSendsTheSmsAndTheEmailThroughTheSystem() throws Exception {
        TestSupport.signIn("asha@example.com");
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ((NavigationView) media.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.invite_menu, 0);
        // The drawer's invite item starts InviteActivity; its intent is reused to build that
        // screen.
        Intent invite = shadowOf(media).getNextStartedActivity();
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class, invite).setup().get();

        screen.findViewById(R.id.login_invite_sms).performClick();
        // The started intent is a chooser; the SMS intent sits in its EXTRA_INTENT.
        Intent sms = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        // The body must include the part before the at sign of the signed-in address.
        assertTrue(sms.getStringExtra("sms_body").contains("asha"));

        screen.findViewById(R.id.login_invite_email).performClick();
        Intent email = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("text/html", email.getType());
        assertEquals(screen.getString(R.string.INVITATION_AWGP), email.getStringExtra(Intent.EXTRA_SUBJECT));
        String html = email.getStringExtra(Intent.EXTRA_HTML_TEXT);
        // The HTML shows that same name in bold and carries a link path containing /invusr/.
        assertTrue(html, html.contains("<b>asha</b>") && html.contains("/invusr/"));
    }
}
