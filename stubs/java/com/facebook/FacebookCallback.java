// Stand-in for the Facebook SDK's FacebookCallback (com.facebook, not usable here): told the outcome of
// a login (see CallbackManager): onSuccess with the LoginResult, onCancel, or onError.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
