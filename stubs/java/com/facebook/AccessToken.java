// Stand-in for the Facebook SDK's AccessToken (com.facebook, not usable here): the token of the account
// that a login result signed in (see CallbackManager). It also carries that account's name and e-mail,
// which GraphRequest.newMeRequest answers with. getCurrentAccessToken() is the last signed-in one
// (null before any login).
package com.facebook;

public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    final String accountName;
    final String accountEmail;

    public AccessToken(String token, String userId) {
        this(token, userId, null, null);
    }

    AccessToken(String token, String userId, String accountName, String accountEmail) {
        this.token = token;
        this.userId = userId;
        this.accountName = accountName;
        this.accountEmail = accountEmail;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + '}';
    }
}
