/*
 * Replaces Spring's single-threaded default scheduler with a 200-thread scheduled pool, so
 * @Scheduled tasks can run at the same time instead of waiting on each other.
 */
package com.brameto.zodiac.core.task;

import com.brameto.common.socket.common.thread.CounterThreadFactory;

import java.util.concurrent.Executors;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

/**
 * 定时任务配置类
 */
@Configuration
public class ScheduleConfig implements SchedulingConfigurer {
    /**
     * 定时任务默认线程池大小
     */
    private static final int SCHEDULE_TASK_POOL_SIZE = 200;

    /**
     * 定时任务默认线程池名称
     */
    private static final String SCHEDULE_EXECUTOR_NAME = "Schedule-Task";

    /**
     * The pool keeps 200 core threads, and the thread factory receives the Schedule-Task name for
     * the threads it creates.
     */
    @Override
    public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
        // 创建一个线程池调度器（ScheduledExecutorService)
        taskRegistrar.setScheduler(Executors.newScheduledThreadPool(SCHEDULE_TASK_POOL_SIZE, new CounterThreadFactory(SCHEDULE_EXECUTOR_NAME)));
    }
}
