// Stand-in for PRDownloader's DownloadRequest (com.downloader, not served here): one download of a URL
// into dirPath/fileName, with its optional listeners (start/resume, pause, cancel, progress) and the
// completion listener given to start(). The transfer runs on a background thread over
// HttpURLConnection; every listener is called on the main thread (see PRDownloader).
package com.downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadRequest {

    private static final int CONNECT_TIMEOUT_MS = 20_000;
    private static final int READ_TIMEOUT_MS = 20_000;
    private static final long PROGRESS_INTERVAL_MS = 50;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId;
    /** Held by the worker while it touches the temp file, so a resumed worker waits for the last. */
    private final Object fileLock = new Object();

    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    private volatile Status status = Status.UNKNOWN;
    /** Each worker runs while this still equals the generation it was started with. */
    private volatile int generation;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        // The id here is the String hashCode of the joined url, folder and name. The library
        // instead takes the hashCode of an MD5 hex digest of that same string, so ids from this
        // stub do not match the library's for the same file.
        this.downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Starts the download and answers its id (for PRDownloader.getStatus / pause / resume). */
    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        DownloadRequest earlier = PRDownloader.REQUESTS.put(downloadId, this);
        if (earlier != null && earlier != this) {
            earlier.cancel();
            PRDownloader.REQUESTS.put(downloadId, this);
        }
        submit(false);
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    // ---------------------------------------------------------------- control (PRDownloader calls these)

    synchronized void pause() {
        if (status != Status.RUNNING && status != Status.QUEUED) {
            return;
        }
        generation++;
        status = Status.PAUSED;
        final OnPauseListener listener = onPauseListener;
        if (listener != null) {
            PRDownloader.postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onPause();
                }
            });
        }
    }

    synchronized void resume() {
        if (status != Status.PAUSED) {
            return;
        }
        submit(true);
    }

    synchronized void cancel() {
        if (status == Status.COMPLETED || status == Status.FAILED || status == Status.CANCELLED) {
            return;
        }
        generation++;
        status = Status.CANCELLED;
        PRDownloader.REQUESTS.remove(downloadId, this);
        PRDownloader.executor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (fileLock) {
                    // the worker (if any) has stopped: the partial file is not wanted
                    //noinspection ResultOfMethodCallIgnored
                    tempFile().delete();
                }
            }
        });
        final OnCancelListener listener = onCancelListener;
        if (listener != null) {
            PRDownloader.postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
    }

    private synchronized void submit(final boolean resuming) {
        final int myGeneration = ++generation;
        status = Status.QUEUED;
        PRDownloader.executor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (fileLock) {
                    download(myGeneration, resuming);
                }
            }
        });
    }

    // ---------------------------------------------------------------- the transfer

    private File tempFile() {
        return new File(dirPath, fileName + ".temp");
    }

    private boolean current(int myGeneration) {
        return generation == myGeneration;
    }

    private void download(final int myGeneration, boolean resuming) {
        synchronized (this) {
            if (!current(myGeneration)) {
                return;
            }
            status = Status.RUNNING;
        }
        final OnStartOrResumeListener startListener = onStartOrResumeListener;
        if (startListener != null) {
            PRDownloader.postToMain(new Runnable() {
                @Override
                public void run() {
                    startListener.onStartOrResume();
                }
            });
        }

        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        File dir = new File(dirPath);
        File temp = tempFile();
        try {
            if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
                throw new IOException("cannot create folder " + dir);
            }
            long alreadyHave = resuming && temp.isFile() ? temp.length() : 0;
            if (alreadyHave == 0 && temp.exists() && !temp.delete()) {
                throw new IOException("cannot replace " + temp);
            }

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Accept-Encoding", "identity");
            if (alreadyHave > 0) {
                connection.setRequestProperty("Range", "bytes=" + alreadyHave + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                failServer(myGeneration, code, connection.getResponseMessage());
                return;
            }
            if (alreadyHave > 0 && code != HttpURLConnection.HTTP_PARTIAL) {
                alreadyHave = 0; // the server sends the whole file again
            }
            long contentLength = connection.getContentLengthLong();
            final long total = contentLength >= 0 ? alreadyHave + contentLength : -1;

            in = connection.getInputStream();
            out = new FileOutputStream(temp, alreadyHave > 0);
            byte[] buffer = new byte[8192];
            long written = alreadyHave;
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (!current(myGeneration)) {
                    return; // paused or cancelled: the caller has told the listeners
                }
                out.write(buffer, 0, n);
                written += n;
                long now = System.nanoTime() / 1_000_000L;
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    reportProgress(myGeneration, written, total);
                }
            }
            out.close();
            out = null;
            if (!current(myGeneration)) {
                return;
            }
            if (written > 0) {
                reportProgress(myGeneration, written, total);
            }

            File target = new File(dir, fileName);
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                copy(temp, target);
                //noinspection ResultOfMethodCallIgnored
                temp.delete();
            }
            finish(myGeneration, Status.COMPLETED, null);
        } catch (IOException | RuntimeException e) {
            if (current(myGeneration)) {
                finish(myGeneration, Status.FAILED, Error.connection(e));
            }
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void reportProgress(final int myGeneration, long written, long total) {
        final OnProgressListener listener = onProgressListener;
        if (listener == null) {
            return;
        }
        final Progress progress = new Progress(written, total);
        PRDownloader.postToMain(new Runnable() {
            @Override
            public void run() {
                if (current(myGeneration)) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private void failServer(int myGeneration, int code, String message) {
        finish(myGeneration, Status.FAILED, Error.server(code, message));
    }

    private void finish(int myGeneration, Status finalStatus, final Error error) {
        synchronized (this) {
            if (!current(myGeneration)) {
                return;
            }
            status = finalStatus;
            PRDownloader.REQUESTS.remove(downloadId, this);
        }
        final OnDownloadListener listener = onDownloadListener;
        if (listener == null) {
            return;
        }
        PRDownloader.postToMain(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onDownloadComplete();
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }
}
