/*
 * Stand-in for com.google.android.gms.common.api.OptionalPendingResult of Google Play services,
 * which cannot be had for this build. Its result is always there already.
 */
package com.google.android.gms.common.api;

public class OptionalPendingResult<R extends Result> extends PendingResult<R> {

    public OptionalPendingResult(R result) {
        super(result);
    }

    public boolean isDone() {
        return true;
    }

    public R get() {
        return result;
    }
}
