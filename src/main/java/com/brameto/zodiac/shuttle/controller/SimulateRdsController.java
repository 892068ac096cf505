/*
 * Simulates a robot dispatch service over HTTP, keeping robots and lifters in memory in two
 * concurrent maps keyed by the device number as a string. A robot is created only by its first
 * deviceRgvStatus call and a lifter only by its first deviceLifterStatus call, and until then the
 * other endpoints for that device answer 500. Command endpoints only change stored state. Two
 * scheduled jobs then move that state on: robots step along confirmed route nodes and finish
 * actions, and lifters reach their target floor after more than 3 seconds. The status and result
 * endpoints report whatever state is stored at that moment.
 */
package com.brameto.zodiac.shuttle.controller;

import cn.hutool.core.collection.CollectionUtil;

import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.ActionOrderReq;
import com.brameto.zodiac.device.api.beans.req.ChangeLocationReq;
import com.brameto.zodiac.device.api.beans.req.DeviceLifterStatusReq;
import com.brameto.zodiac.device.api.beans.req.DeviceRgvStatusReq;
import com.brameto.zodiac.device.api.beans.req.LifterOperationReq;
import com.brameto.zodiac.device.api.beans.req.LifterTaskReq;
import com.brameto.zodiac.device.api.beans.req.LoginTokenReq;
import com.brameto.zodiac.device.api.beans.req.MapDataReq;
import com.brameto.zodiac.device.api.beans.req.OrderResultReq;
import com.brameto.zodiac.device.api.beans.req.RgvDetailInfoReq;
import com.brameto.zodiac.device.api.beans.req.RunOrderReq;
import com.brameto.zodiac.device.api.beans.req.RunRouteReq;
import com.brameto.zodiac.device.api.beans.res.DeviceLifterStatusRes;
import com.brameto.zodiac.device.api.beans.res.DeviceRgvStatusRes;
import com.brameto.zodiac.device.api.beans.res.LoginTokenRes;
import com.brameto.zodiac.device.api.beans.res.RgvDetailInfoRes;
import com.brameto.zodiac.shuttle.common.robot.core.RdsCoreDefines;
import com.brameto.zodiac.shuttle.services.defines.AutomaticDefine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/RDS")
public class SimulateRdsController {

    /**
     * Robot state keyed by the device number concatenated with an empty string, the same key form
     * every endpoint and updateLocation use.
     */
    private final Map<String, RobotInfo> robotInfos = new ConcurrentHashMap<>();

    /**
     * Lifter state, created at floor 1 by deviceLifterStatus; lifterTask needs the entry to exist
     * already.
     */
    private final Map<String, LifterInfo> lifterInfos = new ConcurrentHashMap<>();

    /**
     * Gives each new robot a distinct second coordinate for its start node, so robots created one
     * after another start at (10,10,1), (10,11,1) and so on; getAndIncrement keeps two first polls
     * from taking the same value.
     */
    private final AtomicInteger defaultLocationX = new AtomicInteger(10);

    @PostMapping("/loginToken")
    LoginTokenRes loginToken(@RequestBody LoginTokenReq req) {
        LoginTokenRes res = new LoginTokenRes();
        res.setCode(200);
        res.setMsg("");
        res.setToken("1232345346354746245134");
        return res;
    }

    @PostMapping("/mapData")
    RgvRes<?> mapData(@RequestBody MapDataReq req) {
        return new RgvRes<>(200, "", null);
    }

