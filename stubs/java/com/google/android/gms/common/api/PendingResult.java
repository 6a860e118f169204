/*
 * Stand-in for com.google.android.gms.common.api.PendingResult of Google Play services, which
 * cannot be had for this build. The stand-in calls finish at once, so the callback is called at
 * once with the result.
 */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    protected final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
