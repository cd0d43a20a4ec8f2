// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (not served here): the app only constructs it for
// DefaultDataSourceFactory; the stand-in player does no adaptive streaming, so it measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