    @PostMapping("/deviceRgvStatus")
    RgvRes<DeviceRgvStatusRes> deviceRgvStatus(@RequestBody DeviceRgvStatusReq req) {
        RobotInfo robotInfo;
        if (!robotInfos.containsKey(req.getDeviceNo() + "")) {
            robotInfo = new RobotInfo();
            robotInfo.setRobotName(req.getDeviceNo() + "");
            robotInfo.setLocationIndex(0);
            // A new robot starts idle (status 3), with the same pallet fields that a finished
            // unload (action 2) leaves behind.
            robotInfo.setRobotStatus(RdsCoreDefines.RDS_DEVICE_STATUS_READY);
            robotInfo.setPalletStatus(RdsCoreDefines.PALLET_TRAY_DOWN_VALUE);
            robotInfo.setHasPallet(RdsCoreDefines.PALLET_CARRIED_NONE_VALUE);
            // For example, the third robot ever polled gets "(10,12,1)", because the counter
            // starts at 10 and grows by one per new robot.
            robotInfo.setCurrentNode("(10," + defaultLocationX.getAndIncrement() + ",1)");
            robotInfos.put(req.getDeviceNo() + "", robotInfo);
        } else {
            robotInfo = robotInfos.get(req.getDeviceNo() + "");
        }
        // While a route is loaded, the reported position follows locationIndex. Otherwise the last
        // stored node is reported. The lock keeps cleanRouteList from emptying the list in between.
        synchronized (robotInfo) {
            if (CollectionUtil.isNotEmpty(robotInfo.getRouteList())) {
                // This index stays in range because every place that clears the route also resets
                // it to 0, and updateLocation only raises it while it is below size - 1.
                robotInfo.setCurrentNode(robotInfo.getRouteList().get(robotInfo.getLocationIndex()));
            }
        }

        DeviceRgvStatusRes responseObj = new DeviceRgvStatusRes();
        responseObj.setDeviceNo(req.getDeviceNo());
        responseObj.setDeviceLocation(robotInfo.getCurrentNode());
        responseObj.setDeviceStatus(robotInfo.getRobotStatus());
        responseObj.setHasPallet(robotInfo.getHasPallet());
        responseObj.setPalletStatus(robotInfo.getPalletStatus());
        responseObj.setReserveStatus(1);
        responseObj.setBattery(100);
        List<DeviceRgvStatusRes> res = new ArrayList<>();
        res.add(responseObj);
        return new RgvRes<>(200, "", res);
    }

    @PostMapping("/rgvDetailInfo")
    RgvRes<RgvDetailInfoRes> rgvDetailInfo(@RequestBody RgvDetailInfoReq req) {
        RgvDetailInfoRes dataObj = new RgvDetailInfoRes();
        dataObj.setBatteryStatus(0);
        dataObj.setMileage("");
        dataObj.setCurrentSpeed("");
        List<RgvDetailInfoRes> res = new ArrayList<>();
        res.add(dataObj);
        return new RgvRes<>(200, "", res);
    }

    @PostMapping("/changeLocation")
    RgvRes<?> changeLocation(@RequestBody ChangeLocationReq req) {
        RobotInfo robotInfo = robotInfos.get(req.getDeviceNo() + "");
        if (robotInfo == null) {
            return new RgvRes<>(500, "", null);
        }
        robotInfo.setCurrentNode(req.getCoord());
        // The route must be dropped here, because otherwise the next status poll would overwrite
        // the new node with the route node at locationIndex.
        robotInfo.cleanRouteList();
        return new RgvRes<>(200, "", null);
    }

    @PostMapping("/runRoute")
    RgvRes<?> runRoute(@RequestBody RunRouteReq req) {
        RobotInfo robotInfo = robotInfos.get(req.getDeviceNo() + "");
        if (robotInfo == null) {
            return new RgvRes<>(500, "", null);
        }
        // Removes the old route and its confirmations first, so the new route starts at index 0
        // with nothing yet confirmed.
        robotInfo.cleanRouteList();
        req.getModes().forEach(item ->
                robotInfo.getRouteList().add("(" + item.getNodeX() + "," + item.getNodeY() + "," + item.getNodeZ() + ")"));
        robotInfo.setTaskId(req.getTaskId());
        // nodeSize is only stored; updateLocation measures progress by the size of routeList.
        robotInfo.setNodeSize(req.getModes().size());
        robotInfo.setTaskStatus(AutomaticDefine.ROBOT_TASK_CODE_RUNNING);
        robotInfo.setRobotStatus(RdsCoreDefines.RDS_DEVICE_STATUS_MOVING);
        return new RgvRes<>(200, "", null);
    }

    @PostMapping("/runOrder")
    RgvRes<?> runOrder(@RequestBody RunOrderReq req) {
        RobotInfo robotInfo = robotInfos.get(req.getDeviceNo() + "");
        if (robotInfo == null) {
            return new RgvRes<>(500, "", null);
        }
        String nodeName = "(" + req.getNodeX() + "," + req.getNodeY() + "," + req.getNodeZ() + ")";
        if (robotInfo.getRouteList().contains(nodeName)) {
            robotInfo.getConfirmedRouteList().add(nodeName);
        }
        return new RgvRes<>(200, "", null);
    }

