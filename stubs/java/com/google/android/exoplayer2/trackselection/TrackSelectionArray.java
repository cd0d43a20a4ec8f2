// Stand-in for ExoPlayer 2's TrackSelectionArray (not served here): passed to
// Player.EventListener.onTracksChanged; it only says how many selections there are.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    public static final TrackSelectionArray EMPTY = new TrackSelectionArray(0);

    public final int length;

    public TrackSelectionArray(int length) {
        this.length = length;
    }
}
