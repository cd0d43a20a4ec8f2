// Stand-in for PRDownloader's PRDownloaderConfig and its builder (com.downloader, not served here).
// setDatabaseEnabled is accepted; the stand-in keeps its downloads in memory only (a paused download
// resumes within the same process, by an HTTP Range request for the rest of the file).
package com.downloader;

public final class PRDownloaderConfig {

    final boolean databaseEnabled;

    private PRDownloaderConfig(Builder builder) {
        this.databaseEnabled = builder.databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean databaseEnabled;

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
