/*
 * Enum singleton that creates one Uploader when the constant initializes and returns that same
 * instance on every call.
 */
package com.telratra.common.downloader;

enum UploaderHolder {
    Instance;

    private Uploader uploader;

    private UploaderHolder() {
        uploader = new Uploader();
    }

    final Uploader getUploader() {
        return uploader;
    }
}
