/*
 * Drives the lifter service on two Spring schedules, both starting 5 s after startup. One pass
 * runs at a fixed 500 ms rate and, in order, refreshes lifter state, then task progress, then
 * releasability. The other pass checks standby and runs 500 ms after each previous run finishes.
 * Both passes catch every exception and log only its message.
 */
package com.brameto.zodiac.shuttle.timer;

import com.brameto.zodiac.shuttle.services.ILifterService;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * <p>
 * 升降机定时任务对象
 */
@Configuration
@RequiredArgsConstructor
public class RdsLifterTimerTask {

    /**
     * 日志对象
     */
    private static final Logger log = LoggerFactory.getLogger(RdsLifterTimerTask.class);
    /**
     * 注入升降机服务对象
     */
    private final ILifterService lifterService;

    /**
     * <p>
     * 执行升降机定时任务
     */
    @Scheduled(initialDelay = 5000, fixedRate = 500)
    private void configureTasks() {
        // If an earlier call throws, the later calls are skipped until the next 500 ms tick.
        try {
            // 查询升降机系统状态
            lifterService.queryLifterCurrState();
            // 查询升降机任务状态
            lifterService.checkLifterActionTask();
            // 检测升降机可释放状态
            lifterService.checkLifterReleasable();
        } catch (Exception e) {
            log.error("[RdsDeviceCheckTimer] Catch an exception {}", e.getMessage());
        }
    }

    /**
     * <p>
     * 升降机自动任务
     */
    @Scheduled(initialDelay = 5000, fixedDelay = 500)
    private void autoTask() {
        // With fixedDelay, the next standby check starts 500 ms after this one returns.
        try {
            // 检测升降机待机
            lifterService.checkLifterStandby();
        } catch (Exception e) {
            log.error("[RdsDeviceCheckTimer] Catch an exception {}", e.getMessage());
        }
    }
}
