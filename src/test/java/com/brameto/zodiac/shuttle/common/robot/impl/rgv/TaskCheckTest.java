/*
 * Runs on the shared ZodiacTestBase setup, with R2 moving to X10Y13Z1 under MOVE-1. While it
 * moves, /RDS/orderResult for device 2 must answer 300, and a task check must keep the task with
 * the simulated robot not yet there. After the task finishes the robot is at X10Y13Z1, the same
 * call answers 200, and device 99 gives 500.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv;

import com.brameto.zodiac.ZodiacTestBase;
import com.brameto.zodiac.shuttle.services.IRgvService;

import java.util.Map;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

@Order(5)
class TaskCheckTest extends ZodiacTestBase {

    @Autowired
    private IRgvService rgvService;

    @Test
    void taskCheckWhileTheRouteRunsDoesNotFinishTheTask() {
        RgvBase rgv = (RgvBase) rgvService.findRgv("R2");
        assertCode(200, takenMain("R2", "MOVE-1", 200, "X10Y13Z1"));
        await(() -> "NODE_MOVING".equals(robotStatus("R2").get("currStatus").asText()), "R2 moving");

        assertCode(300, post("/RDS/orderResult", Map.of("deviceNo", 2)));
        rgv.sendRdsTaskCheckCmd();
        await(() -> !rgv.getRgvInfo().isToCheckRdsTask(), "task check answered");
        assertNotNull(rgv.getRgvInfo().getCurrTask());
        assertNotEquals("X10Y13Z1", simulatedNode(2));

        awaitTaskFinished("MOVE-1");
        assertEquals("X10Y13Z1", simulatedNode(2));
        assertCode(200, post("/RDS/orderResult", Map.of("deviceNo", 2)));
        assertCode(500, post("/RDS/orderResult", Map.of("deviceNo", 99)));
    }
}
