package custominterfaces;

/**
 * Receives the outcome of a full-screen ad shown by AppClassDat.showFullAd. adId is the value the
 * caller passed in; code is 1358 (ads off or over the limit), 5 (no ad loaded), 988 (error) or
 * 83 (the ad was dismissed).
 */
public interface AdCustomListenerData {

    void AdEventListener(int adId, int code);
}
