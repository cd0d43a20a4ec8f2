// Stand-in for ExoPlayer 2's TrackGroupArray (not served here): passed to
// Player.EventListener.onTracksChanged. The stand-in player does not expose tracks, so it only says
// how many there are (0 before the source is prepared, 1 after).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray(0);

    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}
