/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi of Google Play services,
 * which cannot be had for this build. No Google server is reached. The sign-in intent is the
 * system's account chooser for Google accounts; its result intent names the account in
 * AccountManager.KEY_ACCOUNT_NAME ("authAccount"), and that account, its e-mail, is the one signed
 * in (so a test hands in an account by that extra). The account is remembered for the process:
 * silentSignIn returns it until signOut or revokeAccess.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    /** Status code of a sign-in that needs the user (no account signed in yet). */
    public static final int SIGN_IN_REQUIRED = 4;
    /** Status code of a sign-in the user cancelled (no account named). */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount signedInAccount;

    public Intent getSignInIntent(GoogleApiClient client) {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                false, null, null, null, null);
    }

    /**
     * Null when there is no result intent.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (TextUtils.isEmpty(accountName)) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        }
        synchronized (GoogleSignInApi.class) {
            signedInAccount = new GoogleSignInAccount(accountName);
            return new GoogleSignInResult(signedInAccount, Status.RESULT_SUCCESS);
        }
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        synchronized (GoogleSignInApi.class) {
            if (signedInAccount != null) {
                return new OptionalPendingResult<GoogleSignInResult>(new GoogleSignInResult(signedInAccount, Status.RESULT_SUCCESS));
            }
            return new OptionalPendingResult<GoogleSignInResult>(new GoogleSignInResult(null, new Status(SIGN_IN_REQUIRED)));
        }
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        synchronized (GoogleSignInApi.class) {
            signedInAccount = null;
        }
        return new PendingResult<Status>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        return signOut(client);
    }
}
