package com.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for PRDownloader's request (the library is served by no registry here): one GET with
 * HttpURLConnection, written to dirPath/fileName.
 */
public class DownloadRequest {

    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return this;
    }

    /**
     * Returns no download id and offers no progress, pause or cancel listeners, unlike
     * PRDownloader's request; any failure reaches onError as an Error with no detail.
     */
    public void start(OnDownloadListener listener) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                new File(dirPath).mkdirs();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                PRDownloader.mainHandler.post(listener::onDownloadComplete);
            } catch (IOException e) {
                PRDownloader.mainHandler.post(() -> listener.onError(new Error()));
            }
        }).start();
    }
}
