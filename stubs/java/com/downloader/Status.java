// Stand-in for PRDownloader's Status (com.downloader, not served here): what PRDownloader.getStatus(id)
// answers. UNKNOWN for an id that is not (or no longer) in progress: finished, failed and cancelled
// downloads are forgotten once their listener has been told.
package com.downloader;

public enum Status {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    UNKNOWN
}
