/*
 * Instrumentation tests that launch the OTP activity, look up its send, sending, validate and
 * resend views by id, and check which sections are visible. setUp runs before each test method and
 * refills every view field from the activity returned by getActivity(). testPreconditions asserts
 * each lookup found a view. testSendLayoutVisibility expects only the send section shown with an
 * empty phone field. testSendSms types a number, clicks send on the UI thread, and then expects
 * only the sending section to be visible.
 */
package com.galtetro.awgp.activities.tests;

import android.test.ActivityInstrumentationTestCase2;
import android.test.UiThreadTest;
import android.test.ViewAsserts;
import android.test.suitebuilder.annotation.MediumTest;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.OTPActivity;

public class OtpActivityTest extends ActivityInstrumentationTestCase2<OTPActivity> {
    private static final String VERIFY_MOBILE = "VERIFY_MOBILE";
    private static final String VALIDATE_OTP = "VALIDATE_OTP";
    private OTPActivity mOtpActivity;
    /**
     * Static, so the view is reachable without a test instance; each setUp call overwrites it with
     * the view from the current activity.
     */
    public static EditText mPhoneNumber;
    public static Spinner mOtpCountryCode;
    public static EditText mOtpValue;
    private Button mSendOtp;
    private Button mOtpVerifyMessage;
    private Button mOtpResend;
    public static Button mOtpValidate;
    private LinearLayout mOtpSendLayout;
    private LinearLayout mOtpValidateLayout;
    private LinearLayout mOtpSending;
    private LinearLayout mOtpResendLayout;

    public TextView mOtpExpire;
    private int mOtpMaxCount;
    private int resendCount = 1;
    private int expCount;
    private String customerSid;
    public TextView mOtpTryLater;

    public OtpActivityTest() {
        super(OTPActivity.class);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // Touch mode must be set before getActivity() launches the activity, or it has no effect
        // on that launch.
        setActivityInitialTouchMode(true);
        // The first call in a test starts the activity, and the view lookups below depend on it.
        mOtpActivity = getActivity();
        mOtpSendLayout = (LinearLayout) mOtpActivity.findViewById(R.id.otp_send_layout);
        mOtpValidateLayout = (LinearLayout) mOtpActivity.findViewById(R.id.otp_validate_layout);
        mOtpSending = (LinearLayout) mOtpActivity.findViewById(R.id.otp_sending);
        mSendOtp = (Button) mOtpActivity.findViewById(R.id.otp_send);
        mOtpVerifyMessage = (Button) mOtpActivity.findViewById(R.id.otp_verify_message);
        mOtpResend = (Button) mOtpActivity.findViewById(R.id.otp_resend);
        mOtpValidate = (Button) mOtpActivity.findViewById(R.id.validate_otp);

        mPhoneNumber = (EditText) mOtpActivity.findViewById(R.id.otp_phone_number);
        mOtpCountryCode = (Spinner) mOtpActivity.findViewById(R.id.country_code_spinner);
        mOtpValue = (EditText) mOtpActivity.findViewById(R.id.otp_value);
        mOtpExpire = (TextView) mOtpActivity.findViewById(R.id.otp_expire);
        mOtpTryLater = (TextView) mOtpActivity.findViewById(R.id.otp_try_later);

    }

    @MediumTest
    public void testPreconditions() {
        assertNotNull("mOtpActivity is null", mOtpActivity);
        assertNotNull("mPhoneNumber is null", mPhoneNumber);
        assertNotNull("mOtpCountryCode is null", mOtpCountryCode);
        assertNotNull("mOtpValue is null", mOtpValue);
        assertNotNull("mSendOtp is null", mSendOtp);
        assertNotNull("mOtpVerifyMessage is null", mOtpVerifyMessage);
        assertNotNull("mOtpResend is null", mOtpResend);
        assertNotNull("mOtpValidate is null", mOtpValidate);
        assertNotNull("mOtpSendLayout is null", mOtpSendLayout);
        assertNotNull("mOtpValidateLayout is null", mOtpValidateLayout);
        assertNotNull("mOtpSending is null", mOtpSending);
        assertNotNull("mOtpResendLayout is null", mOtpResendLayout);
        assertNotNull("mOtpExpire is null", mOtpExpire);
        assertNotNull("mOtpTryLater is null", mOtpTryLater);

    }

    @MediumTest
    public void testSendLayoutVisibility() {
        final View decorView = mOtpActivity.getWindow().getDecorView();
        // Fails unless the send button is inside the window's decor view hierarchy.
        ViewAsserts.assertOnScreen(decorView, mSendOtp);
        assertTrue(mOtpSendLayout.getVisibility() == View.VISIBLE);
        // The send form is the only section expected on first launch; the validate, sending and
        // resend sections start as GONE.
        assertTrue(View.GONE == mOtpValidateLayout.getVisibility());
        assertTrue(View.GONE == mOtpSending.getVisibility());
        assertTrue(View.GONE == mOtpResendLayout.getVisibility());
        // The phone field must start with no text.
        assertEquals("",mPhoneNumber.getText().toString());
        String expectedSendLabel = "Send OTP";
        // Compares against a literal label, so this test depends on the default-locale button
        // string.
        assertEquals(expectedSendLabel, mSendOtp.getText().toString());

    }

    /**
     * The whole method runs on the UI thread, which setText and performClick need because they
     * touch views.
     */
    @UiThreadTest
    public void testSendSms() {
        final View decorView = mOtpActivity.getWindow().getDecorView();
        mPhoneNumber.setText("5550100199");
        // performClick runs the click listener synchronously, so the assertions below see the
        // state right after the handler returns.
        mSendOtp.performClick();

        ViewAsserts.assertOnScreen(decorView, mSendOtp);
        // After a click with a number entered, the send form hides and the sending section shows,
        // while validate and resend stay hidden.
        assertTrue(View.GONE == mOtpSendLayout.getVisibility());
        assertTrue(View.GONE == mOtpValidateLayout.getVisibility());
        assertTrue(mOtpSending.getVisibility() == View.VISIBLE);
        assertTrue(View.GONE == mOtpResendLayout.getVisibility());


    }


}
