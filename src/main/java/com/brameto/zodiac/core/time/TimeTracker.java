/*
 * Measures how long a block runs and logs it at debug level when the time reaches a threshold.
 * Timing starts in the constructor and ends in close(), so the object is meant for
 * try-with-resources; the static track overloads wrap a supplier or runnable in that pattern and
 * rethrow any failure as an unchecked exception.
 */
package com.brameto.zodiac.core.time;

import cn.hutool.core.date.DateUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeTracker implements AutoCloseable {
    private static final Logger log = LoggerFactory.getLogger(TimeTracker.class);
    private final String operationName;
    private final long startTime;
    /**
     * The only constructor sets this to true, so close() always checks the threshold.
     */
    private final boolean logEnabled;
    private final long threshold;

    public TimeTracker(String operationName, long threshold) {
        this.operationName = operationName;
        this.startTime = System.currentTimeMillis();
        this.logEnabled = true;
        this.threshold = threshold;
    }

    public static TimeTracker of(String operationName, long threshold) {
        return new TimeTracker(operationName, threshold);
    }

    /**
     * Any exception, checked or not, comes back wrapped in a RuntimeException whose message adds
     * the operation name.
     */
    public static <T> T track(String operationName, long threshold, ThrowableSupplier<T> execution) {
        try {
            return trackThrows(operationName, threshold, execution);
        } catch (Exception e) {
            throw new RuntimeException("执行失败: " + operationName + ": " + e.getMessage(), e);
        }
    }

    private static <T> T trackThrows(String operationName, long threshold, ThrowableSupplier<T> execution) throws Exception {
        // The tracker closes before an exception leaves the block, so failed runs are timed too.
        try (TimeTracker ignored = new TimeTracker(operationName, threshold)) {
            return execution.get();
        }
    }

    public static void track(String operationName, long threshold, ThrowableRunnable execution) {
        try {
            trackThrows(operationName, threshold, execution);
        } catch (Exception e) {
            throw new RuntimeException("执行失败: " + operationName + ": " + e.getMessage(), e);
        }
    }

    private static void trackThrows(String operationName, long threshold, ThrowableRunnable execution) throws Exception {
        try (TimeTracker ignored = new TimeTracker(operationName, threshold)) {
            execution.run();
        }
    }

    @Override
    public void close() {
        if (logEnabled) {
            long timeElapsed = System.currentTimeMillis() - startTime;
            // Elapsed time equal to the threshold is logged: with a threshold of 200, a 199 ms run
            // stays silent and a 200 ms run logs.
            if (timeElapsed < threshold) {
                return;
            }
            Date startDate = DateUtil.date(startTime);
            log.debug("{} Execute finished, Time: [{} - {}], Cost: {} ms", operationName, DateUtil.formatTime(startDate), DateUtil.formatTime(new Date()), timeElapsed);
        }
    }

    /**
     * The 1000 ms sleep exceeds 200 ms and logs; the empty try block closes at about 0 ms and logs
     * nothing.
     */
    public static void main(String[] args) {
        TimeTracker.track("简单任务", 200L, () -> {
            Thread.sleep(1000);
            return "完成";
        });
        try (final TimeTracker timeTracker = TimeTracker.of("资源管理演示", 200L)) {}
    }

    @FunctionalInterface
    public interface ThrowableSupplier<T> {
        T get() throws Exception;
    }

    @FunctionalInterface
    public interface ThrowableRunnable {
        void run() throws Exception;
    }
}
