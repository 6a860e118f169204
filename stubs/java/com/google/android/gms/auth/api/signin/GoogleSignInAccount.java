/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount of Google Play services,
 * which cannot be had for this build. It is made from the account's e-mail alone: the display name
 * is the part before "@", there is no photo, and since no Google server signs an ID token here,
 * the ID token is the e-mail itself.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        int at = email.indexOf('@');
        return at > 0 ? email.substring(0, at) : email;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getIdToken() {
        return email;
    }
}
