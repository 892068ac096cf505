/*
 * Checks that device polling mirrors the RDS simulator. Robot status is compared with the node the
 * simulator reports for each robot, and the lifter floor with the simulator's own lifter status. A
 * hand-built lifter reply, fed to the callback, then shows that cargo state is stored per floor
 * number.
 */
package com.brameto.zodiac;

import com.brameto.zodiac.device.api.beans.res.DeviceLifterStatusRes;
import com.brameto.zodiac.device.service.beans.RdsLifterStatusDto;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.ILifter;
import com.brameto.zodiac.shuttle.services.ILifterService;
import com.brameto.zodiac.shuttle.services.beans.ResponseDto;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;

@Order(2)
class DevicePollingTest extends ZodiacTestBase {

    @Autowired
    private ILifterService lifterService;

    @Test
    void robotsStandByAtTheSimulatedNode() {
        JsonNode robots = post("/shuttle/robot/robotStatus", null).get("data");
        // The example layout has two robots, and both must report the simulator's node while
        // standing by.
        assertEquals(2, robots.size());
        for (JsonNode robot : robots) {
            assertEquals(simulatedNode(robot.get("robotNo").asInt()), robot.get("currNode").asText());
            assertEquals("ROBOT_STAND_BY", robot.get("currStatus").asText());
        }
    }

    @Test
    void lifterShowsTheSimulatedFloor() {
        // Reads the simulator directly, so the check holds whichever floor the lifter is on.
        int floor = post("/RDS/deviceLifterStatus", Map.of("deviceNo", 1)).get("data").get(0).get("curFloor").asInt();
        assertEquals(floor, lifterFloor());
    }

    @Test
    void lifterStatusFillsEachFloorFromItsEntry() {
        // The lifter is looked up by the floor-1 node of its crossing in the example layout.
        ILifter lifter = lifterService.getLifterByNode("X10Y14Z1");
        List<DeviceLifterStatusRes.FloorInfo> floors = new ArrayList<>();
        // Numbers the floors from the list size, 1 then 2, with cargo Y on floor 1 and N on floor
        // 2. If the floors were swapped or overwritten, the assertions below would fail.
        for (String cargo : List.of("Y", "N")) {
            DeviceLifterStatusRes.FloorInfo floor = new DeviceLifterStatusRes.FloorInfo();
            floor.setFloor(floors.size() + 1);
            floor.setLocation(0);
            floor.setRun(0);
            floor.setError(0);
            floor.setCargoStatus(cargo);
            floors.add(floor);
        }
        RdsLifterStatusDto dto = new RdsLifterStatusDto();
        dto.setTaskNo(1);
        // Uses the floor just polled, so the fed reply agrees with the lifter's current position.
        dto.setCurFloor(lifterFloor());
        dto.setReadyState(1);
        dto.setHaveCar(0);
        dto.setHaveCargo("Y");
        dto.setCompleteTaskNo(1);
        dto.setRunningState(0);
        dto.setLockStatus(0);
        dto.setFloors(floors);
        // Passed straight to the lifter callback with code 200, without going through RDS.
        ResponseDto<RdsLifterStatusDto> res = new ResponseDto<>();
        res.setCode(200);
        res.setData(dto);
        lifter.onLifterStatusResult(res);
        // getFloor looks a floor up by the number given in setFloor, as the distinct cargo values
        // of the two floors show.
        assertEquals("Y", lifter.getLifterInfo().getFloor(1).getCargoStatus());
        assertEquals("N", lifter.getLifterInfo().getFloor(2).getCargoStatus());
    }
}
