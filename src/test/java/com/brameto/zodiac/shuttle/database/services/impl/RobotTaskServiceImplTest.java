/*
 * Spring integration test that stores task STORE-1 with status 1 through IRobotTaskService. It
 * then renews the task to status 2 and reads it back by task number. The store and renew calls
 * return futures, each awaited for at most 10 seconds, which throws TimeoutException if no result
 * arrives.
 */
package com.brameto.zodiac.shuttle.database.services.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.brameto.zodiac.ZodiacTestBase;
import com.brameto.zodiac.shuttle.database.entity.RobotTaskEntity;
import com.brameto.zodiac.shuttle.database.services.IRobotTaskService;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RobotTaskServiceImplTest extends ZodiacTestBase {

    @Autowired
    private IRobotTaskService robotTaskService;

    @Test
    void storesAndRenewsATaskThroughTheAsyncProxy() throws Exception {
        RobotTaskEntity task = new RobotTaskEntity().setTaskNo("STORE-1").setTaskStatus(1).setRobotNo(1);
        try {
            assertTrue(robotTaskService.taskOfRobotToStore(task).get(10, TimeUnit.SECONDS));
            assertTrue(robotTaskService.taskOfRobotToRenew("STORE-1", 2).get(10, TimeUnit.SECONDS));
            assertEquals(2, robotTaskService.selectTaskRobotNyTaskNo("STORE-1").get(0).getTaskStatus());
        } finally {
            // Deletes every row with task number STORE-1 even when an assertion fails, so a rerun
            // starts clean.
            robotTaskService.remove(Wrappers.<RobotTaskEntity>lambdaQuery().eq(RobotTaskEntity::getTaskNo, "STORE-1"));
        }
    }
}
