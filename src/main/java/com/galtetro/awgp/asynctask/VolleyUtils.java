/*
 * Shows and dismisses the modal spinner that VolleyLoader puts up around a request. The dialog is
 * stored in the AsyncCommon's mProgressDialog, so a later closeDialog on the same AsyncCommon
 * dismisses that same dialog.
 */
package com.galtetro.awgp.asynctask;

import android.app.ProgressDialog;
import android.util.Log;

import com.galtetro.awgp.helper.CommonUtils;

public class VolleyUtils {
    private static final String TAG = VolleyUtils.class.getSimpleName();

    /**
     * Acts only when a loader was requested and a context exists, which are the conditions under
     * which a dialog could have been shown; any exception from dismiss is logged rather than
     * thrown to the caller.
     */
    public static void closeDialog(AsyncCommon asyncCommon) {
        if (asyncCommon.isLoaderRequired() && asyncCommon.context != null) {
            try {
                asyncCommon.mProgressDialog.dismiss();
            } catch (final Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Each call makes a new dialog and replaces mProgressDialog. A loader message that
     * CommonUtils.isEmpty reports as empty falls back to "Loading...". The dialog cannot be
     * cancelled, so it stays until code dismisses it, for example closeDialog.
     */
    public static void showDialog(AsyncCommon asyncCommon) {
        if (asyncCommon.context != null) {
            asyncCommon.mProgressDialog = new ProgressDialog(asyncCommon.context);
            if (CommonUtils.isEmpty(asyncCommon.getLoaderMessage())) {
                asyncCommon.mProgressDialog.setMessage("Loading...");
            } else {
                asyncCommon.mProgressDialog.setMessage(asyncCommon.getLoaderMessage());
            }
            asyncCommon.mProgressDialog.setCancelable(false);
            asyncCommon.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            asyncCommon.mProgressDialog.show();
        }
    }
}
