/*
 * Keeps one upload's target path, byte size and progress together with the Uploader handling it.
 * The uploader reference is fixed at construction, and the other three fields stay writable.
 */
package com.telratra.common.downloader;

/**
 * Pairs an upload target with the uploader handling it; only path, size and progress can be
 * changed later.
 */
class UploadRecord {

    final Uploader uploader;

    public String path;
    public long size;
    public int progress;


    public UploadRecord(Uploader uploader, String path, long size, int progress) {
        this.uploader = uploader;
        this.path = path;
        this.size = size;
        this.progress = progress;
    }
}
