// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader, not served here): told, on the main thread,
// when a download is started, or resumed after a pause.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
