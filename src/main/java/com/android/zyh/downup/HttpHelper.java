/*
 * Downloads a URL into a file under the configured cache folder on the shared thread pool and
 * reports each stage to the listener. Every listener call is posted through one Handler on the
 * main looper, so start, progress, completion and failure arrive on the main thread in the order
 * they were posted. init must run before download, because download reads cachePath from the
 * static configuration; init also sets the library's log switch.
 */
package com.android.zyh.downup;

import android.os.Handler;
import android.os.Looper;

import com.android.zyh.downup.core.HttpConfiguration;
import com.android.zyh.downup.interfaces.FileLoadingListener;
import com.android.zyh.downup.managers.ThreadManager;
import com.android.zyh.downup.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into the configured cache folder on the shared thread pool; the listener hears
 * of the download on the main thread.
 */
public class HttpHelper {

    /**
     * Set only by init; while it is null, download throws NullPointerException on its first line.
     */
    private static HttpConfiguration configuration;

    public static void init(HttpConfiguration httpConfiguration) {
        configuration = httpConfiguration;
        L.isDebug = httpConfiguration.isDebug;
    }

    /**
     * Saves url to cachePath/fileName, replacing any file of that name.
     */
    public static void download(final String url, String fileName, final FileLoadingListener listener) {
        final File file = new File(configuration.cachePath, fileName);
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posted before the work is queued, so onLoadingStarted runs ahead of any progress post
        // from the worker.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadingStarted(url);
            }
        });
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Passed to every progress call unchanged; it is -1 when the server sends no
                    // length.
                    final int total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int n;
                    // One progress post per read, with the running total; e.g. a 20000-byte body
                    // read in full 8192-byte chunks reports 8192, 16384, then 20000.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        // A final copy of the count for the posted runnable, so each post keeps
                        // the total as it was at that read.
                        final long done = current;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgressUpdate(url, done, total);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadingComplete(url, file);
                        }
                    });
                } catch (final IOException e) {
                    // Any IOException from connecting, reading or writing ends the download here;
                    // the listener gets the exception's toString text.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadingFailed(url, e.toString());
                        }
                    });
                }
            }
        });
    }
}
