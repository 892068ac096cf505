/*
 * Builds the bounded thread pool that Spring uses for @Async methods, and registers it under both
 * bean names, including the taskExecutor name Spring looks up by default.
 */
package com.brameto.zodiac.core.task;

import java.util.concurrent.Executor;

import org.springframework.aop.interceptor.AsyncUncaughtExceptionHandler;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.AsyncConfigurer;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 异步任务配置类
 */
@Configuration
@EnableAsync
public class AsyncTaskConfig implements AsyncConfigurer {
    /**
     * 配置类实现AsyncConfigurer接口并重写getAsyncExecutor方法，并返回一个ThreadPoolTaskExecutor，这样我们就获得了一个基于线程池的TaskExecutor
     */
    @Bean({"getAsyncExecutor", "taskExecutor"})
    public Executor getAsyncExecutor() {
        // The queue fills before extra threads start: the first 50 tasks get core threads, the
        // next 200 wait in the queue, and only then does the pool grow toward 200 threads; with
        // 200 running and 200 queued, a further task is rejected.
        ThreadPoolTaskExecutor threadPool = new ThreadPoolTaskExecutor();
        // 线程池核心数量
        threadPool.setCorePoolSize(50);
        // 线程池最大数量
        threadPool.setMaxPoolSize(200);
        // 线程池任务队列容量,等待线程池执行的任务数量
        threadPool.setQueueCapacity(200);
        // 等关闭spring时，是否等待应用中线程池中所有线程执行完成
        threadPool.setWaitForTasksToCompleteOnShutdown(true);
        // 设置线程池的停止时，需要等待多少时间再销毁，如果该时间内应用中的线程池线程都执行完任务，则销毁，反之，阻塞到超过该时间再销毁。（和上面要结合使用）
        threadPool.setAwaitTerminationSeconds(60);
        threadPool.setThreadNamePrefix("Thread-Async-");
        // Creates the underlying executor now, so the returned object is ready to take tasks.
        threadPool.initialize();
        return threadPool;
    }

    @Override
    public AsyncUncaughtExceptionHandler getAsyncUncaughtExceptionHandler() {
        // Null lets Spring fall back to its default handler for exceptions thrown by void @Async
        // methods.
        return null;
    }
}
