package com.android.zyh.downup.managers;

import com.android.zyh.downup.task.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理任务的类: the running tasks, keyed by their URL. A task removes itself when it ends.
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Concurrent, so tasks can remove themselves from any thread; a null url throws
     * NullPointerException.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();

    private DownloadManager() {
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void deleteTask(String url) {
        tasks.remove(url);
    }
}
