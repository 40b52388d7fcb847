/*
 * Queues tasks in first-in, first-out order and runs them on at most two background threads, with
 * the queue and the thread list both guarded by the monitor of the thread list. While fewer than
 * two workers are alive, each submit starts a new one. A worker takes tasks until the queue is
 * empty, then removes itself under the same monitor, so a later submit sees the lower count and
 * starts another. A task runs its main callback only if the shared lock is free, otherwise its
 * fallback.
 */
package app.logupload;

import cn.leapad.valririo.sync.configuration.SyncConfigurationContainer;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 以下是日志上传请求的任务执行器。
 */
class TaskExecutor {

    /// <summary>
    /// 当前存活的线程类集合。
    /// </summary>
    private static final LinkedList<Thread> threads = new LinkedList<Thread>();

    /// <summary>
    /// 等待处理的任务。
    /// </summary>
    private static final LinkedList<Task> tasks = new LinkedList<Task>();

    /// <summary>
    /// 唯一的线程锁对象。
    /// </summary>
    private static final ReentrantLock lock = new ReentrantLock();

    /// <summary>
    /// 从任务列表里取出任务，没有任务时将线程移出集合。
    /// </summary>
    private static Task takeTask(Thread thread) {
        // The empty-queue check and the worker's removal happen in one block, so a task added by
        // submit is always picked up by a live worker or by a new one.
        synchronized (threads) {
            Task task;
            if (tasks.size() > 0) {
                task = tasks.peekFirst();
                tasks.removeFirst();
            } else {
                if (thread != null) threads.remove(thread);
                task = null;
            }
            return task;
        }
    }

    /// <summary>
    /// 后台线程的执行体。
    /// </summary>
    private static class WorkerThread implements Runnable {
        @Override
        public void run() {

            // 从任务列表里取出任务。
            Thread thread = Thread.currentThread();
            Task task = takeTask(thread);
            while (task != null) {
                task.execute();

                // 从队列中继续取任务。
                task = takeTask(thread);
            }
        }
    }

    /// <summary>
    /// 对外开放的，向列表添加任务的方法。
    /// </summary>
    /// <param name="runnable">异步线程里回调的方法。</param>
    /// <param name="fallback">未能取得锁时回调的方法。</param>
    public static void submit(Runnable runnable, Runnable fallback) {

        boolean needCreate;
        Thread thread = null;
        synchronized (threads) {
            // A third submit while two workers are alive only queues its task.
            needCreate = threads.size() < 2;
            if (needCreate) {
                thread = new Thread(new WorkerThread());
                threads.add(thread);
            }

            // 新增一个任务。
            tasks.addLast(new Task(runnable, fallback));
        }

        // 如果需要创建线程，就直接创建开始并执行。
        if (needCreate) thread.start();
    }

    /**
     * 待处理的任务对象。
     */
    private static class Task {

        /**
         * 回调的异步方法对象。
         */
        private Runnable runnable;

        /**
         * 锁定的情况下的回调方法对象。
         */
        private Runnable fallback;

        public Task(Runnable runnable, Runnable fallback) {
            this.runnable = runnable;
            this.fallback = fallback;
        }

        /**
         * 执行当前的对象任务方法。
         */
        public void execute() {

            try {
                // tryLock does not wait: while another task's main callback runs, this task runs
                // its fallback, as it also does when runnable is null.
                if (runnable != null && lock.tryLock()) {
                    try {
                        runnable.run();
                    } finally {
                        lock.unlock();
                    }
                } else if (fallback != null) {
                    fallback.run();
                }
            } catch (Throwable exp) {
                // Throwables that are not Exceptions are dropped here, so the worker keeps taking
                // tasks either way.
                if (exp instanceof Exception) {
                    // 对外部错误记录。
                    Exception exception = (Exception) exp;
                    SyncConfigurationContainer.getInstance().getExceptionLogger().logError(exception);
                }
            }
        }
    }
}
