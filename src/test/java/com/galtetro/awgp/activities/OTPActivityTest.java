package com.galtetro.awgp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.helper.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.Map;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OTPActivityTest {

    private BackendServer backend;
    private OTPActivity otp;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    private void click(int id) throws InterruptedException {
        otp.findViewById(id).performClick();
        TestSupport.idleMainUntil(() -> TestSupport.pendingRequests() == 0, 10000);
    }

    private void type(int id, String text) {
        ((EditText) otp.findViewById(id)).setText(text);
    }

    private String toast(int id) throws InterruptedException {
        click(id);
        return ShadowToast.getTextOfLatestToast();
    }

    private int visibility(int id) {
        return otp.findViewById(id).getVisibility();
    }

    /** Sends the number and lets the code's countdown run out, which shows the code field. */
    private void send(String phone) throws InterruptedException {
        type(R.id.otp_phone_number, phone);
        click(R.id.otp_send);
        assertEquals(View.VISIBLE, visibility(R.id.otp_sending));
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, visibility(R.id.otp_validate_layout));
    }

    @Test
    public void newUserVerifiesTheNumberThenSeesTheIntroSlides() throws Exception {
        Intent next = TestSupport.googleSignIn("otp.user@example.com");
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<OTPActivity> controller = Robolectric.buildActivity(OTPActivity.class, next).setup();
        otp = controller.get();
        ShadowLooper.idleMainLooper();
        Map<String, Object> customer = backend.customerByEmail("otp.user@example.com");

        // A number that is not ten digits is refused; nothing is sent.
        type(R.id.otp_phone_number, "98765");
        assertEquals(otp.getString(R.string.PHONE_NUMBER_REQUIRED), toast(R.id.otp_send));
        assertEquals(View.VISIBLE, visibility(R.id.otp_send_layout));

        send("9876543210");
        String firstCode = (String) customer.get("otp");
        // A wrong code is refused with the service's message.
        type(R.id.otp_value, "x" + firstCode);
        assertEquals("Invalid OTP", toast(R.id.validate_otp));

        // Resend: the send button again, then a new code to the same number.
        click(R.id.otp_resend);
        assertEquals(View.VISIBLE, visibility(R.id.otp_send_layout));
        assertEquals(otp.getString(R.string.btn_resend_otp), ((android.widget.Button) otp.findViewById(R.id.otp_send)).getText().toString());
        send("9876543210");
        type(R.id.otp_value, (String) customer.get("otp"));
        click(R.id.validate_otp);

        assertEquals(GreetingActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Boolean.TRUE, customer.get("isMobileVerified"));
        assertEquals("+919876543210", customer.get("phone"));
        // The session flags stay set once the screen is gone.
        controller.pause().stop().destroy();
        assertEquals("true", PreferencesUtils.getSharedPreferenceValue("Basic_Info", "login"));
        assertEquals("true", PreferencesUtils.getSharedPreferenceValue("OTP", "OTP_VERIFY"));
        assertEquals("true", PreferencesUtils.getSharedPreferenceValue("UTILS", "FIRST_TIME"));
    }

    @Test
    public void resendAfterARefusedNumberAsksTheServiceAgain() throws Exception {
        Intent next = TestSupport.googleSignIn("otp.dash@example.com");
        otp = Robolectric.buildActivity(OTPActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        // Ten characters with a dash: the screen sends it, the service refuses it, no code is kept.
        type(R.id.otp_phone_number, "98765-4321");
        assertEquals("Invalid mobile number", toast(R.id.otp_send));
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, visibility(R.id.otp_validate_layout));

        // Resend with the same number: with no code kept it is sent afresh, and the answer comes back.
        click(R.id.otp_resend);
        ShadowToast.reset();
        assertEquals("Invalid mobile number", toast(R.id.otp_send));
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, visibility(R.id.otp_validate_layout));
    }
}
