/*
 * Download callbacks keyed by url: a start, progress updates, then completion, failure or
 * cancellation.
 */
package com.android.zyh.downup.interfaces;

import java.io.File;

/**
 * 监听文件下载过程
 */
public interface FileLoadingListener {
    /**
     * 开始下载文件之前调用
     */
    void onLoadingStarted(String url);

    /**
     * Called between the start and the final callback; curLen is a long while totalLen is only an
     * int.
     */
    void onProgressUpdate(String url, long curLen, int totalLen);

    /**
     * 文件已经完整的下载
     */
    void onLoadingComplete(String url, File file);

    /**
     * 下载文件的过程中遇到错误
     */
    void onLoadingFailed(String url, String failReason);

    /**
     * 在开始下载之后结束之前, 取消了文件下载
     */
    void onLoadingCancelled(String url);
}
