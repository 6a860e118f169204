/*
 * Stand-in for com.ebs.android.sdk.Config of the EBS payment SDK, which cannot be had for this build.
 * It holds only the two settings the app passes to EBSPayment.init; the stand-in does not use them.
 */
package com.ebs.android.sdk;

public class Config {

    /** Where payments go. */
    public enum Mode {
        ENV_LIVE
    }

    /** How the request is signed. */
    public enum Encryption {
        ALGORITHM_SHA512
    }
}
