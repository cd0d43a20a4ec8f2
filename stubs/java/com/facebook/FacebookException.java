// Stand-in for the Facebook SDK's FacebookException (com.facebook, not usable here): what
// FacebookCallback.onError receives when a login result is malformed or no login could be started.
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }
}
