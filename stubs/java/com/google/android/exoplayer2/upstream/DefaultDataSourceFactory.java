// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (not served here): carries the User-Agent that
// the stand-in player sends when it streams an http(s) Uri. The bandwidth meter is accepted and
// unused.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this(context, userAgent);
    }

    public String getUserAgent() {
        return userAgent;
    }
}
