package com.downloader;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the PRDownloader library, which no registry here serves: downloads a URL into a
 * file on a background thread and reports on the main thread.
 */
public class PRDownloader {

    static Handler mainHandler;

    public static void initialize(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