    @PostMapping("/actionOrder")
    RgvRes<?> actionOrder(@RequestBody ActionOrderReq req) {
        RobotInfo robotInfo = robotInfos.get(req.getDeviceNo() + "");
        if (robotInfo == null) {
            return new RgvRes<>(500, "", null);
        }
        robotInfo.setTaskId(req.getTaskId());
        robotInfo.cleanRouteList();
        robotInfo.setTaskStatus(AutomaticDefine.ROBOT_TASK_CODE_RUNNING);
        robotInfo.setRobotStatus(RdsCoreDefines.RDS_DEVICE_STATUS_ACTION);
        robotInfo.setActionType(req.getAction());
        return new RgvRes<>(200, "", null);
    }

    @PostMapping("/orderResult")
    RgvRes<?> orderResult(@RequestBody OrderResultReq req) {
        RobotInfo robotInfo = robotInfos.get(req.getDeviceNo() + "");
        if (robotInfo == null) {
            return new RgvRes<>(500, "", null);
        }
        // Answers with the task state: 300 while running, 200 once updateLocation finishes it.
        return new RgvRes<>(robotInfo.getTaskStatus(), "", null);
    }

    @PostMapping("/deviceLifterStatus")
    RgvRes<DeviceLifterStatusRes> deviceLifterStatus(@RequestBody DeviceLifterStatusReq req) {
        LifterInfo lifterInfo = lifterInfos.get(req.getDeviceNo() + "");
        int floorIndex = 1;
        if (lifterInfo != null) {
            floorIndex = lifterInfo.getCurrentFloor();
        } else {
            lifterInfo = new LifterInfo();
            lifterInfo.setCurrentFloor(floorIndex);
            lifterInfos.put(req.getDeviceNo() + "", lifterInfo);
        }

        DeviceLifterStatusRes dataObj = new DeviceLifterStatusRes();
        dataObj.setTaskNo(1);
        dataObj.setCurFloor(floorIndex);
        dataObj.setHaveCargo("Y");
        dataObj.setReadyState(1);
        dataObj.setHaveCar(0);
        dataObj.setRunningState(0);
        dataObj.setLockStatus(0);
        dataObj.setCompleteTaskNo(1);
        List<DeviceLifterStatusRes> res = new ArrayList<>();
        res.add(dataObj);
        return new RgvRes<>(200, "", res);
    }

    @PostMapping("/lifterTask")
    RgvRes<?> lifterTask(@RequestBody LifterTaskReq req) {
        LifterInfo lifterInfo = lifterInfos.get(req.getDeviceNo() + "");
        if (lifterInfo == null) {
            return new RgvRes<>(500, "", null);
        }
        // The lock keeps two requests that arrive together from both seeing an idle lifter and
        // overwriting each other's destination.
        synchronized (lifterInfo) {
            if (!lifterInfo.isMoving() && lifterInfo.getDestFloor() == null) {
                lifterInfo.setMoving(true);
                lifterInfo.setTaskType(req.getModel());
                lifterInfo.setDestFloor(req.getEndLayer());
                lifterInfo.setStartTime(System.currentTimeMillis());
            }
        }
        return new RgvRes<>(200, "", null);
    }

    @PostMapping("/lifterOperation")
    RgvRes<?> lifterOperation(@RequestBody LifterOperationReq req) {
        return new RgvRes<>(200, "", null);
    }

    @Data
    public static class RobotInfo {

        private String robotName;

        private int taskId;

        /**
         * Position in routeList of the node last reached, which deviceRgvStatus reports while a
         * route is loaded.
         */
        private int locationIndex;

        private List<String> routeList = new ArrayList<>();

        /**
         * Nodes confirmed by runOrder. updateLocation moves the robot to the next route node only
         * when that node is in this list.
         */
        private List<String> confirmedRouteList = new ArrayList<>();

        private int nodeSize;

        // 1. 执行路径中
        // 2. 执行Action中, 3. 空闲
        private int robotStatus;

