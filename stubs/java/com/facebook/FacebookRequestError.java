// Stand-in for the Facebook SDK's FacebookRequestError (com.facebook, not usable here): why a
// GraphRequest got no answer (the stand-in's only case: no signed-in access token -> LOGIN_RECOVERABLE).
package com.facebook;

public final class FacebookRequestError {

    public enum Category {
        LOGIN_RECOVERABLE,
        OTHER,
        TRANSIENT
    }

    private final Category category;
    private final int errorCode;
    private final String errorMessage;

    public FacebookRequestError(Category category, int errorCode, String errorMessage) {
        this.category = category;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public Category getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{" + category + ", " + errorCode + ", " + errorMessage + '}';
    }
}
