/*
 * Named thread pool built on ServiceTask. The constructor stores the name before calling initTask
 * with the core and maximum pool sizes, so the name is already set while initTask runs.
 */
package com.brameto.zodiac.core.config;

import com.brameto.common.socket.framework.base.manager.task.ServiceTask;

/**
 * 定义通用线程池
 */
public class PublicTaskExecutor extends ServiceTask {

    final private String name;

    @Override
    protected String getName() {
        return name;
    }

    public PublicTaskExecutor(String name, int corePoolSize, int maxPoolSize) {
        this.name = name;
        initTask(corePoolSize, maxPoolSize);
    }
}
