package com.downloader;

/**
 * Stand-in for PRDownloader's listener (the library is served by no registry here).
 */
public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
