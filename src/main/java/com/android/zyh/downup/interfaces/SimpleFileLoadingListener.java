/*
 * Gives every FileLoadingListener callback an empty body, so a subclass overrides only the events
 * it needs.
 */
package com.android.zyh.downup.interfaces;

import java.io.File;

/**
 * fileLoadingListener的空实现 可以直接用于下载文件的时候只需要对个别几个方法进行覆盖，而不需要进行完整的接口实现
 */
public class SimpleFileLoadingListener implements FileLoadingListener {
    @Override
    public void onLoadingStarted(String url) {

    }

    @Override
    public void onProgressUpdate(String url, long curLen, int totalLen) {

    }

    @Override
    public void onLoadingComplete(String url, File file) {

    }

    /**
     * An unoverridden failure or cancellation is silently dropped here, like every other event.
     */
    @Override
    public void onLoadingFailed(String url, String failReason) {

    }

    @Override
    public void onLoadingCancelled(String url) {

    }
}
