/*
 * Runs a load on floor 1 and then an unload on floor 2 with R1, in method order, so the second
 * test starts where the first left the robot. Pallet and floor state are read back from
 * robotStatus.
 */
package com.brameto.zodiac;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;

@Order(4)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainTaskTest extends ZodiacTestBase {

    @Test
    @Order(1)
    void loadOnOneFloor() {
        assertCode(200, takenMain("R1", "LOAD-1", 1, "X11Y12Z1"));
        // R1 still holds LOAD-1, so a second order for it gets 503; R9 is not one of the layout's
        // robots and gets 523.
        assertCode(503, takenMain("R1", "LOAD-2", 1, "X11Y12Z1"));
        assertCode(523, takenMain("R9", "LOAD-3", 1, "X11Y12Z1"));
        assertCode(521, takenMain("R2", "UNLOAD-0", 2, "X11Y12Z1"));

        awaitTaskFinished("LOAD-1");
        awaitRobot("R1", "X11Y12Z1", "ROBOT_STAND_BY");
        JsonNode robot = robotStatus("R1");
        // After the load, hasPallet and trayStatus both report 1.
        assertEquals(1, robot.get("hasPallet").asInt());
        assertEquals(1, robot.get("trayStatus").asInt());
    }

    @Test
    @Order(2)
    void unloadOnTheOtherFloorThroughTheLifter() {
        // The finished task leaves the robot's cache on its next stand-by tick.
        JsonNode[] res = new JsonNode[1];
        // Retries every 500 ms while the reply is 503 and keeps the last reply in res[0] for the
        // assertion.
        await(() -> (res[0] = takenMain("R1", "UNLOAD-1", 2, "X11Y13Z2")).get("code").asInt() != 503, "task taken");
        assertCode(200, res[0]);
        awaitTaskFinished("UNLOAD-1");
        awaitRobot("R1", "X11Y13Z2", "ROBOT_STAND_BY");
        JsonNode robot = robotStatus("R1");
        // The target is on floor 2, so the robot must have gone through the lifter; it then
        // reports floor 2 and hasPallet 2.
        assertEquals(2, robot.get("currFloor").asInt());
        assertEquals(2, robot.get("hasPallet").asInt());
    }
}
