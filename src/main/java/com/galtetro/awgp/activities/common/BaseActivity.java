/*
 * Shared base for the app's screens. On creation it sets up every preference store listed in
 * Constants.SHARED_PREFERENCE_KEYS, applies the saved language and creates an analytics tracker,
 * and each lifecycle callback then updates the static gForeground flag. Subclasses inherit a
 * logout that opens GoogleLoginActivity with a "logout" extra and closes this screen, plus a
 * soft-keyboard hider. The permission helpers pass requests to AppPermissions with this activity
 * as the callback; results come back through onRequestPermissionsResult and end in
 * handlePermissionsGranted or handlePermissionsDenied.
 */
package com.galtetro.awgp.activities.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.GoogleLoginActivity;
import com.galtetro.awgp.analytics.AppAnalyticsTracker;
import com.galtetro.awgp.analytics.GoogleAnalyticsTracker;
import com.galtetro.awgp.apppermissions.AppPermissions;
import com.galtetro.awgp.apppermissions.AppPermissionsCallBack;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.constants.Constants;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.LocaleHelper;
import com.galtetro.awgp.helper.PreferencesUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends AppCompatActivity implements AppPermissionsCallBack {

    protected Map<String, ICallBack> uris = new LinkedHashMap<>();
    AppAnalyticsTracker appAnalyticsTracker = null;

    private int backPressed;
    /**
     * Static, so one flag serves every activity of the process: it is set true by onCreate,
     * onStart, onRestart and onResume, and false by onPause, onStop and onDestroy, so it reflects
     * whichever screen ran its callback last.
     */
    public static boolean gForeground;

    static RequestQueue request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the language lookup below, which reads from these stores.
        initiateSharedPreferences();
        // The language chosen earlier (login screen, drawer or settings) is applied before the
        // subclass sets its content view.
        String language = PreferencesUtils.getSharedPreferenceValue(Constants.UTILS, Constants.LANGUAGE);
        // The locale is changed only when the stored value differs from the Constants.LANGUAGE
        // string itself.
        if (!language.equals(Constants.LANGUAGE)) {
            LocaleHelper.setLocale(this, language);
        }
        appAnalyticsTracker = new AppAnalyticsTracker(GoogleAnalyticsTracker.AppTracker.AWGP_GENERIC);
        gForeground = true;
    }

    private void initiateSharedPreferences() {
        for (String i : Constants.SHARED_PREFERENCE_KEYS) {
            PreferencesUtils.initiateSharedPreferences(getApplicationContext(), i);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        gForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        gForeground = false;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Once the tracker is dropped, getAppAnalyticsTracker returns null from here on.
        appAnalyticsTracker = null;
        gForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        gForeground = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        gForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        gForeground = false;
    }

    /**
     * Does nothing when signout is false; otherwise finish() removes this screen, so Back from the
     * login screen does not return to it.
     */
    public void logout(boolean signout) {
        if (signout) {
            Intent loginIntent = new Intent(this, GoogleLoginActivity.class);
            loginIntent.putExtra("logout", "logout");
            startActivity(loginIntent);
            finish();
        }
    }

    public void hideSoftKeyBoard(Activity activity) {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // The focus comes from the given activity while the input service comes from this one;
        // with no focused view there is no window token, and the keyboard is left as it is.
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public AppAnalyticsTracker getAppAnalyticsTracker() {
        return appAnalyticsTracker;
    }


    private void checkSharedValue() {
        // An empty session id under "sid" in the Basic_Info store sends the user to the login
        // screen through logout(true).
        String sessionId = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        if (CommonUtils.isEmpty(sessionId)) {
            logout(true);
        }
    }

    /**
     * Forwards permission request results to AppPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this, false);
    }

    @Override
    public void handlePermissionsGranted(List<String> permissionsGrantedList) {
    }

    @Override
    public void handlePermissionsDenied(List<String> permissionsDeniedList) {
        // One short toast is shown for any denial, whatever permissions are in the list.
        Toast.makeText(this, R.string.str_msg_usr_warn_insf_app_perm, Toast.LENGTH_SHORT).show();
    }

    public void checkAppPermissions(String strRationaleMsg, int req_code, String... requiredAppPermissions) {

        // An empty rationale falls back to the default rationale string.
        AppPermissions.requestAppPermissions(this, CommonUtils.isEmpty(strRationaleMsg) ? getResources().getString(R.string.str_msg_apppermission_rationale_def) : strRationaleMsg, req_code, requiredAppPermissions);
    }

    public void checkAppPermissions(int strRationaleResId, int req_code, String... requiredAppPermissions) {

        String strRationaleMsg = getResources().getString(R.string.str_msg_apppermission_rationale_def);
        try {
            // An unknown resource id makes getString throw; the exception is caught here, so the
            // default rationale set above stays in use, and the String overload then applies its
            // own empty check.
            strRationaleMsg = getResources().getString(strRationaleResId);
        } catch (Exception e) {
            Log.e("BaseMenu Activity checkAppPermissions", "invalid strRationaleResId - can't find the string from string.xml");
        }

        checkAppPermissions(strRationaleMsg, req_code, requiredAppPermissions);
    }


}
