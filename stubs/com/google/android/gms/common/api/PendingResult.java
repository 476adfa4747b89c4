// Stand-in for Google Sign-In (com.google.android.gms), a sign-in service: a result that arrives later.
package com.google.android.gms.common.api;

public abstract class PendingResult<R> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
