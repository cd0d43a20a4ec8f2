// Stand-in for PRDownloader's OnCancelListener (com.downloader, not served here): told, on the main thread,
// when a download is cancelled (replaced by a new download of the same file).
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
