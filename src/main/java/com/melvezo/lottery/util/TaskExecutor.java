/*
 * Runs Runnables on a thread pool, ordering waiting work by an integer priority.
 * executeWithPriority wraps each Runnable in a PriorityTask and hands it to the five-thread pool;
 * once all five threads are busy, new tasks wait in a PriorityBlockingQueue whose comparator puts
 * higher priorities first. The class is a lazily created singleton, and shutdownAll stops every
 * pool and clears the instance so the next getInstance builds new pools.
 */
package com.melvezo.lottery.util;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 根据需要执行的请求设置相应的优先级, 是类似优先级队列的一个包装，使用线程池来执行请求，目前基于 PriorityBlockingQueue 来实现
 */
public class TaskExecutor {
    //中优先级线程数
    private final int midPoolSize = 5;
    //高优先级线程数
    private final int basePoolSize = 3;
    //最大优先级线程数
    private final int maxPoolSize = 10;
    //请求优先级比较器
    private Comparator<PriorityTask> taskComparator = new TaskComparator();

    //各种优先级对应的留存队列
    private PriorityBlockingQueue basePoolQueue = new PriorityBlockingQueue<PriorityTask>(basePoolSize, taskComparator);
    /**
     * The queues are raw-typed, but the comparator casts entries to PriorityTask, so only
     * PriorityTask objects may be submitted to these executors.
     */
    private PriorityBlockingQueue midPoolQueue = new PriorityBlockingQueue<PriorityTask>(midPoolSize, taskComparator);
    private PriorityBlockingQueue cachedPoolQueue = new PriorityBlockingQueue<PriorityTask>(basePoolSize, taskComparator);

    //Java 提供的一个通用线程池
    private ThreadPoolExecutor baseExecutor = new ThreadPoolExecutor(basePoolSize, basePoolSize, 0, TimeUnit.MILLISECONDS, basePoolQueue);
    private ThreadPoolExecutor midExecutor = new ThreadPoolExecutor(midPoolSize, midPoolSize, 0, TimeUnit.MILLISECONDS, midPoolQueue);
    private ThreadPoolExecutor cachedExecutor = new ThreadPoolExecutor(maxPoolSize, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, cachedPoolQueue);

    private static TaskExecutor instance = null;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    private TaskExecutor() {
    }

    /**
     * 根据优先级执行请求
     *
     * @param r        each request
     * @param priority 优先级，数值越大越先执行
     */
    public void executeWithPriority(Runnable r, int priority) {
        // After shutdownAll this instance reports shut down, so later tasks are dropped silently
        // instead of rejected.
        if (!midExecutor.isShutdown()) {
            midExecutor.execute(new PriorityTask(priority, r));
        }
    }

    /*停止所有线程池中的任务并释放单例*/
    public void shutdownAll() {
        midExecutor.shutdownNow();
        baseExecutor.shutdownNow();
        cachedExecutor.shutdownNow();
        instance = null;
    }

    /**
     * Pairs a priority with the wrapped Runnable; a null Runnable makes run do nothing.
     */
    public class PriorityTask implements Runnable {
        private int priority;
        private Runnable task;

        public PriorityTask(int priority, Runnable task) {
            this.priority = priority;
            this.task = task;
        }

        public int getPriority() {
            return priority;
        }

        @Override
        public void run() {
            if (task != null) {
                task.run();
            }
        }
    }

    //实现Comparator接口，比较两个线程的优先级
    public class TaskComparator implements Comparator<PriorityTask> {
        @Override
        public int compare(PriorityTask a, PriorityTask b) {
            return comparePriority(a, b);
        }

        public int comparePriority(PriorityTask a, PriorityTask b) {
            int aPriority = a.getPriority();
            int bPriority = b.getPriority();
            // A negative result sorts a first: priorities 9 and 2 give 2 - 9 = -7, so 9 runs
            // first. Equal priorities give 0, and the queue keeps no submission order among them.
            return bPriority - aPriority;   //优先级高的排在前面
        }
    }


}
