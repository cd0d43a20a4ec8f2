// Stand-in for ExoPlayer 2's DataSource (not served here). android.media.MediaPlayer reads the media
// itself, so a data source is only named by its Factory, whose User-Agent reaches the HTTP request.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
