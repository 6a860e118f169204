package com.galtetro.awgp.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.analytics.AppAnalyticsTracker;
import com.galtetro.awgp.asynctask.ApplicationController;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler.MyChannelsAssembler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Contact;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.MyChannels;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.AWGPContactsHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.MyChannelHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IAWGPContactsHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces.IMyChannelHandler;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.ContactInfo;
import com.galtetro.awgp.dto.DirectoryCustomerViewDTO;
import com.galtetro.awgp.dto.LocationDTO;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.gcm.GcmUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.LocaleHelper;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.awgp.helper.UserSubscriprion;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Handles the app login and sign-up, either with a Google account or with e-mail and password.
 */
public class GoogleLoginActivity extends BaseActivity implements
        View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ICallBack {

    private static final String TAG = GoogleLoginActivity.class.getSimpleName();

    /**
     * Request code shared by the interactive sign-in intent, the connection resolution and the
     * Play services error dialog, so onActivityResult parses every one of their results as a
     * sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int PROGRESS = 1;

    /**
     * Bundle keys under which onSaveInstanceState stores the two resolution flags and onCreate
     * reads them back.
     */
    private static final String KEY_IS_RESOLVING = "is_resolving";
    private static final String KEY_SHOULD_RESOLVE = "should_resolve";
    /**
     * Key given to the logout request, so processResponse routes its reply to customerLogout.
     */
    private static final String LOGOUT = "LOGOUT";

    /**
     * Shared Jackson mapper read by processSigninLoginResponse; the other handlers declare a local
     * mapper of the same name that hides this field.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Built once in onCreate with auto-management, which connects the client as the activity
     * starts and sends connection failures to onConnectionFailed; onStop releases that management
     * through stopAutoManage.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created lazily by showProgressDialog and reused afterwards; hideProgressDialog only hides
     * it, while onStart dismisses it if it is still showing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Tracks if we are currently trying to resolve an error which occurred.
     * <p>
     * This is necessary to prevent repeated attempts to resolve the same
     * error.
     */
    private boolean mIsResolving = false;

    /**
     * Set to true when the user clicks the sign-in button.
     */
    private boolean mShouldResolve = false;

    /**
     * Value of the "logout" intent extra: exactly "logout" makes onStart and onConnected sign the
     * client out, and any non-empty value makes the signed-out branch of updateUI post the logout
     * request.
     */
    private String logout = null;
    private Handler mHandler = new Handler();
    SignInButton signinSignup = null;
    Spinner languageSpinner;


    /**
     * Opened in onStart from the shared helper and passed to the contact and channel handlers;
     * onDestroy only drops these references.
     */
    private SQLiteDatabase sqLiteReadDatabase;
    private SQLiteDatabase sqLiteWriteDatabase;
    private ImageView poweredBy;

    private TextView strVersion,termsAndCondition;
    private int backPressed;
    private AppAnalyticsTracker mAppAnalyticsTracker = null;


    /**
     * Permissions requested in onCreate through checkAppPermissions with request code 14 and the
     * Google-activity rationale string.
     */
    private String[] requiredAppPermissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.SEND_SMS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Wires the views, restores the resolution flags, builds the sign-in options shared by the
     * button and the API client, and asks for permissions; the client's connection is left to
     * auto-management.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "On create called.");
        setContentView(R.layout.activity_login);
        /*
        *   Set version,terms and condition text in view.
         */
        strVersion = (TextView)findViewById(R.id.version_txt);
        strVersion.setText(getString(R.string.version));
        termsAndCondition = (TextView)findViewById(R.id.termsAndConditions);
        // The terms line is HTML with two anchors wrapped around localized strings, and the
        // LinkMovementMethod set below makes those anchors open when tapped.
        termsAndCondition.setText(Html.fromHtml(getString(R.string.login_terms_txt)+
                "<a href=\"https://app.example/terms.html\">"+getString(R.string.terms_txt2)+"</a> "+
                getString(R.string.and)+"<a href=\"https://app.example/privacy.html\">"+
                getString(R.string.privacy)));
        termsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
        // Permits every operation on the main thread, disk and network access included, for the
        // rest of this thread's life.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // Restoring both flags after recreation keeps a resolution that is already running from
        // being started a second time.
        if (savedInstanceState != null) {
            mIsResolving = savedInstanceState.getBoolean(KEY_IS_RESOLVING);
            mShouldResolve = savedInstanceState.getBoolean(KEY_SHOULD_RESOLVE);
        }

        // The same options feed the button's scopes and the API client, so both the silent and the
        // interactive sign-in ask for profile, e-mail and an ID token, which updateUI sends as
        // accessToken.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(Scopes.PROFILE))
                .requestScopes(new Scope(Scopes.PLUS_LOGIN))
                .requestProfile()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        signinSignup = (SignInButton) findViewById(R.id.email_sign_in_button);
        signinSignup.setSize(SignInButton.SIZE_STANDARD);
        signinSignup.setScopes(gso.getScopeArray());
        languageSpinner = (Spinner) findViewById(R.id.languageSpinner);

        // Replaces the label of the standard sign-in button with the app's own localized text.
        setGooglePlusButtonText(signinSignup, R.string.google_login_button_text);


        signinSignup.setOnClickListener(this);


        // A restart from setLocale passes the chosen spinner position as "LANGUAGE"; the default 0
        // skips the call and leaves the spinner's first item selected.
        try {
            int pos = getIntent().getIntExtra("LANGUAGE", 0);
            if (pos != 0) {
                languageSpinner.setSelection(pos, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.galtetro_sign_in_button).setOnClickListener(this);


        // Asks for every permission in requiredAppPermissions under request code 14, with the
        // rationale string shown where needed.
        checkAppPermissions(R.string.str_msg_apppermission_rationale_googleact,14, requiredAppPermissions);


        languageSelection();

        // Enter on the password field is handled like the login button: onClick gets the password
        // view, whose id shares the customerLogin case. Only a key-down Enter is consumed; every
        // other key passes through.
        findViewById(R.id.password).setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    onClick(view);
                    flag = true;
                }
                return flag;
            }
        });

        // Read once per creation; onStart, onConnected and updateUI all branch on this value.
        logout = getIntent().getStringExtra("logout");
        findViewById(R.id.email_sign_in_button).setEnabled(true);


        // Build GoogleApiClient with access to basic profile
        if (mGoogleApiClient == null) {
            // The client carries the sign-in API with the options built above and reports connects
            // to onConnected; auto-management uses client id 0.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this /* FragmentActivity */, 0, this /* OnConnectionFailedListener */)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addConnectionCallbacks(this)
                    .build();
        }

        poweredBy = (ImageView) findViewById(R.id.poweredByGaltetro);
        poweredBy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    /*
                * open the company home page in the browser
                * */
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://app.example/?home"));
                startActivity(i);
            }
        });

    }

    /**
     * Releases the auto-management attached in onCreate; onStop calls it.
     */
    private void stopAutoManage() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.stopAutoManage(this);
        }
    }

    /**
     * Spinner positions 1 to 3 map to "en", "hi" and "kn". Each shows a confirmation toast and
     * calls setLocale, while position 0 or any other position does nothing.
     */
    private void languageSelection() {
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    Toast toast = Toast.makeText(parent.getContext(), "You have selected English", Toast.LENGTH_SHORT);
                    toast.show();
                    setLocale("en",position);
                } else if (position == 2) {
                    Toast toast = Toast.makeText(parent.getContext(), "आप हिंदी का चयन किया है", Toast.LENGTH_SHORT);
                    toast.show();
                    setLocale("hi",position);
                } else if (position == 3) {
                    Toast toast = Toast.makeText(parent.getContext(), "ನೀವು ಕನ್ನಡವನ್ನು ಆಯ್ಕೆ ಮಾಡಿದ್ದೀರಿ", Toast.LENGTH_SHORT);
                    toast.show();
                    setLocale("kn",position);
                }
            }

            // Sets the application resources' locale, stores the code through LocaleHelper, then
            // starts a new copy of this activity carrying the position and finishes this one so
            // the layout is rebuilt in the new language. Example: choosing position 2 applies
            // "hi", and the new onCreate reselects item 2.
            private void setLocale(String languageCode, int position)
            {
                Locale myLocale = new Locale(languageCode);
                Resources res = getApplicationContext().getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                res.updateConfiguration(conf, dm);
                LocaleHelper.setLocale(GoogleLoginActivity.this, languageCode);
                Intent refresh = new Intent(GoogleLoginActivity.this, GoogleLoginActivity.class);
                refresh.putExtra("LANGUAGE", position);
                startActivity(refresh);
                finish();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Signed in: acct must be non-null; its fields go into a ContactInfo, e-mail and ID token are
     * saved under "Basic_Info", device info and the GCM id are added, and validateUser posts it.
     * Signed out: acct is unused; the button is shown again and, only with a logout extra, the
     * device id is posted to the logout URL.
     */
    private void updateUI(boolean signedIn, GoogleSignInAccount acct) {
        if (signedIn) {
            // Signed in successfully, show authenticated UI.
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.name = acct.getDisplayName();
            contactInfo.extension = EnumConstants.GoogleConstants.awgp;
            contactInfo.appName = EnumConstants.AppName.AWGP;
            contactInfo.emailId = acct.getEmail();
            // An account with no photo falls back to a fixed default image, so photoUrl is never
            // left null on this path.
            if(acct.getPhotoUrl()!=null){
                contactInfo.photoUrl = acct.getPhotoUrl().toString();
            }
            else
            {
                contactInfo.photoUrl = "https://storage.googleapis.com/yoursec-cs/default_bg.png";
            }

            contactInfo.accessToken = acct.getIdToken();

            // Saved before the request is queued, so these values stay stored whatever the server
            // answers.
            PreferencesUtils.setSharedPreferenceValue("Basic_Info", "email",contactInfo.emailId);
            PreferencesUtils.setSharedPreferenceValue("Basic_Info", "token", contactInfo.accessToken);


            // getDeviceInfo hands back the contact to use, which is why its result is reassigned.
            contactInfo = PreferencesUtils.getDeviceInfo(contactInfo);
            // A stored value equal to its own key, "DEVICE_REG_ID", is treated like an empty one:
            // topic subscription is started with a null topic, and the id is read again afterwards
            // to pick up any value that the subscription stored.
            contactInfo.deviceId = PreferencesUtils.getSharedPreferenceValue("GCM", "DEVICE_REG_ID");

            //GCM subscription.
            if (CommonUtils.isEmpty(contactInfo.deviceId) || contactInfo.deviceId.equals("DEVICE_REG_ID")) {
                GcmUtils.getInstance().subscribeTopics(this, null);
            }
            contactInfo.deviceId = PreferencesUtils.getSharedPreferenceValue("GCM", "DEVICE_REG_ID");
            // isGoogle true sends the request to the Google sign-up/sign-in URL; the returned code
            // is ignored on this path.
            validateUser(contactInfo, true);



        } else {
            // Signed out, show unauthenticated UI.
            findViewById(R.id.email_sign_in_button).setEnabled(true);
            findViewById(R.id.email_sign_in_button).setVisibility(View.VISIBLE);

            // The logout request carries only the device id.
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.deviceId = PreferencesUtils.getSharedPreferenceValue("GCM", "DEVICE_REG_ID");

            // Any non-empty extra triggers the logout post here, while onStart needs the exact
            // value "logout" to sign out.
            if (!CommonUtils.isEmpty(logout)) {
                AsyncCommon asyncCommon = new AsyncCommon(this, LOGOUT, this);
                asyncCommon.setRequestObject(contactInfo);
                asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
                asyncCommon.setUrl(URLConstants.CUSTOMERLOGOUT);
                VolleyLoader.getInstance().execute(asyncCommon);
            }
        }
    }

    /**
     * The databases are opened on every start, before the silent sign-in, so the handlers behind
     * the server replies find them set.
     */
    @Override
    protected void onStart() {
        Log.i(TAG, "on start called");
        super.onStart();

        AWGPSqliteHelper galtetroSqliteHelper = AWGPSqliteHelper.getInstance(this);
        sqLiteReadDatabase = galtetroSqliteHelper.getReadableDatabase();
        sqLiteWriteDatabase = galtetroSqliteHelper.getWritableDatabase();

        // The exact "logout" value signs the client out, and the sign-out callback reaches
        // updateUI(false), which posts the logout request. Any other value dismisses a leftover
        // dialog and tries a silent sign-in.
        if (!CommonUtils.isEmpty(logout) && logout.equals("logout")) {
            signOut();
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            checkUserIsLoggedInWithGoogle();
        }
    }

    /**
     * check user is already logged in or not and application need to move into google screen
     */
    private void checkUserIsLoggedInWithGoogle() {
        // Check if the user is signed in (non-null) and update UI accordingly.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            // If the user has not previously signed in on this device or the sign-in has expired,
            // this asynchronous branch will attempt to sign in the user silently. Cross-device
            // single sign-on will occur in this branch.
            showProgressDialog();
            // The dialog stays up until the asynchronous result arrives; hideProgressDialog keeps
            // the instance for the next call.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    hideProgressDialog();
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    /**
     * Builds one indeterminate dialog on first use and reuses it; touching outside does not cancel
     * it.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    /**
     * A disconnected client is only reconnected, and the sign-out then happens in onConnected,
     * which checks the same logout extra. A connected client signs out at once and its callback
     * shows the signed-out UI.
     */
    private void signOut() {
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.reconnect();
        } else {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            updateUI(false, null);
                        }
                    });
        }
    }

    /**
     * The client is released from auto-management every time the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopAutoManage();
    }

    /**
     * connect is requested and the revoke is issued right after it; the callback shows the
     * signed-out UI, which with a logout extra also posts the logout request.
     */
    private void revokeAccess() {
        mGoogleApiClient.connect();
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        updateUI(false, null);
                    }
                });
    }

    /**
     * Persists both resolution flags so that onCreate can restore them after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_RESOLVING, mIsResolving);
        outState.putBoolean(KEY_SHOULD_RESOLVE, mShouldResolve);
    }

    /**
     * Any RC_SIGN_IN result, from the sign-in intent, a resolution or the error dialog, is parsed
     * as a sign-in result; a null parse result reaches the toast branch of handleSignInResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Success stores the account's e-mail in ApplicationController.appUserEmail and continues down
     * the signed-in path; failure takes the signed-out path; a null result only shows a toast and
     * changes nothing.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result != null) {
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                ApplicationController.appUserEmail = acct.getEmail();

                updateUI(true, acct);
            } else {
                // Signed out, show unauthenticated UI.
                updateUI(false, null);
            }
        } else {
            Toast.makeText(this, getString(R.string.INVALID_GOOGLE_RESPONSE), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A resolution starts only when the user asked for one (mShouldResolve, set by googleLogin)
     * and none is running; its outcome returns to onActivityResult under RC_SIGN_IN. If the intent
     * can't be sent, the flag is cleared and connect is retried. Every other case shows the
     * signed-out UI.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);

        if (!mIsResolving && mShouldResolve) {
            if (connectionResult.hasResolution()) {
                try {
                    connectionResult.startResolutionForResult(this, RC_SIGN_IN);
                    mIsResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Could not resolve ConnectionResult.", e);
                    mIsResolving = false;
                    mGoogleApiClient.connect();
                }
            } else {
                // Could not resolve the connection result, show the user an
                // error dialog.
                showErrorDialog(connectionResult);
            }
        } else {
            // Show the signed-out UI
            updateUI(false, null);
        }
    }

    /**
     * Recoverable codes show the Play services dialog, and cancelling it clears mShouldResolve;
     * other codes toast the formatted message and clear the flag as well. With the flag cleared,
     * later failures in onConnectionFailed go straight to the signed-out UI.
     */
    private void showErrorDialog(ConnectionResult connectionResult) {
        int errorCode = connectionResult.getErrorCode();

        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            // Show the default Google Play services error dialog which may still start an intent
            // on our behalf if the user can resolve the issue.
            GooglePlayServicesUtil.getErrorDialog(errorCode, this, RC_SIGN_IN,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mShouldResolve = false;
                            updateUI(false, null);
                        }
                    }).show();
        } else {
            // No default Google Play Services error, display a message to the user.
            String errorString = getString(R.string.play_services_error_fmt, errorCode);
            Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();

            mShouldResolve = false;
            updateUI(false, null);
        }
    }

    /**
     * The Google button starts the interactive sign-in for RC_SIGN_IN, and a SecurityException
     * from the launch shows the accounts-permission warning. The password field and the form
     * button both hide the keyboard and run customerLogin.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.email_sign_in_button:
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                try{
                    startActivityForResult(signInIntent,RC_SIGN_IN);
                }catch (SecurityException secEx){
                    Toast.makeText(v.getContext(),R.string.str_msg_accountspermission_warn, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.password:
            case R.id.galtetro_sign_in_button:
                hideSoftKeyBoard(this);
                // On the UI thread: the request shows a loader and its reply comes back here.
                customerLogin();
                break;
        }
    }

    /**
     * Marks that connection failures should be resolved, then connects; the constant 100 returned
     * carries no status.
     */
    private int googleLogin() {
        mShouldResolve = true;
        mGoogleApiClient.connect();
        return 100;
    }


    /**
     * Sends the field text as typed, so empty fields still produce a request, adds device info and
     * the GCM id, and posts through validateUser to the login URL. The reply arrives later under
     * "SIGNIN/SIGNUP"; the constant 100 returned carries no status.
     */
    private int customerLogin() {

        EditText email = (EditText) findViewById(R.id.email);
        EditText password = (EditText) findViewById(R.id.password);

        ContactInfo contactInfo = new ContactInfo();
        contactInfo.emailId = email.getText().toString();
        contactInfo.password = password.getText().toString();

        contactInfo = PreferencesUtils.getDeviceInfo(contactInfo);
        contactInfo.deviceId = PreferencesUtils.getSharedPreferenceValue("GCM", "DEVICE_REG_ID");

        processLoginResponse(validateUser(contactInfo, false));

        return 100;
    }


    /**
     * Dispatches by the key each request was created with. A my-channels reply subscribes and then
     * leaves for the next screen, while a default-channels reply only subscribes. Any unlisted key
     * goes to UserSubscriprion as a channel-subscription reply.
     */
    @Override
    public void processResponse(String key, String response) {
        switch (key) {
            case "MY_CHANNELS": {
                subscribeChannels(response);
                invokeHomeScreen();
                break;
            }
            case LOGOUT:{
                customerLogout(response);
                break;
            }
            case "MY_CHANNELS_UNSUB": {
                unSubscribeChannels(response);
                break;
            }
            case "DEFAULT_CHANNELS": {
                defaultChannels(response);
                break;
            }
            case "SIGNIN/SIGNUP": {
                processSigninLoginResponse(response);
                break;
            }
            default:{
                UserSubscriprion.getInstance().processChannelSubscription(this,key,response);
                break;
            }
        }

    }

    /**
     * User channel subscription process.
     * @param key
     * @param response
     */
    @Deprecated
    private void processChannelSubscription(String key, String response) {
        // An error body is recognised by the substring "errorMessage" and shown as a toast; a body
        // starting with '<' is logged as a server error; anything else subscribes the GCM topic
        // named by key. Any exception, including one from a null response, shows the
        // no-default-channels toast.
        try {
            Log.i("subscribe channels : ", response);
            ObjectMapper mapper = new ObjectMapper();
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });

                Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else if (response.startsWith("<")) {
                Log.e(TAG, "Internal server Error");
            } else {
                Log.i(TAG, "subscribed to channel");
                GcmUtils.getInstance().subscribeTopics(this, key);
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.NO_DEFAULT_CHANNELS_FOUND, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * DEFAULT_CHANNEL process.
     * @param response
     */
    private void defaultChannels(String response) {
        // The raw JSON is stored under DEFAULT_CHANNELS so that unSubscribeChannels can undo it at
        // logout. Each channel sid, passed twice, is then subscribed for the stored customer sid.
        // Error bodies show their message, and any parse failure shows the no-default-channels
        // toast.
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
                    UserSubscriprion.getInstance().subscribeUserToChannel(this,groupDTO.getSid(), groupDTO.getSid(), customerSid);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.NO_DEFAULT_CHANNELS_FOUND, Toast.LENGTH_LONG).show();
        }
    }

    private void customerLogout(String response) {
        // A successful logout reply leads to a fresh my-channels request keyed
        // "MY_CHANNELS_UNSUB", whose reply removes topics and clears preferences; an error body
        // only shows its message, and other failures show the server-error toast.
        try {
            ObjectMapper mapper = new ObjectMapper();

            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });

                Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else {
                UserSubscriprion.getInstance().getMyChannels(this,"MY_CHANNELS_UNSUB",this);
            }

        } catch (Exception e) {
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Completes a sign-out that signOut deferred by reconnecting; without the exact "logout"
     * extra, a connection does nothing here.
     */
    @Override
    public void onConnected(Bundle bundle) {

        if (!CommonUtils.isEmpty(logout) && logout.equals("logout")) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            updateUI(false, null);
                        }
                    });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * 200 needs no action. Any other code, including the 0 that validateUser returns after
     * queueing, calls disconnectGoogle, which only logs.
     */
    private void processLoginResponse(Integer responseCode) {


        switch (responseCode) {

            case 200:

                break;

            default:
                disconnectGoogle();

        }

    }


    /**
     * Both branches build the same POST keyed "SIGNIN/SIGNUP" and differ only in URL: the e-mail
     * login URL or the Google sign-up/sign-in URL. The request is only queued, so the result is 0
     * unless building or queueing throws, which gives 500 and a toast. The server's answer arrives
     * later in processSigninLoginResponse.
     */
    private int validateUser(ContactInfo contactInfo, boolean isGoogle) {
        ObjectMapper mapper = new ObjectMapper();
        int responseCode = 0;
        try {
            String response = null;
            if (!isGoogle) {

                AsyncCommon asyncCommon = new AsyncCommon(this, "SIGNIN/SIGNUP", this);
                asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
                asyncCommon.setUrl(URLConstants.CUSTOMER_LOGIN);
                asyncCommon.setRequestObject(contactInfo);

                VolleyLoader.getInstance().execute(asyncCommon);
            } else {
                AsyncCommon asyncCommon = new AsyncCommon(this, "SIGNIN/SIGNUP", this);
                asyncCommon.setRequestType(AsyncCommon.RequestType.POST);
                asyncCommon.setUrl(URLConstants.CUSTOMER_SIGNUP_SIGNIN);
                asyncCommon.setRequestObject(contactInfo);

                VolleyLoader.getInstance().execute(asyncCommon);
            }
            Log.d("Google Response :", String.valueOf(response));


        } catch (Exception e) {
            Log.e("error", e.toString());
            responseCode = 500;
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();

        }

        return responseCode;
    }


    /**
     * Handles the server's answer to either login; the success path ends on a different screen
     * depending on the verified-mobile flag.
     */
    private int processSigninLoginResponse(String response) {

        int responseCode = 0;

        try {

            // An error body is recognised only by the substring "errorMessage" and is reported
            // with code 417. Any parse or other exception is logged, reported with a toast and
            // leaves the code at 0.
            // processResponse ignores the return value.
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });

                Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
                responseCode = 417;
            } else {
                // The same success body is read twice: as a string map saved as a whole under
                // "Basic_Info", and as a DirectoryCustomerViewDTO for the token, the verification
                // flag and the SQLite contact row.
                Map<String, String> resultMap = mapper.readValue(response, new TypeReference<Map<String, String>>() {
                });
                DirectoryCustomerViewDTO customerViewDTO = mapper.readValue(response, new TypeReference<DirectoryCustomerViewDTO>() {
                });

                PreferencesUtils.saveTheCustomerDetails("Basic_Info", resultMap);
               LocationDTO locationDTO = null;

                // Reading the location needs permission; a SecurityException only shows a warning
                // and leaves locationDTO null, so login carries on without storing a location.
                try{
                    locationDTO = CommonUtils.getLocation(this,"SET_ALL");

                }catch (SecurityException secEx){
                    Toast.makeText(this,R.string.str_msg_locationpermission_warn, Toast.LENGTH_SHORT).show();

                }

                // A latitude of exactly 0.0 is taken as no fix, and nothing is stored.
                if (locationDTO != null && locationDTO.getLatitude()!=0.0) {
                    ObjectMapper mapper1 = new ObjectMapper();
                    String strLocation = mapper1.writeValueAsString(locationDTO);
                    PreferencesUtils.setSharedPreferenceValue("Basic_Info", "LOCATION", strLocation);
                    Log.d("Location :", strLocation);


                }

                // Only a non-empty JWT is written to "securityToken".
                if (!CommonUtils.isEmpty(customerViewDTO.getJwtToken()))
                {
                    PreferencesUtils.setSharedPreferenceValue("Basic_Info", "securityToken", customerViewDTO.getJwtToken());
                }



                // Verified users are marked logged in and OTP-verified, saved to SQLite and given
                // GCM topics; the next screen opens only when the "MY_CHANNELS" reply arrives.
                // Unverified users are saved and sent on at once.
                if (customerViewDTO.getIsMobileVerified()) {

                    // Sending unique user id to google analytics for Tracking purpose.
                    getAppAnalyticsTracker().setUserId(customerViewDTO.getEmail());

                    PreferencesUtils.setSharedPreferenceValue("Basic_Info", "login", String.valueOf(true));
                    PreferencesUtils.setSharedPreferenceValue("OTP", "OTP_VERIFY", String.valueOf(true));
                    saveUserDetailInSqlite(customerViewDTO);

                        // Subscribes a fixed topic, then queues the default-channel and my-channel
                        // requests, whose replies return through processResponse.
                        GcmUtils.getInstance().subscribeTopics(this, "80c6f36b67eb41cdb8896bbbede7f25b48cd22d45c4540e89ab8437a101d1c92");
                            UserSubscriprion.getInstance().subscribeDefaultChannels(this, "DEFAULT_CHANNELS", this);
                            UserSubscriprion.getInstance().getMyChannels(this, "MY_CHANNELS", this);


                } else {
                    PreferencesUtils.setSharedPreferenceValue("Basic_Info", "login", String.valueOf(false));
                    PreferencesUtils.setSharedPreferenceValue("OTP", "OTP_VERIFY", String.valueOf(false));
                    saveUserDetailInSqlite(customerViewDTO);
                    // invokeHomeScreen chooses the screen from the stored isMobileVerified
                    // preference, not from the DTO flag tested above.
                    invokeHomeScreen();
                }


                // 200 is reached only after the whole success path; an exception at any earlier
                // step leaves the code at 0.
                responseCode = 200;
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Log.e(TAG, e.toString());
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG).show();
        }
        return responseCode;
    }


    /**
     * get all default channels
     */
    @Deprecated
    private void subscribeDefaultChannels() {
        // Builds a GET for the default channels with one fixed sid parameter; its reply returns
        // under "DEFAULT_CHANNELS" to defaultChannels.
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        NameValuePair valuePair = new NameValuePair("A572835E387745AB984ECBFED7FD04B680BBD8EA85904C83B35FD15496587476", "sid");
        valuePairs.add(valuePair);

        String url = HttpCall.getGetUrl(URLConstants.GET_DEFAULT_CHANNELS, valuePairs);

        AsyncCommon common = new AsyncCommon(this, "DEFAULT_CHANNELS", this);
        common.setRequestType(AsyncCommon.RequestType.GET);
        common.setUrl(url);
        VolleyLoader.getInstance().execute(common);
    }


    private void disconnectGoogle() {
        Log.i("disconnecting", " existing google connection");

        Log.i("disconnected", " existing google connection");

    }

    /**
     * A stored "true", matched case-insensitively by Boolean.valueOf, under isMobileVerified opens
     * FeedsActivity; anything else, including a missing value, opens OTPActivity. This activity
     * finishes in both cases, so back does not return to login.
     */
    private void invokeHomeScreen() {
        Intent intent = new Intent();
        String otpVerified = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "isMobileVerified");
            /* if mobile number already verified for user, then will redirect
             to Home page else redirect to OTP page for number verification */
        if (!CommonUtils.isEmpty(otpVerified) && Boolean.valueOf(otpVerified)) {
            intent.setClass(getApplicationContext(), FeedsActivity.class);

        } else {
            intent.setClass(getApplicationContext(), OTPActivity.class);

        }
        startActivity(intent);
        finish();
    }

    /**
     * Subscribe user into the channels that assigned.
     *
     * @param response
     */
    private void subscribeChannels(String response) {
        // The raw list is saved under MY_CHANNELS, then each channel is upserted: getChannelBySid
        // throwing AWGPSqliteException is taken as "not stored yet" and leads to saveChannel,
        // otherwise the row keeps its id and is updated. Each sid is also subscribed as a GCM
        // topic. Any other exception is logged and ends the loop, so later channels are skipped.
        ObjectMapper mapper = new ObjectMapper();
        try {
            if (!CommonUtils.isEmpty(response) && response.contains("errorMessage")) {

                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });
                Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else {
                List<NotificationGroupDTO> myMyChannelSIDs = mapper.readValue(response, new TypeReference<List<NotificationGroupDTO>>() {
                });
                Log.d(TAG, "user subscribed channels : " + response);
                PreferencesUtils.setSharedPreferenceValue("Basic_Info","MY_CHANNELS", response);
                CommonUtils.saveChannelWithRole(this);

                for (NotificationGroupDTO groupDTO : myMyChannelSIDs) {

                    Log.d("user subscription :", groupDTO.getSid());
                    IMyChannelHandler myChannelHandler = new MyChannelHandler(sqLiteReadDatabase, sqLiteWriteDatabase);
                    try {
                        MyChannels myChannels = myChannelHandler.getChannelBySid(groupDTO.getSid());
                        MyChannels updateMyCHannel = MyChannelsAssembler.covertNotificationGroupDtoTOMyChannels(groupDTO);
                        updateMyCHannel.setId(myChannels.getId());
                        myChannelHandler.updateChannel(updateMyCHannel);

                    } catch (AWGPSqliteException ase) {
                        myChannelHandler.saveChannel(MyChannelsAssembler.covertNotificationGroupDtoTOMyChannels(groupDTO));
                    }

                    GcmUtils.getInstance().subscribeTopics(this, groupDTO.getSid());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * un-subscribe user from channels that subscribed.
     *
     * @param response
     */
    private void unSubscribeChannels(String response) {
        ObjectMapper mapper = new ObjectMapper();
        // Unsubscribes "global", every returned channel, the stored default channels and the
        // stored gurucharanome sid, then clears "Basic_Info" and "OTP". Clearing comes last, so
        // any earlier failure leaves the preferences in place and only shows a toast.
        try {
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });

                Toast.makeText(this, errorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else {
                List<NotificationGroupDTO> myMyChannelSIDs = mapper.readValue(response, new TypeReference<List<NotificationGroupDTO>>() {
                });
                Log.d(TAG, "user un subscribed channels : " + response);

                //unsubscribe users from main channel
                GcmUtils.getInstance().unSubscribeTopics(this, "global");

                for (NotificationGroupDTO groupDTO : myMyChannelSIDs) {
                    GcmUtils.getInstance().unSubscribeTopics(this, groupDTO.getSid());
                }

                //unsubscribe to default channels
                String defaultChannelString = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "DEFAULT_CHANNELS");

                // A stored value equal to its own key means nothing was saved, so there is nothing
                // to unsubscribe.
                if (!defaultChannelString.equals("DEFAULT_CHANNELS")) {
                    List<NotificationGroupDTO> defaultChannels = mapper.readValue(defaultChannelString, new TypeReference<List<NotificationGroupDTO>>() {
                    });
                    for (NotificationGroupDTO groupDTO : defaultChannels) {
                        GcmUtils.getInstance().unSubscribeTopics(this, groupDTO.getSid());
                    }
                }

                // removing subscription for the gurucharanome channel
                String gurucharanome = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "GURUCHARANOME_SID");
                // The same key-equals-value check skips an unset gurucharanome sid.
                if (!gurucharanome.equals("GURUCHARANOME_SID")) {
                    GcmUtils.getInstance().unSubscribeTopics(this, gurucharanome);
                }

                PreferencesUtils.clearSharedPreferences("Basic_Info");
                PreferencesUtils.clearSharedPreferences("OTP");

            }
        } catch (Exception ex) {
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After the default back handling, the launcher home screen is started and this activity
     * finishes, so back from login leaves the app.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
        finish();

    }

    /**
     * Sets the text of the first TextView child and returns at once; setColorScheme runs once for
     * each non-TextView child before it, and not at all when the first child is a TextView.
     */
    protected void setGooglePlusButtonText(SignInButton signInButton, Integer buttonTextId) {
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonTextId);
                return;
            }
            signInButton.setColorScheme(SignInButton.COLOR_DARK);


        }

    }



    /**
     * Only clears the references; the databases come from the shared helper and are not closed
     * here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sqLiteWriteDatabase = null;
        sqLiteReadDatabase = null;
    }

    /**
     * Upsert keyed by the customer sid: getContact throwing AWGPSqliteException means there is no
     * row, so a new Contact is built and saved; otherwise the found row takes the DTO's fields. In
     * both paths the contact currently marked signed in is flagged signed-out first, and each
     * inner step logs its own failure and continues. Any other exception on the update path
     * returns null.
     */
    public Contact saveUserDetailInSqlite(DirectoryCustomerViewDTO customerViewDTO) {
        Log.i(TAG, "saveUserDetailInSqlite - Start");

        Contact existCustomer = null;
        IAWGPContactsHandler iGalteTroAWGPContactsHandler = null;

        try {
            iGalteTroAWGPContactsHandler = new AWGPContactsHandler(sqLiteReadDatabase, sqLiteWriteDatabase);
            existCustomer = iGalteTroAWGPContactsHandler.getContact(customerViewDTO.getSid());

            existCustomer.setContactno(customerViewDTO.getPhone());
            existCustomer.setEmailid(customerViewDTO.getEmail());
            existCustomer.setSid(customerViewDTO.getSid());
            existCustomer.setName(customerViewDTO.getName());
            existCustomer.setProfilephoto(customerViewDTO.getPhotoUrl());
            // The customer type is stored as its enum constant name.
            existCustomer.setUsertype(customerViewDTO.getCustomerType().name());
            existCustomer.setIsSignedIn(String.valueOf(true));
            existCustomer.setIsMobileVerified(String.valueOf(customerViewDTO.getIsMobileVerified()));

            try {
                // Clearing the previous signed-in contact before writing this one means that when
                // both are the same row, the final write leaves it signed in.
                Contact previousLoggedInCustomer = iGalteTroAWGPContactsHandler.getContactBySignInStatus(String.valueOf(true));
                previousLoggedInCustomer.setIsSignedIn(String.valueOf(false));
                iGalteTroAWGPContactsHandler.updateContact(previousLoggedInCustomer);
            } catch (Exception e) {
                Log.e(TAG, e.toString());// no previously logged in customer found
            }

            try {
                Log.i(TAG, "Updating existing customer details");
                iGalteTroAWGPContactsHandler.updateContact(existCustomer);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }


        } catch (AWGPSqliteException ase) {
            Log.i(TAG, "Saving new customer details");
            existCustomer = new Contact();
            existCustomer.setContactno(customerViewDTO.getPhone());
            existCustomer.setEmailid(customerViewDTO.getEmail());
            existCustomer.setSid(customerViewDTO.getSid());
            existCustomer.setName(customerViewDTO.getName());
            existCustomer.setProfilephoto(customerViewDTO.getPhotoUrl());
            existCustomer.setUsertype(customerViewDTO.getCustomerType().name());
            existCustomer.setIsSignedIn(String.valueOf(true));
            existCustomer.setIsMobileVerified(String.valueOf(customerViewDTO.getIsMobileVerified()));
            try {
                // Same ordering as on the update path: the old signed-in flag is cleared before
                // the new contact is saved with its flag set to true.
                Contact previousLoggedInCustomer = iGalteTroAWGPContactsHandler.getContactBySignInStatus(String.valueOf(true));
                previousLoggedInCustomer.setIsSignedIn(String.valueOf(false));
                iGalteTroAWGPContactsHandler.updateContact(previousLoggedInCustomer);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            try {
                iGalteTroAWGPContactsHandler.saveContact(existCustomer);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        } catch (Exception ex1) {

            Log.e(TAG, ex1.toString());
            existCustomer = null;

        }
        return existCustomer;
    }


}
