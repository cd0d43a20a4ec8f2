// Stand-in for the Facebook SDK's CallbackManager (com.facebook, not usable here: a real login needs
// Facebook's servers). It turns the activity result of a login into the LoginButton's callback.
//
// The login (LoginButton.performClick) is started for result from the button's activity with
//   request code LOGIN_REQUEST_CODE (0xface = 64206) and an Intent of action ACTION_LOGIN
//   ("com.facebook.standin.LOGIN", package = the app's), extra EXTRA_PERMISSIONS = the read
//   permissions asked for (ArrayList<String>).
// The host (a test, or whatever plays Facebook in a run) answers that request; the activity hands the
// result to onActivityResult(requestCode, resultCode, data), which acts only on LOGIN_REQUEST_CODE:
//   RESULT_CANCELED                      -> onCancel()
//   RESULT_OK with data holding
//     "fb_account_id"      (String, required, not empty)  the account's id
//     "fb_account_name"    (String, required)             its name
//     "fb_account_email"   (String, optional)             its e-mail; absent or "" = the account has none
//     "fb_account_picture" (String, optional)             its picture URL (else the Graph picture address)
//     "fb_access_token"    (String, optional)             the token text (else "standin-token-<id>")
//                                        -> AccessToken.setCurrentAccessToken, Profile.setCurrentProfile,
//                                           onSuccess(new LoginResult(token))
//   anything else (RESULT_OK without data, no id or name, another result code)
//                                        -> onError(FacebookException)
// GraphRequest.newMeRequest(token, ...) then answers with that account's id, name and e-mail.
//
// Under Robolectric: Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
// shadowOf(activity).receiveResult(login, Activity.RESULT_OK,
//     new Intent().putExtra("fb_account_id", "1001").putExtra("fb_account_name", "Alice")
//                 .putExtra("fb_account_email", "alice@example.com"));
// then idle the main looper (the "me" answer is posted to it).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.login.LoginResult;

public final class CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    public static final String EXTRA_PERMISSIONS = "fb_permissions";

    public static final String EXTRA_ACCOUNT_ID = "fb_account_id";
    public static final String EXTRA_ACCOUNT_NAME = "fb_account_name";
    public static final String EXTRA_ACCOUNT_EMAIL = "fb_account_email";
    public static final String EXTRA_ACCOUNT_PICTURE = "fb_account_picture";
    public static final String EXTRA_ACCESS_TOKEN = "fb_access_token";

    public static final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    /** Where the login's outcome goes (LoginButton.registerCallback calls this). */
    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        this.loginCallback = callback;
    }

    /** True when the result was the login's (and its callback has been told). */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        FacebookCallback<LoginResult> callback = loginCallback;
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            if (callback != null) {
                callback.onError(new FacebookException("login ended with result code " + resultCode));
            }
            return true;
        }
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (id == null || id.isEmpty() || name == null) {
            if (callback != null) {
                callback.onError(new FacebookException("malformed login result: "
                        + (data == null ? "no data" : "needs " + EXTRA_ACCOUNT_ID + " and " + EXTRA_ACCOUNT_NAME)));
            }
            return true;
        }
        String email = data.getStringExtra(EXTRA_ACCOUNT_EMAIL);
        String picture = data.getStringExtra(EXTRA_ACCOUNT_PICTURE);
        String tokenText = data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (tokenText == null || tokenText.isEmpty()) {
            tokenText = "standin-token-" + id;
        }
        AccessToken token = new AccessToken(tokenText, id, name,
                email == null || email.isEmpty() ? null : email);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, name,
                picture == null || picture.isEmpty() ? null : Uri.parse(picture)));
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }

    /** Tells the login callback of a login that could not even start. */
    public void deliverLoginError(FacebookException error) {
        if (loginCallback != null) {
            loginCallback.onError(error);
        }
    }
}
