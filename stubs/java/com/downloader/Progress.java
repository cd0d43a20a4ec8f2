// Stand-in for PRDownloader's Progress (com.downloader, not served here): bytes written so far and the
// file's total size (-1 when the server does not say). Only reported once at least one byte has
// arrived.
package com.downloader;

public final class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + '}';
    }
}
