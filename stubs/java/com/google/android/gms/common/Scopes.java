/*
 * Stand-in for com.google.android.gms.common.Scopes of Google Play services, which cannot be had
 * for this build: the scope names the app asks for.
 */
package com.google.android.gms.common;

public final class Scopes {

    public static final String PROFILE = "profile";
    public static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

    private Scopes() {
    }
}
