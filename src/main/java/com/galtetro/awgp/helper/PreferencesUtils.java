package com.galtetro.awgp.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.dto.ContactInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Static access to the app's named SharedPreferences files (GCM, Basic_Info, OTP, EPUB, UTILS).
 * A file is usable once initiateSharedPreferences has been called for its name. Values are
 * strings, and a key that holds nothing reads back as the key itself.
 */
public class PreferencesUtils {

    private static final Map<String, SharedPreferences> sharedPreferences = new HashMap<>();

    /**
     * Opens the named preference file and keeps it for the static calls below.
     *
     * @param context
     * @param prefName
     */
    public static void initiateSharedPreferences(Context context, String prefName) {
        sharedPreferences.put(prefName, context.getSharedPreferences(prefName, Context.MODE_PRIVATE));
    }

    /**
     * Returns the stored value, or the key itself when nothing is stored under it or the file was
     * never initiated. Callers test for "never stored" by comparing the result with the key.
     *
     * @param prefName
     * @param key
     * @return
     */
    public static String getSharedPreferenceValue(String prefName, String key) {
        SharedPreferences preferences = sharedPreferences.get(prefName);
        if (preferences == null) {
            return key;
        }
        return preferences.getString(key, key);
    }

    /**
     * Stores the value under the key. Nothing is written to a file that was never initiated.
     *
     * @param prefName
     * @param key
     * @param value
     */
    public static void setSharedPreferenceValue(String prefName, String key, String value) {
        SharedPreferences preferences = sharedPreferences.get(prefName);
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public static void removeSharedPreferencesValue(String prefName, String key) {
        SharedPreferences preferences = sharedPreferences.get(prefName);
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * Removes every value of the file; the file stays initiated.
     *
     * @param prefName
     */
    public static void clearSharedPreferences(String prefName) {
        SharedPreferences preferences = sharedPreferences.get(prefName);
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }

    /**
     * Stores every entry of the login reply (sid, name, email, phone, photoUrl, companySid,
     * isMobileVerified, ...) under its own key. A null value removes the key.
     *
     * @param prefName
     * @param customerDetails
     */
    public static void saveTheCustomerDetails(String prefName, Map<String, String> customerDetails) {
        SharedPreferences preferences = sharedPreferences.get(prefName);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<String, String> entry : customerDetails.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
    }

    /**
     * Fills the device details of the sign-in request: platform ("android"), model and Android
     * version. Returns the same object.
     *
     * @param contactInfo
     * @return
     */
    public static ContactInfo getDeviceInfo(ContactInfo contactInfo) {
        contactInfo.deviceType = EnumConstants.GoogleConstants.android.name();
        contactInfo.deviceModel = Build.MODEL;
        contactInfo.osVersion = Build.VERSION.RELEASE;
        return contactInfo;
    }
}
