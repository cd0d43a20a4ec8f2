// Stand-in for PRDownloader's OnPauseListener (com.downloader, not served here): told, on the main thread,
// when a download is paused (PRDownloader.pause).
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
