// Stand-in for PRDownloader's OnDownloadListener (com.downloader, not served here): the one listener
// given to DownloadRequest.start; told on the main thread when the file is complete in its folder, or
// of the Error that ended the download.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
