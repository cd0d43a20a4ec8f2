// Stand-in for PRDownloader's OnProgressListener (com.downloader, not served here): told on the main
// thread, as bytes arrive, how far a download is (Progress.currentBytes of Progress.totalBytes).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
