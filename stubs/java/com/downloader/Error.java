// Stand-in for PRDownloader's Error (com.downloader, not served here): why a download ended.
// A server error is an HTTP answer of 400 or more (its code and message kept); a connection error is
// an I/O failure (connecting, reading, writing the file).
package com.downloader;

public final class Error {

    private final boolean serverError;
    private final boolean connectionError;
    private final int responseCode;
    private final String message;
    private final Throwable cause;

    Error(boolean serverError, boolean connectionError, int responseCode, String message, Throwable cause) {
        this.serverError = serverError;
        this.connectionError = connectionError;
        this.responseCode = responseCode;
        this.message = message;
        this.cause = cause;
    }

    static Error server(int responseCode, String message) {
        return new Error(true, false, responseCode, message, null);
    }

    static Error connection(Throwable cause) {
        return new Error(false, true, 0, String.valueOf(cause), cause);
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    /** The HTTP status of a server error, 0 otherwise. */
    public int getResponseCode() {
        return responseCode;
    }

    public String getServerErrorMessage() {
        return message;
    }

    public Throwable getConnectionException() {
        return cause;
    }

    @Override
    public String toString() {
        return "Error{server=" + serverError + ", connection=" + connectionError + ", code=" + responseCode
                + ", message=" + message + '}';
    }
}
