package com.downloader;

/**
 * Stand-in for PRDownloader's error (the library is served by no registry here): a download failed.
 */
public class Error {
}
