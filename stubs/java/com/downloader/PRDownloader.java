// Stand-in for PRDownloader (com.downloader.PRDownloader, not served here). It really downloads: a
// request made by download(url, dirPath, fileName).build() and started with start(listener) fetches the
// URL over HTTP (HttpURLConnection, on a background thread) into dirPath/fileName (the folder is
// created; the bytes go to fileName + ".temp" until complete, then the file replaces any old one).
// All listeners are called on the main thread. start() answers the download's id: the same url,
// folder and name give the same id, and starting it again while it is in progress cancels the earlier
// one. getStatus / pause / resume work by id; a resume asks the server for the rest with an
// HTTP Range request (from the start again if the server ignores it).
//
// Under Robolectric the callbacks are posted to the main looper: a test idles it
// (shadowOf(Looper.getMainLooper()).idle()) until the listener has been called.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class PRDownloader {

    static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();

    private static volatile Context appContext;
    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    private static ExecutorService executor;
    private static Handler mainHandler;

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        appContext = context == null ? null : context.getApplicationContext();
        if (downloaderConfig != null) {
            config = downloaderConfig;
        }
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public static void pause(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null) {
            request.resume();
        }
    }

    static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                private int count;

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "PRDownloader-stand-in-" + (++count));
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return executor;
    }

    static synchronized void postToMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
