// Stand-in for Google Sign-In (com.google.android.gms), a sign-in service: the entry points of the
// sign-in API.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {

    /** the key handed to GoogleApiClient.Builder.addApi */
    public static final Object GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