        /**
         * Task state that orderResult returns as its response code; runRoute and actionOrder set
         * it to running and updateLocation sets it to completed.
         */
        private int taskStatus;

        private int actionType;

        /**
         * Pallet fields start in the unloaded state and change only when an action of type 1 or 2
         * completes.
         */
        private int hasPallet;

        private int palletStatus;

        private String currentNode;

        /**
         * It locks the same monitor as the block in deviceRgvStatus, so a status poll never reads
         * locationIndex against a half-cleared list.
         */
        public synchronized void cleanRouteList() {
            routeList.clear();
            confirmedRouteList.clear();
            locationIndex = 0;
        }
    }

    @Data
    public static class LifterInfo {

        private String lifterName;

        private int currentFloor;

        private String hasCargo;

        private boolean moving;

        /**
         * Held as an Integer so that null can mean no pending move; lifterTask accepts a new move
         * only when it is null.
         */
        private Integer destFloor;

        private int taskType;

        /**
         * Time in milliseconds when the pending move was accepted, measured against by
         * updateLifter.
         */
        private long startTime;
    }

    @Scheduled(fixedDelay = 2000)
    private void updateLocation() {
        robotInfos.values().forEach(item -> {
            // An action finishes in a single tick. Action type 1 leaves a pallet loaded and type 2
            // unloads; any other type leaves the pallet as it was.
            if (item.getRobotStatus() == RdsCoreDefines.RDS_DEVICE_STATUS_ACTION) {
                item.setTaskStatus(AutomaticDefine.ROBOT_TASK_CODE_COMPLETED);
                item.setRobotStatus(RdsCoreDefines.RDS_DEVICE_STATUS_READY);
                if (item.getActionType() == RdsCoreDefines.RDS_ACTION_PALLET_LIFT_UP) {
                    item.setPalletStatus(RdsCoreDefines.PALLET_TRAY_RISEN_VALUE);
                    item.setHasPallet(RdsCoreDefines.PALLET_CARRIED_NORMAL_VALUE);
                } else if (item.getActionType() == RdsCoreDefines.RDS_ACTION_PALLET_TAKE_DOWN) {
                    item.setPalletStatus(RdsCoreDefines.PALLET_TRAY_DOWN_VALUE);
                    item.setHasPallet(RdsCoreDefines.PALLET_CARRIED_NONE_VALUE);
                }
            } else if (item.getRobotStatus() == RdsCoreDefines.RDS_DEVICE_STATUS_MOVING) {
                // 运行中
                if (item.getLocationIndex() < item.getRouteList().size() - 1) {
                    // If the next node is not yet confirmed, the robot waits in place and checks
                    // again on the next run.
                    String nextNodeName = item.getRouteList().get(item.getLocationIndex() + 1);
                    if (item.getConfirmedRouteList().contains(nextNodeName)) {
                        item.setLocationIndex(item.getLocationIndex() + 1);
                        item.setCurrentNode(nextNodeName);
                    }
                } else {
                    // currentNode still holds the last node reached, so after the route is cleared
                    // the status polls keep reporting it.
                    item.cleanRouteList();
                    item.setTaskStatus(AutomaticDefine.ROBOT_TASK_CODE_COMPLETED);
                    item.setRobotStatus(RdsCoreDefines.RDS_DEVICE_STATUS_READY);
                }
            } else if (item.getRobotStatus() == RdsCoreDefines.RDS_DEVICE_STATUS_READY) {
                List<String> nodeDataList = item.getRouteList();
                if (nodeDataList == null || nodeDataList.isEmpty()) {
                    // A return inside the lambda only skips this robot, so an idle robot with no
                    // route stays idle.
                    return;
                }
                item.setRobotStatus(RdsCoreDefines.RDS_DEVICE_STATUS_MOVING);
            }
        });
    }

    @Scheduled(fixedDelay = 2000)
    private void updateLifter() {
        lifterInfos.values().forEach(item -> {
            if (item.isMoving()) {
                if (System.currentTimeMillis() - item.getStartTime() > 3000) {
                    // destFloor is not null here because lifterTask sets it together with moving.
                    // Clearing both afterwards lets lifterTask accept the next move.
                    item.setCurrentFloor(item.getDestFloor());
                    item.setDestFloor(null);
                    item.setMoving(false);
                }
            }
        });
    }
}
