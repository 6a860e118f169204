package com.galtetro.awgp.dto;

import com.galtetro.awgp.constants.EnumConstants;

/**
 * Body of the sign-in, sign-up and logout calls. The fields are public and set directly; unset ones
 * are sent as null.
 */
public class ContactInfo {

    public String name;
    public String emailId;
    public String photoUrl;
    /**
     * Google ID token of a Google sign-in.
     */
    public String accessToken;
    public String password;
    /**
     * Push registration id of this device.
     */
    public String deviceId;
    /**
     * How the user signs in, for example awgp for this app's Google sign-in.
     */
    public EnumConstants.GoogleConstants extension;
    public EnumConstants.AppName appName;
    /**
     * Device details, filled by PreferencesUtils.getDeviceInfo.
     */
    public String deviceType;
    public String deviceModel;
    public String osVersion;

}
