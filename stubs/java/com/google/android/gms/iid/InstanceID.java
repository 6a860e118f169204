/*
 * Stand-in for com.google.android.gms.iid.InstanceID of Google Play services, which cannot be had
 * for this build. It makes one random token per sender and keeps it for the process.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InstanceID {

    private static final InstanceID INSTANCE = new InstanceID();

    private final Map<String, String> tokens = new HashMap<String, String>();

    public static InstanceID getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle options) {
        String key = authorizedEntity + "/" + scope;
        if (!tokens.containsKey(key)) {
            tokens.put(key, UUID.randomUUID().toString());
        }
        return tokens.get(key);
    }
}
