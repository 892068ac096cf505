/*
 * Sends robot and lifter commands directly: relocating R2, a load and an unload action with a
 * restore in between, a lifter operation, a drive between floors 1 and 2, and an unknown command
 * name sent to the command executor.
 */
package com.brameto.zodiac;

import com.brameto.zodiac.core.command.CommandExecutor;

import java.util.Map;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@Order(7)
class RobotCommandTest extends ZodiacTestBase {

    @Test
    void robotCommands() throws InterruptedException {
        assertEquals(2, post("/shuttle/robot/list", null).get("data").size());

        // Relocates R2 first, so it starts standing by at X10Y10Z1 whatever earlier tests did.
        assertTrue(post("/shuttle/robot/relocateRobot",
                Map.of("robotName", "R2", "robotNo", 2, "nodeNo", "X10Y10Z1")).get("data").asBoolean());
        awaitRobot("R2", "X10Y10Z1", "ROBOT_STAND_BY");

        assertCode(200, post("/shuttle/robot/takenAction", Map.of("robotName", "R2", "taskNo", "A-1", "taskType", 1)));
        // taskType 1 makes hasPallet 1 and taskType 2 makes it 2, as the two waits show.
        await(() -> robotStatus("R2").get("hasPallet").asInt() == 1, "R2 loaded");
        assertTrue(post("/shuttle/robot/restoreRobot", Map.of("robotName", "R2")).get("data").asBoolean());
        // The restore completes within one 2 s simulator tick; the pallet stays loaded past it.
        Thread.sleep(5000);
        // Restoring the robot leaves the pallet loaded.
        assertEquals(1, robotStatus("R2").get("hasPallet").asInt());
        awaitRobot("R2", "X10Y10Z1", "ROBOT_STAND_BY");
        assertCode(200, post("/shuttle/robot/takenAction", Map.of("robotName", "R2", "taskNo", "A-2", "taskType", 2)));
        await(() -> robotStatus("R2").get("hasPallet").asInt() == 2, "R2 unloaded");
        assertCode(523, post("/shuttle/robot/takenAction", Map.of("robotName", "R9", "taskNo", "A-3", "taskType", 1)));
    }

    @Test
    void lifterCommands() {
        assertTrue(post("/shuttle/robot/lifterOps", Map.of("lifterName", "L1", "operation", 1)).get("data").asBoolean());

        int from = lifterFloor();
        // 3 - from switches between the two floors: from 1 gives 2 and from 2 gives 1.
        int to = 3 - from;
        assertTrue(post("/shuttle/robot/lifterDrive",
                Map.of("lifterName", "L1", "currFloor", from, "destFloor", to)).get("data").asBoolean());
        await(() -> lifterFloor() == to, "lifter on floor " + to);
    }

    @Test
    void unknownCommandIsRefused() {
        // executorCommand returns code 1001 for a name that maps to no command.
        assertEquals(1001, CommandExecutor.executorCommand("noSuchCommand", null, false).getCode());
    }
}
