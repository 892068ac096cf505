/*
 * Drives the robot service from Spring scheduled timers. Two jobs poll robot state and schedule
 * robots at a fixed 500 ms rate, and a third recovers tasks with 60 s between the end of one run
 * and the start of the next. Each call catches and logs its exception, so the method returns
 * normally to the scheduler.
 */
package com.brameto.zodiac.shuttle.timer;

import com.brameto.zodiac.shuttle.services.IRgvService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.Scheduled;

@Configuration
public class RdsRgvTimerTask {

    private final static Logger log = LoggerFactory.getLogger(RdsRgvTimerTask.class);

    /**
     * The Rds robot service.
     */
    private final IRgvService rgvService;

    /**
     * Task schedule process.
     */
    @Scheduled(fixedRate = 500)
    private void checkTask() {
        try {
            rgvService.toQueryRgvState();
        } catch (Exception ex) {
            // Only the exception message fills the placeholder, so the stack trace is not written
            // to the log.
            log.error("[RdsRobotCheckTimer.checkTask] Catch an exception {}", ex.getMessage());
        }
    }

    /**
     * Task schedule process.
     */
    @Scheduled(fixedRate = 500)
    private void scheduleTask() {
        try {
            rgvService.toScheduleRobots();
        } catch (Exception ex) {
            log.error("[RobotScheduleTimer.scheduleTask] Catch an exception {}", ex.getMessage());
        }
    }

    /**
     * Task schedule process.
     */
    @Scheduled(fixedDelay = 60000)
    private void retryTask() {
        try {
            rgvService.onRecoverTask();
        } catch (Exception ex) {
            log.error("[RobotScheduleTimer.retryTask] Catch an exception {}", ex.getMessage());
        }
    }

    /**
     * Task status process.
     */
    private void statusTask() {
        try {
            rgvService.toCommitRobotStatus();
        } catch (Exception ex) {
            log.error("[RobotStatusTimer] Catch an exception {}", ex.getMessage());
        }
    }

    /**
     * The service comes in through the constructor and is held in a final field that every timer
     * method uses.
     */
    public RdsRgvTimerTask(final IRgvService rgvService) {
        this.rgvService = rgvService;
    }
}
