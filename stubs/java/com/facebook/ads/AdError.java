// Stand-in for Audience Network's AdError (com.facebook.ads, not served here): why an ad failed. The
// stand-in fails only when an ad is used after destroy() (AD_DESTROYED_ERROR_CODE) or an interstitial
// has no activity to show in (INTERNAL_ERROR_CODE).
package com.facebook.ads;

public final class AdError {

    public static final int INTERNAL_ERROR_CODE = 2001;
    public static final int AD_DESTROYED_ERROR_CODE = 2002;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "AdError{" + errorCode + ", " + errorMessage + '}';
    }
}
