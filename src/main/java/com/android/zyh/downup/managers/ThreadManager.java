/*
 * Runs background tasks on one shared pool proxy reached through getThreadPool. The proxy holds a
 * single ThreadPoolExecutor that execute builds on first use and rebuilds after it has been shut
 * down. The cancel, contains, stop and shutdown methods act on that executor and return quietly
 * while it is absent or terminated. Tasks go straight onto the executor's queue, so runnable-based
 * cancel and contains only reach work that has not started.
 */
package com.android.zyh.downup.managers;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 创建线程池的类
 */
public class ThreadManager {

    private ThreadManager() {
    }

    public static ThreadPoolProxy getThreadPool() {
        return ThreadPoolSingletonHolder.mThreadPool;
    }

    private static class ThreadPoolSingletonHolder {
        /**
         * The holder class loads on the first getThreadPool call, so this single proxy is created
         * lazily; the keep-alive of 5 is later read as milliseconds.
         */
        public static ThreadPoolProxy mThreadPool = new ThreadPoolProxy(3, 3, 5);
    }

    /**
     * 对线程池的管理进行简单的代理, 封装了shutdown和shutdownNow, 提供了cancel方法, 方便线程池的管理
     */
    public static class ThreadPoolProxy {
        private ThreadPoolExecutor mPool;
        private int mCorePoolSize;
        private int mMaximumPoolSize;
        private long mKeepAliveTime;

        private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            mCorePoolSize = corePoolSize;
            mMaximumPoolSize = maximumPoolSize;
            mKeepAliveTime = keepAliveTime;
        }

        /**
         * 执行任务. The runnable itself goes on the queue, so cancel(Runnable) and contains find it;
         * no Future is made for it (null is returned).
         */
        public synchronized Future<?> execute(Runnable run) {
            if (run == null) {
                return null;
            }
            // Building here and again after shutdown or stop keeps the proxy usable. With an
            // unbounded queue, at most three threads run and every further task waits in the
            // queue.
            if (mPool == null || mPool.isShutdown()) {
                mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.AbortPolicy());
                // 参数1: 核心线程数
                // 参数2: 最大线程数
                // 参数3: 线程保持活跃的时间
                // 参数4: 指定存活时间的单位
                // 参数5: 如果任务数量过大, 超过最大线程数时, 把多余的任务放在这个队列里面
                // 参数6: 创建线程的工厂方法 默认即可
                // 参数7: 当任务被拒绝时, 就执行这个
            }
            mPool.execute(run);
            return null;
        }

        public void cancel(Runnable run) {
            // Returns when the pool is absent or already terminated. Only a runnable still waiting
            // in the queue is removed; a running one keeps running.
            if (mPool == null || mPool.isShutdown() && !mPool.isTerminating()) {
                return;
            }
            if (mPool.getQueue().contains(run)) {
                mPool.getQueue().remove(run);
            }
        }

        public synchronized void cancel(Future<?> future) {
            if (mPool == null || mPool.isShutdown() && !mPool.isTerminating()) {
                return;
            }
            if (!future.isDone()) {
                // 当线程池没有关闭, 并且任务还没有执行完成, 那么就取消这个任务
                future.cancel(true);
            }
        }

        /**
         * Gives false for a runnable that is already running or finished, since only the waiting
         * queue is searched.
         */
        public boolean contains(Runnable run) {
            if (mPool == null || mPool.isShutdown() && !mPool.isTerminating()) {
                return false;
            }
            return mPool.getQueue().contains(run);
        }

        public void stop() {
            if (mPool == null || mPool.isShutdown() && !mPool.isTerminating()) {
                return;
            }
            // shutdownNow interrupts running workers and drops queued tasks; the next execute
            // builds a fresh executor.
            mPool.shutdownNow();
        }

        public synchronized void shutdown() {
            if (mPool == null || mPool.isShutdown() && !mPool.isTerminating()) {
                return;
            }
            mPool.shutdown();
        }

        public synchronized boolean isShutDown() {
            return mPool.isShutdown();
        }
    }
}
