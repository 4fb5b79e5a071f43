package com.telratra.common.downloader;

/**
 * Pairs a download target with the uploader handling it; only url, size and priority can be
 * changed later.
 */
class DownloadRecord {

    final Uploader uploader;

    public String url;
    public long size;
    public int priority;


    public DownloadRecord(Uploader uploader, String url, long size, int priority) {
        this.uploader = uploader;
        this.url = url;
        this.size = size;
        this.priority = priority;
    }
}
