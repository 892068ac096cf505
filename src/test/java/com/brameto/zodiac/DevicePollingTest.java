package com.brameto.zodiac;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

@Order(2)
class DevicePollingTest extends ZodiacTestBase {

    @Test
    void robotsStandByAtTheSimulatedNode() {
        JsonNode robots = post("/shuttle/robot/robotStatus", null).get("data");
        assertEquals(2, robots.size());
        for (JsonNode robot : robots) {
            assertEquals(simulatedNode(robot.get("robotNo").asInt()), robot.get("currNode").asText());
            assertEquals("ROBOT_STAND_BY", robot.get("currStatus").asText());
        }
    }

    @Test
    void lifterShowsTheSimulatedFloor() {
        int floor = post("/RDS/deviceLifterStatus", Map.of("deviceNo", 1)).get("data").get(0).get("curFloor").asInt();
        assertEquals(floor, lifterFloor());
    }
}
