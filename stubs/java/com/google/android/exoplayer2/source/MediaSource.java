// Stand-in for ExoPlayer 2's MediaSource (not served here): what SimpleExoPlayer.prepare takes. In the
// stand-in a source is just the Uri that android.media.MediaPlayer opens, with the HTTP headers to
// send for a network Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.Map;

public interface MediaSource {

    Uri getUri();

    /** Request headers for http(s) sources (e.g. User-Agent); empty for local ones. */
    Map<String, String> getHeaders();
}
