/*
 * Verifies the user's phone number with a one-time password, then signs the user in. The user
 * picks a country code and enters a 10-digit number, and the send button posts an OtpDTO through
 * VolleyLoader. Each reply comes back through processResponse, routed by the key given to
 * AsyncCommon. A successful send reply is stored in shared preferences under the customer sid, and
 * both validation and resend rebuild their requests from that stored JSON. A countdown on the
 * UI-thread Handler switches to the validate layout. A successful validation updates the local
 * contacts database, requests the default channels, sets the login flags and opens the next
 * screen.
 */
package com.galtetro.awgp.activities;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.adaptors.CountryCodeAdapter;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Contact;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.AWGPContactsHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IAWGPContactsHandler;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.CommonResponseRes;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.dto.OtpDTO;
import com.galtetro.awgp.gcm.GcmUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.helper.UserSubscriprion;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class OTPActivity extends BaseActivity implements View.OnClickListener, ICallBack, AdapterView.OnItemSelectedListener {
    private static final String SUBSCRIBE = "SUBSCRIBE";
    /**
     * Static, so every new instance's onCreate replaces the views held here.
     */
    public static EditText mOtpValue;
    public static Button mOtpValidate;
    public static EditText mPhoneNumber;
    private static final String TAG = OTPActivity.class.getSimpleName();
    /**
     * These keys are handed to AsyncCommon and come back as the key argument of processResponse,
     * which uses them to pick the response handler.
     */
    private static final String VALIDATE_OTP = "VALIDATE_OTP";
    private static final String VERIFY_MOBILE = "VERIFY_MOBILE";
    private static final String USER_SUBSCRIPTION = "USER_SUBSCRIPTION";
    /**
     * Holds the chosen spinner entry, such as "(IN) +91", and is set only in onItemSelected;
     * onClick splits it on the space and needs it to be non-null.
     */
    private static String selectedValue;
    public static Spinner mOtpCountryCode;

    public static LinearLayout mOtpValidateLayout;
    public TextView mOtpExpire;
    public TextView mOtpTryLater;
    public static LinearLayout mOtpSending;
    private Button mSendOtp;
    private String customerSid;
    /**
     * Starting value of the countdown, parsed from the expiry TextView's initial layout text;
     * updateCounter resets expCount to it when a countdown finishes.
     */
    private int mOtpMaxCount;
    private Bundle savedInstanceState;
    /**
     * Starts at 1 and is incremented before the check in onClick: the first resend click makes it
     * 2, which passes and hides the resend button; a later click makes it 3 and fails.
     */
    private int resendCount = 1;
    /**
     * Created during field initialisation with no Looper argument, so it posts to the thread that
     * builds the activity, the UI thread, where the countdown touches views.
     */
    public Handler mOtpCountHandler = new Handler();
    /**
     * Number entered for the last send, without the country code; the resend endpoint is used only
     * if the same number is entered again.
     */
    private String phoneNumberTemp;
    /**
     * Set only by the resend button; once true, later sends with the same number go through
     * resendOtp.
     */
    private boolean isResend;
    /**
     * Incremented on each validation error reply and reset to 0 by resendOtp; a resend is used
     * only while it is at most 3.
     */
    private int validationCount;
    private String[] requiredAppPermissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS
    };
    private Button mOtpResend;
    private LinearLayout mOtpResendLayout;
    private LinearLayout mOtpSendLayout;

    private EnumConstants.OtpStatus otpStatus = EnumConstants.OtpStatus.SEND;
    /**
     * Parallel to countryFlags and indexed by spinner position; each entry must keep one space
     * before the dial code, because onClick splits on it.
     */
    private String[] countryCodes = {"(IN) +91", "(US) +1", "(GB) +44", "(AU) +61", "(NZ) +64", "(ZA) +27",};
    private int[] countryFlags = {R.drawable.india, R.drawable.usa, R.drawable.united_kingdom, R.drawable.australia, R.drawable.new_zealand, R.drawable.south_africa};
    private Button mOtpVerifyMessage;
    /**
     * Seconds left in the current countdown, decremented once per run of updateCounter.
     */
    private int expCount;

    /**
     * Both handles come from the singleton helper and are passed to AWGPContactsHandler in
     * updateCustomerMobileVerify.
     */
    private SQLiteDatabase sqLiteReadDatabase;
    private SQLiteDatabase sqLiteWriteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        mPhoneNumber = (EditText) findViewById(R.id.otp_phone_number);
        mPhoneNumber.requestFocus();
        mOtpCountryCode = (Spinner) findViewById(R.id.country_code_spinner);
        mOtpValue = (EditText) findViewById(R.id.otp_value);
        mSendOtp = (Button) findViewById(R.id.otp_send);
        mOtpValidate = (Button) findViewById(R.id.validate_otp);
        mSendOtp.setOnClickListener(this);
        mOtpValidate.setOnClickListener(this);
        mOtpResend = (Button) findViewById(R.id.otp_resend);
        mOtpResend.setOnClickListener(this);

        AWGPSqliteHelper avSqliteHelper = AWGPSqliteHelper.getInstance(this);
        sqLiteReadDatabase = avSqliteHelper.getReadableDatabase();
        sqLiteWriteDatabase = avSqliteHelper.getWritableDatabase();

        mOtpTryLater = (TextView) findViewById(R.id.otp_try_later);
        mOtpSendLayout = (LinearLayout) findViewById(R.id.otp_send_layout);
        mOtpValidateLayout = (LinearLayout) findViewById(R.id.otp_validate_layout);
        mOtpSending = (LinearLayout) findViewById(R.id.otp_sending);
        mOtpExpire = (TextView) findViewById(R.id.otp_expire);
        // The layout text must be an integer, or Integer.valueOf throws here; if the layout shows
        // "30", the countdown starts from 30.
        mOtpMaxCount = expCount = Integer.valueOf(mOtpExpire.getText().toString());
        mOtpVerifyMessage = (Button) findViewById(R.id.otp_verify_message);
        mOtpVerifyMessage.setOnClickListener(this);
        // 14 is the request code passed with the permissions above.
        checkAppPermissions(R.string.str_msg_apppermission_rationale_otpact, 14, requiredAppPermissions);
        mOtpCountryCode.setOnItemSelectedListener(this);
        if (savedInstanceState != null) {
            // The bundle is kept so onStart, which runs after onCreate, can restore otpStatus.
            this.savedInstanceState = savedInstanceState;
        }
        getCountryCode();


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the adapter being built from this same countryCodes array, so the position
        // matches.
        selectedValue = countryCodes[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void getCountryCode() {
        CountryCodeAdapter customAdapter = new CountryCodeAdapter(getApplicationContext(), countryFlags, countryCodes);
        mOtpCountryCode.setAdapter(customAdapter);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (savedInstanceState != null) {
            String status = savedInstanceState.getString("OTP_STATUS");
            if (!CommonUtils.isEmpty(status)) {
                // The saved string must match an OtpStatus constant name, or valueOf throws.
                otpStatus = EnumConstants.OtpStatus.valueOf(status);
                showCorrespondingLayout(otpStatus);
            }
        }

    }

    /**
     * Only shows a toast naming the state; no layout visibility is changed here.
     */
    private void showCorrespondingLayout(EnumConstants.OtpStatus otpStatus) {
        switch (otpStatus) {
            case SEND:
                Toast.makeText(this, "send", Toast.LENGTH_SHORT).show();
                break;
            case RESEND:
                Toast.makeText(this, "resend", Toast.LENGTH_SHORT).show();
                break;
            case VALIDATE:
                Toast.makeText(this, "validate", Toast.LENGTH_SHORT).show();
                break;
            case SENDING:
                Toast.makeText(this, "sending", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("OTP_STATUS", otpStatus.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Runs for every click, including validate and resend: "(US) +1" splits into "(US)" and
        // "+1", and "+1" becomes countryCode.
        String[] code = selectedValue.trim().split(" ");
        String countryCode = code[1];
        String phoneNumber;

        phoneNumber = mPhoneNumber.getText().toString();
        switch (id) {
            case R.id.otp_send:

                // Exactly 10 characters are required whatever country is chosen.
                if (CommonUtils.isEmpty(phoneNumber) || !(phoneNumber.length() == 10)) {
                    Toast.makeText(this, R.string.PHONE_NUMBER_REQUIRED, Toast.LENGTH_SHORT).show();
                } else {
                    // For example, "+91" and "9876543210" give "+919876543210", which is sent as
                    // the mobile number.
                    countryCode = countryCode.concat(phoneNumber);
                    if (isResend && phoneNumberTemp != null && phoneNumberTemp.equals(phoneNumber) && validationCount <= 3) {
                        resendOtp(countryCode);
                    } else {
                        sendOtp(countryCode);
                    }
                    // Switches to the sending layout at once, before the server reply arrives.
                    mOtpSendLayout.setVisibility(View.GONE);
                    mOtpSending.setVisibility(View.VISIBLE);
                    otpStatus = EnumConstants.OtpStatus.SENDING;
                    phoneNumberTemp = phoneNumber;
                }

                break;
            case R.id.otp_verify_message:
                // This button is also clicked from code in processSendOtpResponse, so each send
                // reply starts a countdown.
                mOtpCountHandler.post(updateCounter);
                break;
            case R.id.validate_otp:
                if (!CommonUtils.isEmpty(mOtpValue.getText().toString())) {
                    // If no stored send reply can be parsed, validateOtp sends nothing, but the
                    // status and layouts below still change.
                    validateOtp();
                    otpStatus = EnumConstants.OtpStatus.VALIDATE;
                    mOtpSendLayout.setVisibility(View.GONE);
                    mOtpValidateLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, R.string.enter_otp, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.otp_resend:
                mOtpValue.setText("");
                if (++resendCount <= 2) {
                    isResend = true;
                    mOtpValidateLayout.setVisibility(View.GONE);
                    mOtpSendLayout.setVisibility(View.VISIBLE);
                    mSendOtp.setText(R.string.btn_resend_otp);
                    otpStatus = EnumConstants.OtpStatus.SENDING;
                    if (resendCount == 2)
                        mOtpResend.setVisibility(View.GONE);
                    // The try-later text is shown on every resend click, including the first.
                    mOtpTryLater.setVisibility(View.VISIBLE);
                } else {
                    mOtpResend.setVisibility(View.GONE);
                    mOtpTryLater.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void resendOtp(final String phoneNumber) {
        // A resend starts a new validation cycle, so earlier failed attempts stop counting toward
        // the limit of 3.
        validationCount = 0;
        customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        String response = PreferencesUtils.getSharedPreferenceValue("OTP", customerSid);
        if (!response.equals(customerSid)) {
            // A resend reuses the stored send response and changes only the mobile number. A fresh
            // send is made instead if that stored value is missing or cannot be parsed.
            OtpDTO otpDTO = getOtpFromResponse(response);
            if (otpDTO != null) {
                otpDTO.setMobileNumber(phoneNumber);
                AsyncCommon asyncCommon = new AsyncCommon(this, VERIFY_MOBILE, this);
                asyncCommon.setRequestObject(otpDTO);
                asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
                asyncCommon.setUrl(URLConstants.RESEND_OTP);
                VolleyLoader.getInstance().execute(asyncCommon);
                return;
            }
        }
        sendOtp(phoneNumber);
    }

    /**
     * A fresh send carries only the customer sid and the full number with its country code.
     */
    private void sendOtp(final String phoneNumber) {
        customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        OtpDTO otpDTO = new OtpDTO();
        otpDTO.setCustomerSid(customerSid);
        otpDTO.setMobileNumber(phoneNumber);
        AsyncCommon asyncCommon = new AsyncCommon(this, VERIFY_MOBILE, this);
        asyncCommon.setRequestObject(otpDTO);
        asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
        asyncCommon.setUrl(URLConstants.VERIFY_MOBILE);
        VolleyLoader.getInstance().execute(asyncCommon);

    }

    /**
     * Needs the send reply stored by processSendOtpResponse; it adds the typed OTP to that stored
     * object and posts it to the validation URL.
     */
    private void validateOtp() {

        customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        String response = PreferencesUtils.getSharedPreferenceValue("OTP", customerSid);
        OtpDTO otpDTO = getOtpFromResponse(response);
        if (otpDTO == null)
            return;
        otpDTO.setOtpKey(mOtpValue.getText().toString());
        AsyncCommon asyncCommon = new AsyncCommon(this, VALIDATE_OTP, this);
        asyncCommon.setRequestObject(otpDTO);
        asyncCommon.setUrl(URLConstants.VALIDATE_MOBILE);
        asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
        VolleyLoader.getInstance().execute(asyncCommon);
    }

    /**
     * Returns null after logging and showing a toast when the JSON cannot be read, and callers
     * check for that null.
     */
    private OtpDTO getOtpFromResponse(String response) {
        ObjectMapper mapper = new ObjectMapper();
        OtpDTO otpDTO = null;
        try {
            otpDTO = mapper.readValue(response, new TypeReference<OtpDTO>() {
            });
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
        return otpDTO;

    }

    @Override
    public void processResponse(String key, String response) {
        switch (key) {
            case VERIFY_MOBILE:
                processSendOtpResponse(response);
                break;
            case VALIDATE_OTP:
                processValidateOtpResponse(response);
                break;
            case USER_SUBSCRIPTION:
                processDefaultChannelSubscription(response);
                break;
            // "DEFAULT_CHANNELS" is the key passed to subscribeDefaultChannels in
            // processValidateOtpResponse; any key not listed goes to UserSubscriprion.
            case "DEFAULT_CHANNELS":
                defaultChannels(response);
                break;
            default:
                UserSubscriprion.getInstance().processChannelSubscription(this, key, response);
                break;
        }
    }

    @Deprecated
    private void processDefaultChannelSubscription(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // A reply is treated as an error whenever its body contains the text "errorMessage";
            // the other handlers use the same test.
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });
                Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Log.d(TAG, "subscribed to default channel");
                GcmUtils.getInstance().subscribeTopics(this, "80c6f36b67eb41cdb8896bbbede7f25b48cd22d45c4540e89ab8437a101d1c92");
                setDefaultsAndSendToHomeActivity();
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    private void setDefaultsAndSendToHomeActivity() {
        // The number is verified: leaving this screen must no longer reset the flags (onStop).
        mSendOtp.setFocusable(false);
        PreferencesUtils.removeSharedPreferencesValue("OTP", "OTP_VERIFY");
        PreferencesUtils.setSharedPreferenceValue("Basic_Info", "login", String.valueOf(true));
        PreferencesUtils.setSharedPreferenceValue("OTP", "OTP_VERIFY", String.valueOf(true));

        // If the stored value is the literal "FIRST_TIME", it is replaced with "true" and the
        // greeting screen opens; if it is "true", the feeds screen opens; with any other value the
        // activity stays open.
        String val = PreferencesUtils.getSharedPreferenceValue("UTILS", "FIRST_TIME");

        if (val.equals("FIRST_TIME")) {
            PreferencesUtils.setSharedPreferenceValue("UTILS", "FIRST_TIME", String.valueOf(true));
            Intent intent = new Intent(this, GreetingActivity.class);
            startActivity(intent);
            finish();
        } else if (val.equals("true")) {
            Intent intent = new Intent(this, FeedsActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * On an error reply it only counts the failure. On success it updates the local contact,
     * starts the default-channel request and then navigates. If either reply cannot be parsed, the
     * catch shows a toast and nothing else happens.
     */
    private void processValidateOtpResponse(String response) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });
                Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_SHORT).show();
                validationCount++;
            } else {
                CommonResponseRes commonResponseRes = mapper.readValue(response, new TypeReference<CommonResponseRes>() {
                });
                updateCustomerMobileVerify();
                UserSubscriprion.getInstance().subscribeDefaultChannels(this, "DEFAULT_CHANNELS", this);

                setDefaultsAndSendToHomeActivity();
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Marks the current sid's contact as signed in and verified, and clears the signed-in flag of
     * whichever contact the database reports as signed in. The current contact is written last, so
     * even if the lookup returns this same contact, it ends up signed in. The inner try blocks let
     * a failed lookup or update be logged without stopping the other step.
     */
    private void updateCustomerMobileVerify() {

        String customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");

        try {
            IAWGPContactsHandler iGalteTroAWGPContactsHandler = new AWGPContactsHandler(sqLiteReadDatabase, sqLiteWriteDatabase);
            Contact existCustomer = iGalteTroAWGPContactsHandler.getContact(customerSid);
            existCustomer.setIsSignedIn(String.valueOf(true));
            existCustomer.setIsMobileVerified(String.valueOf(true));
            try {
                //Check if any other customer is signed in
                Contact previousLoggedInCustomer = iGalteTroAWGPContactsHandler.getContactBySignInStatus(String.valueOf(true));
                previousLoggedInCustomer.setIsSignedIn(String.valueOf(false));
                iGalteTroAWGPContactsHandler.updateContact(previousLoggedInCustomer);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            try {
                Log.i(TAG, "Updating existing customer details");
                iGalteTroAWGPContactsHandler.updateContact(existCustomer);
            } catch (Exception e2) {
                Log.e(TAG, e2.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * The raw reply is stored under Basic_Info/DEFAULT_CHANNELS only after it parses as a list;
     * each group's sid is then passed twice to subscribeUserToChannel. Any exception, even while
     * reading an error reply, shows the no-channels toast.
     */
    private void defaultChannels(String response) {
        try {

            Log.i("default channels : ", response);
            ObjectMapper mapper = new ObjectMapper();
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });
                Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else {
                List<NotificationGroupDTO> defaultChannels = mapper.readValue(response, new TypeReference<List<NotificationGroupDTO>>() {
                });
                PreferencesUtils.setSharedPreferenceValue("Basic_Info", "DEFAULT_CHANNELS", response);
                String customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
                for (NotificationGroupDTO groupDTO : defaultChannels) {
                    UserSubscriprion.getInstance().subscribeUserToChannel(this, groupDTO.getSid(), groupDTO.getSid(), customerSid);
                    Log.d("default channel subscription : ", groupDTO.getSid());
                }
            }

        } catch (Exception e) {
            Toast.makeText(this, R.string.NO_DEFAULT_CHANNELS_FOUND, Toast.LENGTH_LONG).show();
        }
    }

    private void processSendOtpResponse(String response) {
        // The countdown starts before the reply is examined, so it runs after an error reply too.
        mOtpVerifyMessage.performClick();
        ObjectMapper mapper = new ObjectMapper();
        try {
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });
                Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_SHORT).show();
            } else {
                OtpDTO otpDTO = getOtpFromResponse(response);
                customerSid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
                // The stored reply replaces the previous one for this sid; validateOtp and
                // resendOtp rebuild their requests from it.
                PreferencesUtils.removeSharedPreferencesValue("OTP", customerSid);
                PreferencesUtils.setSharedPreferenceValue("OTP", customerSid, response);
                mOtpSending.setVisibility(View.VISIBLE);
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Any exception while setting the text is logged rather than thrown, so the countdown keeps
     * running.
     */
    public void changeExpCount(final String count) {
        try {
            mOtpExpire.setText(count);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    // Counts the OTP expiry down once per second, then shows the validate layout
    Runnable updateCounter = new Runnable() {
        public void run() {
            // Starting from 30, the first run shows "29" at once, single digits are padded to "09"
            // and so on, "00" shows after 29 seconds, and the next run reaches -1, shows the
            // validate layout and resets the count.
            if (--expCount >= 0) {
                String count = String.valueOf(expCount);
                if (count.length() == 1) {
                    count = "0" + count;
                }
                changeExpCount(count);
                mOtpCountHandler.postDelayed(this, 1000);
            } else {
                mOtpSending.setVisibility(View.GONE);
                mOtpValidateLayout.setVisibility(View.VISIBLE);
                expCount = mOtpMaxCount;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes any pending countdown run so it cannot reach views after the activity is
        // destroyed.
        mOtpCountHandler.removeCallbacks(updateCounter);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // setDefaultsAndSendToHomeActivity clears focusability after verification, so the login
        // and verify flags are reset to false only when the user leaves before verifying.
        if(mSendOtp.isFocusable()){
            PreferencesUtils.setSharedPreferenceValue("Basic_Info", "login", String.valueOf(false));
            PreferencesUtils.setSharedPreferenceValue("OTP", "OTP_VERIFY", String.valueOf(false));
        }
    }
}
