// Stand-in for ExoPlayer 2's DefaultTrackSelector (not served here). android.media.MediaPlayer picks
// its own tracks, so the stand-in selector holds nothing; ExoPlayerFactory only accepts it.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector() {
    }
}
