// Stand-in for PRDownloader's Error (com.downloader, not served here): why a download ended.
// A server error is an HTTP answer of 400 or more (its code and message kept); a connection error is
// an I/O failure (connecting, reading, writing the file).
package com.downloader;

public final class Error {

    private final boolean serverError;
    private final boolean connectionError;
    private final int responseCode;
    private final String message;

    Error(boolean serverError, boolean connectionError, int responseCode, String message) {
        this.serverError = serverError;
        this.connectionError = connectionError;
        this.responseCode = responseCode;
        this.message = message;
    }

    static Error server(int responseCode, String message) {
        return new Error(true, false, responseCode, message);
    }

    static Error connection(Throwable cause) {
        return new Error(false, true, 0, String.valueOf(cause));
    }

    @Override
    public String toString() {
        return "Error{server=" + serverError + ", connection=" + connectionError + ", code=" + responseCode
                + ", message=" + message + '}';
    }
}
