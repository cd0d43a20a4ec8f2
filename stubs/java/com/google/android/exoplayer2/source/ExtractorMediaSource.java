// Stand-in for ExoPlayer 2's ExtractorMediaSource and its Factory (not served here): a single
// progressive media file (local path, file:, content: or http(s): Uri) for the stand-in player. The
// data source factory only contributes its User-Agent.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;
    private final Map<String, String> headers;

    private ExtractorMediaSource(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            Map<String, String> headers = new HashMap<>();
            if (dataSourceFactory instanceof DefaultDataSourceFactory) {
                String userAgent = ((DefaultDataSourceFactory) dataSourceFactory).getUserAgent();
                if (userAgent != null) {
                    headers.put("User-Agent", userAgent);
                }
            }
            return new ExtractorMediaSource(uri, Collections.unmodifiableMap(headers));
        }
    }
}
