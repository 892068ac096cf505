/*
 * Manages the lifters: it builds one lifter object per database row, indexes it by name and by
 * each of its nodes, and forwards tickets, operations and drive commands to the lifter objects or
 * to the device service. init must run first, because every other method reads the two maps and
 * the check methods also need the executor it creates. The periodic checks fan out per lifter,
 * either onto the executor or inline. Access arbitration gathers every robot's lifter-bound step
 * and lets the lifter's strategy choose who goes next. An idle lifter away from floor 1 with no
 * pending robot is sent back there under a distributed lock.
 */
package com.brameto.zodiac.shuttle.services.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.core.config.PublicTaskExecutor;
import com.brameto.zodiac.core.lock.client.RedissonLockClient;
import com.brameto.zodiac.device.service.IRdsService;
import com.brameto.zodiac.device.service.beans.RdsLifterActionDto;
import com.brameto.zodiac.device.service.beans.RdsLifterOperationDto;
import com.brameto.zodiac.device.service.beans.RdsLifterStatusDto;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.ILifter;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.LifterBase;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.LifterInfo;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.LifterStatus;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.LifterTicket;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.TicketType;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.beans.LifterStatusDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.IRgv;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTaskStep;
import com.brameto.zodiac.shuttle.common.robot.task.define.MainTaskType;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.elevator.bean.ElevatorTask;
import com.brameto.zodiac.shuttle.database.entity.LifterInfoEntity;
import com.brameto.zodiac.shuttle.database.services.ILifterInfoService;
import com.brameto.zodiac.shuttle.services.ILifterService;
import com.brameto.zodiac.shuttle.services.IRgvService;
import com.brameto.zodiac.shuttle.services.beans.ResponseDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class LifterServiceImpl implements ILifterService {
    private final ILifterInfoService lifterInfoService;
    private final IRdsService rdsService;
    private final IRgvService rgvService;
    private final RedissonLockClient lockClient;
    /**
     * Lifters keyed by lifter name; the same instances also appear as values in nodeLifterDict.
     */
    private final ConcurrentHashMap<String, ILifter> lifterDict = new ConcurrentHashMap<>();
    /**
     * Maps each node name listed for a lifter to that lifter, so ticket-based calls can find the
     * lifter from the ticket's node.
     */
    private final ConcurrentHashMap<String, ILifter> nodeLifterDict = new ConcurrentHashMap<>();
    /**
     * Created in init and null until then.
     */
    private PublicTaskExecutor executor;

    @Override
    public void init() {
        // Order matters: the executor's sizes come from the number of lifters loaded here. If
        // loading throws, no executor is created and the error is only logged.
        try {
            initLifterDict();
            initTaskExecutor();
        }
        catch (Exception ex) {
            log.error("LifterService init error : {}", ex.getMessage());
        }
    }

    private void initLifterDict(){
        List<LifterInfoEntity> lifters = lifterInfoService.list();
        for (LifterInfoEntity lifterInfo : lifters) {
            String nodes = lifterInfo.getLifterUrl();
            // The lifter URL column holds node names joined by '-'; for example "A-B-C" yields
            // nodes A, B and C.
            String[] nodeContent = nodes.split("-");
            // Copied into a LinkedList so the lifter gets a resizable list rather than the
            // fixed-size Arrays.asList view.
            List<String> nodeList = new LinkedList<>(Arrays.asList(nodeContent));
            ILifter lifter = new LifterBase(lifterInfo.getLifterNo(), lifterInfo.getLifterName(), lifterInfo.getIdleThreshold());
            lifter.init(nodeList);

            for (String nodeName : nodeList) {
                // A node name listed for two lifters ends up mapped to whichever lifter is loaded
                // last.
                this.nodeLifterDict.put(nodeName, lifter);
            }
            this.lifterDict.put(lifterInfo.getLifterName(), lifter);
        }
    }

    private void initTaskExecutor(){
        // Both sizes follow the lifter count; for example three lifters give the arguments 3 and
        // 6.
        int poolSize = lifterDict.size();
        this.executor = new PublicTaskExecutor("LifterService", poolSize, poolSize + lifterDict.size());
    }

    @Override
    public ILifter getLifterByNode(String nodeName){
        return nodeLifterDict.get(nodeName);
    }

    @Override
    public boolean onLifterOperation(String lifterName, int operation) {
        try {
            ILifter lifter = lifterDict.get(lifterName);
            if (lifter == null) {
                log.error("No device to operate");
                return false;
            }

            RdsLifterOperationDto dto = new RdsLifterOperationDto();
            dto.setLifterNo(lifter.getDeviceNo());
            dto.setOperation(operation);

            ResponseDto<?> responseObj = rdsService.commitLifterOperationCmd(dto);
            // Only response code 200 counts as success; any other code is logged with its message
            // and the method returns false.
            if (responseObj.getCode() == 200) {
                return true;
            }

            log.error("DeviceMonitor operation error : " + responseObj.getMsg());
        }
        catch (Exception ex) {
            log.error("DeviceMonitor operation error : " + ex.getMessage());
        }

        return false;
    }

    @Override
    public boolean onLifterDriving(String lifterName, int currFloor, int destFloor) {
        try {
            ILifter lifter = lifterDict.get(lifterName);
            if (lifter == null) {
                log.error("No device to drive");
                return false;
            }

            LifterStatus status = lifter.getCurrStatus();
            // Drive commands are refused unless the lifter reports DEVICE_STAND_BY.
            if (status != LifterStatus.DEVICE_STAND_BY) {
                log.error("Device [{}] has being accessed", lifterName);
                return false;
            }

            RdsLifterActionDto dto = new RdsLifterActionDto();
            dto.setLifterNo(lifter.getDeviceNo());
            // The task id is random in 1..100 and is not checked for uniqueness.
            dto.setTaskId(new Random().nextInt(100) + 1);
            dto.setCommitTime(DateUtil.formatDateTime(new Date()));
            dto.setTaskType(MainTaskType.UNDEFINED.getIndex());
            dto.setCurrFloor(currFloor);
            dto.setDestFloor(destFloor);

            ResponseDto<?> responseObj = rdsService.commitLifterDriveCmd(dto);
            if (responseObj.getCode() == 200) {
                return true;
            }

            log.error("DeviceMonitor driving error : " + responseObj.getMsg());
        }
        catch (Exception ex) {
            log.error("DeviceMonitor driving error : " + ex.getMessage());
        }
        return false;
    }

    @Override
    public void queryLifterCurrState(){
        try {
            for (ILifter lifter : lifterDict.values()) {
                RdsLifterStatusDto dto = new RdsLifterStatusDto();
                dto.setLifterNo(lifter.getDeviceNo());
                dto.setAccessType(MainTaskType.UNDEFINED.getIndex());
                // The lifter itself is passed along with the query DTO. An exception for one
                // lifter ends the loop, so the remaining lifters are not queried in that round.
                rdsService.commitLifterStatusQueryCmd(lifter, dto);
            }
        }
        catch (Exception ex) {
            log.error("device Check Release Error : {}", ex.getMessage());
        }
    }

    @Override
    public void checkLifterActionTask() {
        try {
            for (ILifter lifter : lifterDict.values()) {
                // Each lifter's action check is submitted to the executor as its own job.
                executor.execute(lifter::onActionTaskCheck);
            }
        }
        catch (Exception ex) {
            log.error("device check action task error : {}", ex.getMessage());
        }
    }

    @Override
    public void checkLifterReleasable() {
        try {
            for (ILifter lifter : lifterDict.values()) {
                // The release check receives the robot service's release handler as its callback.
                executor.execute(() -> lifter.onReleaseCheck(rgvService::onRobotReleaseLifter));
            }
        }
        catch (Exception ex) {
            log.error("device check release error : {}", ex.getMessage());
        }
    }

    @Override
    public void checkLifterStandby() {
        try {
            for (ILifter lifter : lifterDict.values()) {
                // Floor 1 is the standby floor for every lifter.
                tryStandbyLifter(lifter, 1);
            }
        }
        catch (Exception ex) {
            log.error("device check standby error : {}", ex.getMessage());
        }
    }

    @Override
    public boolean toMoveLifter(LifterTicket ticket) {
        boolean result;
        try {
            // The ticket's node selects the lifter, and the lifter's name is written into the
            // ticket before the move is tried. An unknown node or any exception gives false.
            ILifter lifter = this.nodeLifterDict.get(ticket.getTicketNode());
            if (lifter == null) {
                return false;
            }
            ticket.setLifterName(lifter.getDeviceName());
            result = lifter.tryMoveTo(ticket);
        }
        catch (Exception ex) {
            result = false;
            log.error("to change device state catch an exception : {}", ex.getMessage());
        }
        return result;
    }

    @Override
    public boolean tryLockLifter(String lifterName, String robotName) {
        ILifter lifter = lifterDict.get(lifterName);
        if (lifter == null) {
            return false;
        }

        // A lifter already held by a robot is granted only to that same robot.
        String accessRobot = lifter.getLifterInfo().currAccessRobot();
        if (StrUtil.isNotBlank(accessRobot)) {
            return accessRobot.equals(robotName);
        }

        // Otherwise the lifter's strategy picks one pending task aimed at this lifter, given its
        // current floor, and only that task's robot gets access. With no pending tasks, no robot
        // gets access.
        List<ElevatorTask> tasks = getElevatorTaskList(lifter);
        if (!tasks.isEmpty()) {
            int currFloor = lifter.getLifterInfo().getCurrFloor();
            ElevatorTask selectedTask = lifter.getStrategy().calculateTask(tasks, currFloor);
            boolean access = robotName.equals(selectedTask.getRgvId());
            if (access) {
                log.debug("{} Ready to check task, Current task queue, {}, Selected current task:{} ", robotName, tasks.size(), selectedTask.getRgvId());
            } else {
                log.debug("{} Ready to check task, Current task queue, {}, Waiting for: {} - Start {} - End {}", robotName, tasks.size(), selectedTask.getRgvId(), selectedTask.getStartFloor(), selectedTask.getTargetFloor());
            }
            return access;
        }

        return false;
    }

    @Override
    public boolean tryAccessLifter(LifterTicket ticket) {
        boolean access;
        try {
            ILifter lifter = this.nodeLifterDict.get(ticket.getTicketNode());
            if (lifter == null) {
                return false;
            }

            // Uses the same lookup as toMoveLifter: the ticket's node selects the lifter, and the
            // ticket is stamped with its name before delegating.
            ticket.setLifterName(lifter.getDeviceName());
            access = lifter.tryAccess(ticket);
        }
        catch (Exception ex) {
            access = false;
            log.error("Check device access catch an exception : {}", ex.getMessage());
        }
        return access;
    }

    @Override
    @Async
    public void tryReleaseLifter(String lifterName, String robotName) {
        ILifter lifter = lifterDict.get(lifterName);
        if (lifter == null) {
            return;
        }
        // Unknown lifter names are ignored without logging.
        lifter.tryRelease(robotName);
    }

    @Async
    protected void tryStandbyLifter(ILifter lifter, int standbyFloor){
        if (lifter == null) {
            return;
        }

        LifterInfo lifterInfo = lifter.getLifterInfo();
        // Skips a lifter whose floor reads 0 or that already sits on the standby floor.
        if (lifterInfo.getCurrFloor() == 0 || lifterInfo.getCurrFloor() == standbyFloor){
            return;
        }

        // Waits until the lifter has been idle for its threshold. For example, with a threshold of
        // 30000, a lifter idle for 10000 ms returns here and is moved only once 30000 ms have
        // passed.
        if (System.currentTimeMillis() - lifterInfo.getIdleTime() < lifterInfo.getIdleThreshold()){
            return;
        }

        List<ElevatorTask> tasks = getElevatorTaskList(lifter);
        // Any robot still heading to this lifter keeps it where it is.
        if (CollectionUtil.isNotEmpty(tasks)) {
            return;
        }

        // The per-lifter lock key keeps concurrent schedulers from issuing two standby moves for
        // the same lifter. Without the lock the method returns early, so the unlock in finally
        // only runs once the lock is held.
        boolean lockResult = lockClient.tryLock("ScheduleLifterLock:" + lifter.getDeviceName(), -1, 30);
        if (!lockResult) {
            return;
        }

        try {
            LifterTicket ticket = new LifterTicket();
            // The move runs from the entry node on the current floor to the entry node on the
            // standby floor, as a stay ticket with a fresh request id.
            ticket.setTicketNode(lifter.getEntryNode(lifterInfo.getCurrFloor()));
            ticket.setTicketFloor(standbyFloor);
            ticket.setDestNodeName(lifter.getEntryNode(standbyFloor));
            ticket.setTicketTaskNo("UndefinedTask");
            ticket.setTaskType(MainTaskType.TASK_DEFINE_SWITCH_FLOOR);
            ticket.setTicketType(TicketType.TICKET_STAY);
            ticket.setRequestUUID(IdUtil.fastUUID());

            boolean flag = lifter.tryMoveTo(ticket);
            log.debug("{} standby to floor {}", lifter.getDeviceName(), standbyFloor);
            if (!flag) {
                return;
            }

            // After an accepted move the method waits three seconds, then sends operation 1. A
            // failed move or failed operation ends the attempt, and the lock is still released.
            Thread.sleep(3000);
            boolean result = this.onLifterOperation(lifter.getDeviceName(), 1);
            if (!result) {
                return;
            }
            log.debug("{} clean task to floor {}", lifter.getDeviceName(), standbyFloor);
        }
        catch (Exception e) {
            log.error("{} standby to floor {} error: {}", lifter.getDeviceName(), standbyFloor, e.getMessage());
        }
        finally {
            lockClient.unlock("ScheduleLifterLock:"+lifter.getDeviceName());
        }
    }

    @Override
    public List<LifterStatusDto> commitDeviceInfoEvent() {
        List<LifterStatusDto> devicesArray = new ArrayList<>();

        for (ILifter lifter : lifterDict.values()) {
            // Builds one status object per lifter, in the map's iteration order.
            LifterStatusDto deviceObj = lifter.createStatusObj();
            devicesArray.add(deviceObj);
        }

        return devicesArray;
    }

    private List<ElevatorTask> getElevatorTaskList(ILifter lifter){
        List<ElevatorTask> tasks = new ArrayList<>();
        // Collects one task per robot whose lifter-bound step ends on a node of this lifter.
        // Robots with no such step, or whose destination cannot be resolved through their current
        // node's route group, are skipped.
        List<IRgv> rgvList = this.rgvService.findRgv();
        for (IRgv rgv : rgvList) {
            RobotTaskStep step = rgv.findTaskByLifter();
            if (step == null) {
                continue;
            }
            List<String> nodes = lifter.getLifterInfo().getLifterNodes();
            if (!nodes.contains(step.getDestNodeName())) {
                continue;
            }

            String destNodeName = step.getDestNodeName();
            NodeInfo destNode = rgv.getRgvInfo().getCurrNode().getRouteGroup().getProxy().getNode(destNodeName);
            if (destNode == null) {
                continue;
            }
            // Each task records the robot name, the step id as text, the robot's current floor as
            // the start, and the destination node's z coordinate as the target floor.
            ElevatorTask elevatorTask = new ElevatorTask(rgv.getRobotName(), "" + step.getTaskId(), rgv.getCurrFloorNo(), destNode.getNodeCoz());
            tasks.add(elevatorTask);
        }
        return tasks;
    }
}
