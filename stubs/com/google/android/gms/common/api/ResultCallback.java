// Stand-in for Google Sign-In (com.google.android.gms), a sign-in service: receives a PendingResult.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
