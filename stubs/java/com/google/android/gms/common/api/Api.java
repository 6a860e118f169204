/*
 * Stand-in for com.google.android.gms.common.api.Api of Google Play services, which cannot be had
 * for this build: an API a GoogleApiClient is built with; O is the type of its options.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
