/*
 * Runs work on a pool owned by each subclass, with threads named after getName() through
 * CounterThreadFactory. A subclass must call initTask once before any execute.
 */
package com.brameto.common.socket.framework.base.manager.task;

import com.brameto.common.socket.common.thread.CounterThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 服务任务线程池，线程以 getName() 命名
 */
public abstract class ServiceTask {

    private ThreadPoolExecutor executor;

    protected abstract String getName();

    protected void initTask(int corePoolSize, int maxPoolSize) {
        // Extra tasks wait in the unbounded queue, and ThreadPoolExecutor starts threads beyond
        // corePoolSize only when its queue is full.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new CounterThreadFactory(getName()));
    }

    public void execute(Runnable task) {
        // The executor field is null until initTask has run.
        executor.execute(task);
    }
}
