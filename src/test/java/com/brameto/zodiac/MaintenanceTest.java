/*
 * Checks that a robot put into maintenance stays there through idle status polls, refuses a main
 * task, and returns to stand-by at its node after stopMaintain.
 */
package com.brameto.zodiac;

import java.util.Map;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

@Order(3)
class MaintenanceTest extends ZodiacTestBase {

    @Test
    void maintenanceHoldsUntilStopped() throws InterruptedException {
        assertCode(200, post("/shuttle/robot/startMaintain", Map.of("robotName", "R2")));
        // Robot state is polled every 500 ms; several idle reports must leave maintenance alone.
        Thread.sleep(3000);
        assertEquals("ROBOT_MAINTENANCE", robotStatus("R2").get("currStatus").asText());
        // A main task for R2 while it is in maintenance is expected to return 510.
        assertCode(510, takenMain("R2", "M-1", 200, "X10Y13Z1"));

        assertCode(200, post("/shuttle/robot/stopMaintain", Map.of("robotName", "R2")));
        // R2 was placed at X10Y10Z1 by the base class and must still be there once maintenance
        // ends.
        awaitRobot("R2", "X10Y10Z1", "ROBOT_STAND_BY");
    }
}
