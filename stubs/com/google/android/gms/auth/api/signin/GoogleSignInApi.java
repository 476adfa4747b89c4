// Stand-in for Google Sign-In (com.google.android.gms), a sign-in service. The sign-in intent
// (ACTION_SIGN_IN) is started for result by the app; the result Intent it gets back and forwards
// carries the account in EXTRA_ID and EXTRA_ID_TOKEN. No data, or no EXTRA_ID (a cancelled
// sign-in), is a failed result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "google_id";
    public static final String EXTRA_ID_TOKEN = "google_id_token";
    /** the status of a cancelled sign-in */
    public static final int SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * @return null when data is null
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String id = data.getStringExtra(EXTRA_ID);
        if (id == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_ID_TOKEN)), new Status(0));
    }

    /**
     * Nothing is remembered here, so signing out only answers success, later on the main looper.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>() {
            @Override
            public void setResultCallback(final ResultCallback<? super Status> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new Status(0));
                    }
                });
            }
        };
    }
}
