/*
 * Creates threads named after a fixed prefix plus a counter kept per factory, so a pool's threads
 * read prefix-1, prefix-2 and so on.
 */
package com.brameto.common.socket.common.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂：线程名为前缀加序号
 */
public class CounterThreadFactory implements ThreadFactory {

    private final String namePrefix;

    private final AtomicInteger counter = new AtomicInteger(1);

    public CounterThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        // getAndIncrement is atomic, so threads created at the same time never get the same
        // number.
        return new Thread(r, namePrefix + "-" + counter.getAndIncrement());
    }
}
