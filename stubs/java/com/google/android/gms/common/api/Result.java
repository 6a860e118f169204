/*
 * Stand-in for com.google.android.gms.common.api.Result of Google Play services, which cannot be
 * had for this build: the outcome of a call, with its status.
 */
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
