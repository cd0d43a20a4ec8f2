// Stand-in for the Facebook SDK's GraphRequest (com.facebook, not usable here: the Graph API is on
// Facebook's servers). newMeRequest(token, callback).executeAsync() answers, posted to the main thread,
// with the account that the token belongs to (the one a login result signed in, see CallbackManager):
// a JSONObject with the fields asked for in the "fields" parameter (default "id,name") among id, name
// and email - email only when the account has one. Without a token the callback gets a null object and
// a LOGIN_RECOVERABLE error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    /** Told the "me" request's answer. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public void executeAsync() {
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null || accessToken.getUserId() == null) {
            return new GraphResponse(null, new FacebookRequestError(
                    FacebookRequestError.Category.LOGIN_RECOVERABLE, 2500,
                    "An active access token must be used to query information about the current user."));
        }
        String fields = parameters.getString("fields");
        if (fields == null || fields.trim().isEmpty()) {
            fields = "id,name";
        }
        JSONObject object = new JSONObject();
        try {
            for (String raw : fields.split(",")) {
                String field = raw.trim();
                if ("id".equals(field)) {
                    object.put("id", accessToken.getUserId());
                } else if ("name".equals(field) && accessToken.accountName != null) {
                    object.put("name", accessToken.accountName);
                } else if ("email".equals(field) && accessToken.accountEmail != null
                        && !accessToken.accountEmail.isEmpty()) {
                    object.put("email", accessToken.accountEmail);
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(
                    FacebookRequestError.Category.OTHER, 1, String.valueOf(e)));
        }
        return new GraphResponse(object, null);
    }
}
