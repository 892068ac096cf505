/*
 * Keeps route planning current on two Spring schedules with no initial delay. The congestion map
 * is rebuilt at a fixed 200 ms rate, and auto-release checks run 500 ms after each previous check
 * finishes. Both catch every exception and log only its message.
 */
package com.brameto.zodiac.shuttle.timer;

import com.brameto.zodiac.shuttle.services.IRouteService;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * <p>
 * 路线规划定时任务
 */
@Configuration
@RequiredArgsConstructor
public class RdsRouteTimerTask {

    /**
     * 日志对象
     */
    private static final Logger log = LoggerFactory.getLogger(RdsRouteTimerTask.class);
    /**
     * 注入路线服务对象
     */
    private final IRouteService routeService;

    /**
     * <p>
     * 生成拥堵地图定时任务
     */
    @Scheduled(fixedRate = 200)
    private void commitStatusTask() {
        try {
            routeService.createCongestionMap();
        } catch (Exception e) {
            // Only the message is logged and the stack trace is dropped, so the cause of a failure
            // is not recorded.
            log.error("[CommitStatusTimer] Catch an exception {}", e.getMessage());
        }
    }

    /**
     * <p>
     * 执行自动释放检测定时任务
     */
    @Scheduled(fixedDelay = 500)
    private void routeCalculateTask() {
        try {
            routeService.toAutoReleaseCheck(true);
        } catch (Exception e) {
            log.error("[RouteCalculateTimer] Catch an exception {}", e.getMessage());
        }
    }
}
