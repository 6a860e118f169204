/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions of Google Play services,
 * which cannot be had for this build: the scopes asked for. The stand-in sign-in does not depend on
 * them, nor on the server client id.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestProfile().build();

    private final Set<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    public Scope[] getScopeArray() {
        return scopes.toArray(new Scope[scopes.size()]);
    }

    public static final class Builder {

        private final Set<Scope> scopes = new LinkedHashSet<Scope>();

        public Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            Collections.addAll(this.scopes, scopes);
            return this;
        }

        public Builder requestProfile() {
            scopes.add(new Scope(Scopes.PROFILE));
            return this;
        }

        public Builder requestEmail() {
            scopes.add(new Scope("email"));
            return this;
        }

        /**
         * The server client id is ignored in this stub and no ID token is requested, unlike Play
         * services, where this asks sign-in for an ID token meant for that server.
         */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new LinkedHashSet<Scope>(scopes));
        }
    }
}
