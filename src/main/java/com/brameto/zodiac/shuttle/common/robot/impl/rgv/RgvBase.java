/*
 * Holds the shared control logic for one robot: robot state lives in an RgvInfo, WMS orders are
 * turned into a RobotTask of sub-tasks and steps, and each step is driven through a state machine
 * that handleScheduleRobot runs under a per-robot distributed lock. Outgoing RDS and WMS requests
 * set a pending flag tagged with a fresh UUID, and the matching handle…Result callback clears that
 * flag in its finally block, so the state methods do not resend while a reply is outstanding.
 * Device reports arrive through handleRdsCurrRobotState and update node, device, pallet and
 * battery data, which moves the robot between stand-by, moving, action and error states. Tasks
 * wait in a cache keyed by group name (TaskWait, TaskSegment, TaskSchedule, TaskMain), and lifter
 * tickets and Redis node reservations coordinate this robot with others. Subclasses supply route
 * initialisation, in-motion handling and the choice of the next motion node.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.core.except.CustomException;
import com.brameto.zodiac.core.lock.client.RedissonLockClient;
import com.brameto.zodiac.core.redis.RedisUtil;
import com.brameto.zodiac.core.time.TimeTracker;
import com.brameto.zodiac.core.utils.SpringContextUtils;
import com.brameto.zodiac.device.service.IRdsService;
import com.brameto.zodiac.device.service.beans.RdsActionToDto;
import com.brameto.zodiac.device.service.beans.RdsCheckTaskDto;
import com.brameto.zodiac.device.service.beans.RdsMotionToDto;
import com.brameto.zodiac.device.service.beans.RdsNoResRestoreDto;
import com.brameto.zodiac.device.service.beans.RdsRelocateRobotDto;
import com.brameto.zodiac.device.service.beans.RdsResetTaskDto;
import com.brameto.zodiac.device.service.beans.RdsRgvDevStateDto;
import com.brameto.zodiac.device.service.beans.RdsRouteListDto;
import com.brameto.zodiac.shuttle.common.robot.core.RdsCoreDefines;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.ILifter;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.LifterInfo;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.LifterStatus;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.LifterTicket;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.TicketType;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignActionTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvReleaseLifterDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvStatusDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.error.ActionErrInfo;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.error.AutomaticErrInfo;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.error.MotionErrInfo;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.error.PalletErrInfo;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.error.ResetErrInfo;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.error.RouteErrInfo;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTask;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTaskStep;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTaskSub;
import com.brameto.zodiac.shuttle.common.robot.task.define.MainTaskType;
import com.brameto.zodiac.shuttle.common.robot.task.define.StepTaskType;
import com.brameto.zodiac.shuttle.common.robot.task.define.SubTaskType;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskResult;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskStatus;
import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupNodeDto;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeType;
import com.brameto.zodiac.shuttle.database.services.IEventActionService;
import com.brameto.zodiac.shuttle.database.services.IEventMotionService;
import com.brameto.zodiac.shuttle.database.services.IEventRouteService;
import com.brameto.zodiac.shuttle.database.services.IEventTaskService;
import com.brameto.zodiac.shuttle.database.services.IRobotTaskService;
import com.brameto.zodiac.shuttle.services.ILifterService;
import com.brameto.zodiac.shuttle.services.beans.ResponseDto;
import com.brameto.zodiac.shuttle.services.defines.AutomaticDefine;
import com.brameto.zodiac.wms.api.beans.res.CheckRouteRes;
import com.brameto.zodiac.wms.service.IWmsService;
import com.brameto.zodiac.wms.service.beans.CheckRouteDto;
import com.brameto.zodiac.wms.service.beans.TaskStatusDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 机器人基类
 */
public abstract class RgvBase implements IRgv {

    private static final Logger log = LoggerFactory.getLogger(RgvBase.class);

    public static final int RANDOM_TIME_OUT = 5;
    /**
     * Source of the step ids sent to RDS. It starts at MIN_TASK_RDS_ID, and createTaskRdsId wraps
     * it back there once it reaches MAX_TASK_RDS_ID, so every issued id stays within that range.
     */
    protected final AtomicInteger taskRdsId = new AtomicInteger(RdsCoreDefines.MIN_TASK_RDS_ID);
    /**
     * Counter for the numbers that doCalcSegmentRoute puts into segment task names. It starts at
     * 2, and createTaskMainId resets it to MIN_TASK_MAIN_ID once it passes MAX_TASK_MAIN_ID.
     */
    protected final AtomicInteger taskMainId = new AtomicInteger(2);

    /** 基础信息 */
    protected final RgvInfo rgvInfo = new RgvInfo();
    protected IRdsService rdsService;
    protected IWmsService wmsService;
    protected ILifterService lifterService;
    protected IRobotTaskService robotTaskService;
    protected IEventTaskService eventTaskService;
    protected IEventRouteService eventRouteService;
    protected IEventMotionService eventMotionService;
    protected IEventActionService eventActionService;
    protected RgvConfig rgvConfig;
    protected RedissonLockClient lockClient;
    protected RedisUtil redisUtil;

    /**
     * Every collaborator is fetched through SpringContextUtils when the object is built, not
     * injected, so a robot can only be constructed once the Spring context can serve these beans.
     * Number and name are stored first because the other methods read them back through rgvInfo
     * for logging and for lock keys.
     */
    public RgvBase(int robotNo, String robotName) {
        this.rgvInfo.setRobotNo(robotNo);
        this.rgvInfo.setRobotName(robotName);
        this.rdsService = SpringContextUtils.getBean(IRdsService.class);
        this.wmsService = SpringContextUtils.getBean(IWmsService.class);
        this.lifterService = SpringContextUtils.getBean(ILifterService.class);
        this.robotTaskService = SpringContextUtils.getBean(IRobotTaskService.class);
        this.eventTaskService = SpringContextUtils.getBean(IEventTaskService.class);
        this.eventRouteService = SpringContextUtils.getBean(IEventRouteService.class);
        this.eventMotionService = SpringContextUtils.getBean(IEventMotionService.class);
        this.eventActionService = SpringContextUtils.getBean(IEventActionService.class);
        this.rgvConfig = SpringContextUtils.getBean(RgvConfig.class);
        this.lockClient = SpringContextUtils.getBean(RedissonLockClient.class);
        this.redisUtil = SpringContextUtils.getBean(RedisUtil.class);
    }

    @Override
    public void init() {
        // Puts the robot into UNDEFINED with the tray down, no pallet and the reset counter at
        // zero. handleScheduleRobot ignores UNDEFINED robots, so nothing is scheduled until a
        // device report moves the state on. The battery level of 90 holds only until
        // receiveRdsBatteryStatus writes the reported value; an exception here is logged and
        // otherwise swallowed.
        try {
            // 初始化状态
            this.rgvInfo.setRdsResetTimes(0);
            this.rgvInfo.setRgvState(RgvState.UNDEFINED);
            this.rgvInfo.setRgvTrayStatus(RgvTrayStatus.PALLET_TRAY_DOWN);
            this.rgvInfo.setRgvHasPallet(RgvHasPallet.PALLET_NONE_CARRIED);
            this.rgvInfo.setBatteryLevel(90);

            log.info("[RobotTank.init] RobotNo : {}", this.rgvInfo.getRobotName());
        } catch (Exception ex) {
            log.error("Robot {} init failed", this.rgvInfo.getRobotName());
        }
    }

    @Override
    public int getRobotNo() {
        return this.rgvInfo.getRobotNo();
    }

    @Override
    public String getRobotName() {
        return this.rgvInfo.getRobotName();
    }

    @Override
    public RgvInfo getRgvInfo() {
        return this.rgvInfo;
    }

    @Override
    public int getCurrFloorNo() {
        return rgvInfo.getCurrFloor();
    }

    @Override
    public void setCurrentNode(NodeInfo nodeInfo) {
        this.rgvInfo.setCurrNode(nodeInfo);
    }

    @Override
    public void setRobotEnabled(Integer robotEnabled) {
        this.rgvInfo.setRobotEnabled(robotEnabled);
    }

    @Override
    public void setAvoidPoints(List<String> avoidPoints) {
        this.rgvInfo.setAvoidPointsDict(avoidPoints);
    }

    @Override
    public RgvStatusDto createRobotStatusObj() {
        RgvStatusDto robotObj = new RgvStatusDto();
        try {
            robotObj.setRobotNo(this.rgvInfo.getRobotNo());
            robotObj.setRobotName(this.rgvInfo.getRobotName());
            robotObj.setHasPacket(this.rgvInfo.isHasPacket());
            // A null current node, or a null state or tray status further down, throws here. The
            // catch below then returns a DTO that carries only the robot number and name, so
            // status polling never fails outright.
            robotObj.setCurrNode(this.rgvInfo.getCurrNode().getNodeName());
            robotObj.setCurrFloor(this.rgvInfo.getCurrFloor());
            robotObj.setScheduleCnt(this.rgvInfo.getScheduleCnt());
            robotObj.setRouteCalcCnt(this.rgvInfo.getRouteCalcCnt());
            robotObj.setRgvDevStatus(this.rgvInfo.getRdsDeviceState());
            robotObj.setBatteryLevel(this.rgvInfo.getBatteryLevel());
            robotObj.setWaitBlkNodeCnt(this.rgvInfo.getWaitBlkNodeCnt());
            robotObj.setCurrStatus(this.rgvInfo.getRgvState().getStatusName());
            robotObj.setTrayStatus(this.rgvInfo.getRgvTrayStatus().getStatusValue());
            robotObj.setReserveStatus(this.rgvInfo.getReserveStatus());
            robotObj.setDirection(this.rgvInfo.getDirection());
            RgvHasPallet hasPallet = this.rgvInfo.getRgvHasPallet();
            // A missing pallet state is reported as 0 rather than a status index, so the DTO field
            // is never null.
            robotObj.setHasPallet(hasPallet != null ? hasPallet.getStatusIndex() : 0);
            // A robot that has never been idle reports the current time as its idle time,
            // formatted as a date-time string.
            Date idleTime = this.rgvInfo.getIdleTime() == null ? new Date() : this.rgvInfo.getIdleTime();
            robotObj.setIdleTime(DateUtil.formatDateTime(idleTime));
            robotObj.setStateTime(this.rgvInfo.getHeartBeatTime());

            // 生成机器人当前任务有关信息
            RobotTask taskMain = this.rgvInfo.getCurrTask();
            // Both fields read "none" without a current task. Otherwise the name comes from
            // createTaskName as robot:stepId:group, for example "RGV1:17:TaskMain".
            robotObj.setTaskNo(taskMain == null ? "none" : taskMain.getWmsTaskNo());
            robotObj.setTaskName(taskMain == null ? "none" : this.createTaskName());
            RobotTaskStep taskRDS = taskMain == null ? null : taskMain.getCurrentSubTaskStep();
            // Distance is 0 until executeRouteCheckState stores the last route node's distance on
            // the step, so it reflects only the route segment now being driven.
            robotObj.setTaskDist(taskRDS == null ? 0L : taskRDS.getTaskDist());

            // 创建机器人路径信息
            RgvRoute robotRoute = this.rgvInfo.getRobotRoute();
            // Each route array is optional. A null array leaves the matching DTO list unset
            // instead of sending an empty list.
            NodeInfo[] currRoutes = robotRoute.getCurrRoutes();
            if (currRoutes != null) {
                robotObj.setCurrRoutes(Arrays.stream(currRoutes).map(NodeInfo::getNodeName).toList());
            }
            NodeInfo[] retainedNodes = robotRoute.getRetainedNodes();
            if (retainedNodes != null) {
                robotObj.setRetainNodes(Arrays.stream(retainedNodes).map(NodeInfo::getNodeName).toList());
            }
            NodeInfo[] passed = robotRoute.getPassed();
            if (passed != null) {
                robotObj.setPassedNodes(Arrays.stream(passed).map(NodeInfo::getNodeName).toList());
            }
            List<String> avoids = this.rgvInfo.getAvoidPointsDict();
            if (avoids != null) {
                robotObj.setAvoidNodes(avoids);
            }
            // Every recorded error becomes one ErrorInfo entry with code, type name, task number
            // and message; no errors gives an empty list.
            AutomaticErrInfo[] errInfos = this.rgvInfo.currErrorInfos();
            List<RgvStatusDto.ErrorInfo> errInfoArray = new ArrayList<>();
            for (AutomaticErrInfo errInfo : errInfos) {
                errInfoArray.add(new RgvStatusDto.ErrorInfo(errInfo.errorCode(), errInfo.getName(), errInfo.taskNo(), errInfo.errorMsg()));
            }
            robotObj.setCurrErrs(errInfoArray);
        } catch (Exception ex) {
            // The partial DTO is discarded and replaced, so callers never see a half-filled status
            // object.
            robotObj = new RgvStatusDto();
            robotObj.setRobotNo(this.rgvInfo.getRobotNo());
            robotObj.setRobotName(this.rgvInfo.getRobotName());
            log.error("{} create status error : {}", this.rgvInfo.getRobotName(), ex.getMessage());
        }
        return robotObj;
    }

    @Override
    public RobotTaskStep findTaskByLifter() {
        // Looks at most one step ahead. It returns the current step if that step is an unfinished
        // switch-floor step, otherwise the next step under the same rule; a missing task, a
        // missing step or any other step type yields null.
        RobotTask task = rgvInfo.getCurrTask();
        if (task == null) {
            return null;
        }
        RobotTaskStep step = task.getCurrentSubTaskStep();
        if (step == null) {
            return null;
        }

        // 获取前一步操作
        if (step.getStepTaskType() == StepTaskType.TASK_DEFINE_SWITCH_FLOOR &&
                step.getStepTaskStatus() != TaskStatus.TASK_STATUS_FINISH) {
            return step;
        }

        // 获取后一步操作
        RobotTaskStep nextStep = task.getNextSubTaskStep();
        // Without a next step the current non-lifter step is the last one, so no lifter work is
        // pending.
        if (nextStep == null) {
            return null;
        }
        if (nextStep.getStepTaskType() == StepTaskType.TASK_DEFINE_SWITCH_FLOOR &&
                nextStep.getStepTaskStatus() != TaskStatus.TASK_STATUS_FINISH) {
            return nextStep;
        }
        return null;
    }

    /**
     * Self-scheduling entry point. Any cached TaskMain blocks it, scheduleToPosition decides
     * whether a move is wanted, and a robot in maintenance refuses the result. Exceptions are
     * logged so that the caller's loop keeps running.
     */
    public void doCheckNeedSchedule() {
        try {
            // 当前已有主任务则无需计算移动坐标点
            RobotTask scheduleTask = this.rgvInfo.cachedTaskMain("TaskMain");
            if (scheduleTask != null) {
                return;
            }

            // 获取可移动的点位信息任务
            scheduleTask = this.scheduleToPosition();
            if (scheduleTask == null) {
                return;
            }

            // 设置任务
            MainTaskType taskType = scheduleTask.getMainTaskType();
            RgvState robotState = this.rgvInfo.getRgvState();
            if (robotState == RgvState.ROBOT_MAINTENANCE) {
                log.info("{} task {} not accepted in maintenance", this.rgvInfo.getRobotName(), taskType.getName());
                return;
            }
            // Caching the task, zeroing the route calculation count and incrementing scheduleCnt
            // lets executeStandByState pick the task up on a later tick through
            // chooseCandidateTask.
            this.rgvInfo.renewTaskCache(scheduleTask);
            this.rgvInfo.resetRouteCalcCnt();
            this.rgvInfo.incScheduleCnt();

        } catch (Exception ex) {
            log.error("{} catch an exception to check need schedule cmd : {}", this.rgvInfo.getRobotName(), ex.getMessage());
        }
    }

    /**
     * Builds a TaskMain from a WMS order. It validates the number, state and type, resolves the
     * action node (computed for charge and avoid, named otherwise), and splits the route into
     * sub-tasks and steps. It returns TASK_OK_WITH_MSG carrying the final node name, or a specific
     * error result. No command is sent to RDS here: the task only enters the cache for
     * executeStandByState.
     */
    protected TaskResult handleTakeWmsTask(final AssignTaskDto paramsObj) {
        // The per-robot lock keeps two orders, or an order and a retry, from building tasks at the
        // same time. When the lock cannot be taken, TASK_ERR_NOT_INIT_FINISH is returned and
        // nothing changes.
        boolean lockResult = lockClient.tryLock("TakenRobotTaskLock:" + this.getRobotName(), -1, 60);
        if (!lockResult) {
            return TaskResult.TASK_ERR_NOT_INIT_FINISH;
        }
        try {
            String taskNo = paramsObj.getTaskNo();
            // The early returns sit inside try, so the finally block below still releases the lock
            // on every path.
            if (StrUtil.isEmpty(taskNo)) {
                return TaskResult.TASK_ERR_NO_TASK_NO;
            }
            RgvState robotState = this.rgvInfo.getRgvState();
            // An UNDEFINED robot has no reliable position yet, so no route can be planned from its
            // current node.
            if (robotState == RgvState.UNDEFINED) {
                return TaskResult.TASK_ERR_UNDEFINED_STATE;
            }
            // Only one WMS task may be held. A second order is refused until the cached TaskMain
            // is removed, for example by clearRobotCache.
            RobotTask taskMain = this.rgvInfo.cachedTaskMain("TaskMain");
            if (taskMain != null) {
                return TaskResult.TASK_ERR_HAS_MAIN_TASK;
            }
            // Only these seven main types are accepted; any other index, or a type that
            // getTaskType cannot map, gets TASK_ERR_NOT_FOUND_TASK_TYPE.
            MainTaskType taskType = MainTaskType.getTaskType(paramsObj.getTaskType());
            if (taskType != MainTaskType.TASK_DEFINE_LOAD &&
                    taskType != MainTaskType.TASK_DEFINE_UNLOAD &&
                    taskType != MainTaskType.TASK_DEFINE_CHARGE &&
                    taskType != MainTaskType.TASK_DEFINE_DISCHARGE &&
                    taskType != MainTaskType.TASK_DEFINE_MOTION &&
                    taskType != MainTaskType.TASK_DEFINE_AVOID &&
                    taskType != MainTaskType.TASK_DEFINE_SWITCH_FLOOR) {
                return TaskResult.TASK_ERR_NOT_FOUND_TASK_TYPE;
            }

            // 判断当前是否需要锁定充电点位或避让点位
            String redisKey = StrUtil.EMPTY;
            NodeInfo actionNode;
            if (taskType == MainTaskType.TASK_DEFINE_CHARGE) {
                redisKey = "ChargeNodeList:";
                List<String> ignoreNodes = new ArrayList<>();
                // A charge node counts as taken while its key ChargeNodeList:<name> holds a
                // non-empty value.
                for (String nodeName : this.rgvInfo.getCurrNode().getRouteGroup().getChargeNodeDict().keySet()) {
                    if (ObjectUtil.isNotEmpty(redisUtil.get(redisKey + nodeName))) {
                        ignoreNodes.add(nodeName);
                    }
                }
                actionNode = this.rgvInfo.getCurrNode().getRouteGroup().getProxy().calculateChargeNode(this.getRobotName(), this.rgvInfo.getCurrNode(), ignoreNodes);
            } else if (taskType == MainTaskType.TASK_DEFINE_AVOID) {
                redisKey = "AvoidNodeList:";
                List<String> ignoreNodes = new ArrayList<>();
                for (String nodeName : this.rgvInfo.getCurrNode().getRouteGroup().getAvoidNodeDict().keySet()) {
                    if (ObjectUtil.isNotEmpty(redisUtil.get(redisKey + nodeName))) {
                        ignoreNodes.add(nodeName);
                    }
                }
                // Avoid nodes also take this robot's own avoid points into account, which
                // setAvoidPoints stores.
                actionNode = this.rgvInfo.getCurrNode().getRouteGroup().getProxy().calculateNodeToAvoid(this.getRobotName(), this.rgvInfo.getCurrNode(), this.rgvInfo.getAvoidPointsDict(), ignoreNodes);
            } else {
                // All other types need an explicit target from WMS; a missing name is refused
                // before any lookup.
                String actionNodeName = paramsObj.getActionNodeName();
                if (StrUtil.isEmpty(actionNodeName)) {
                    return TaskResult.TASK_ERR_NO_ACTION_NODE;
                }
                actionNode = this.rgvInfo.getCurrNode().getRouteGroup().getProxy().getNode(actionNodeName);
            }
            if (actionNode == null) {
                return TaskResult.TASK_ERR_NOT_FOUND_ACTION_NODE;
            }
            // A forbid-stop node can be passed through but not stopped on, so it cannot be the end
            // of a task.
            if (actionNode.getNodeStatus() == RdsCoreDefines.NODE_FORBID_STOP) {
                return TaskResult.TASK_ERR_FORBID_STOP_ACTION_NODE;
            }
            // The chosen charge or avoid node is reserved under the same key prefix it was checked
            // against, with 5 * 60 as the expiry argument. This write happens before the state and
            // tray checks below, so a later rejection still leaves the reservation in place until
            // it expires.
            if (taskType == MainTaskType.TASK_DEFINE_CHARGE || taskType == MainTaskType.TASK_DEFINE_AVOID) {
                redisUtil.set(redisKey + actionNode.getNodeName(), true, 5 * 60);
            }

            // Both maintenance and charging report TASK_ERR_IN_MAINTAIN; a charging robot accepts
            // only DISCHARGE.
            if (robotState == RgvState.ROBOT_MAINTENANCE) {
                return TaskResult.TASK_ERR_IN_MAINTAIN;
            }
            if (robotState == RgvState.ROBOT_CHARGE && taskType != MainTaskType.TASK_DEFINE_DISCHARGE) {
                return TaskResult.TASK_ERR_IN_MAINTAIN;
            }
            // Loading needs the tray down and unloading needs it risen. For example, an UNLOAD
            // order while the tray reports down returns TASK_ERR_UNLOAD_ERROR.
            if (taskType == MainTaskType.TASK_DEFINE_LOAD && rgvInfo.getRgvTrayStatus() != RgvTrayStatus.PALLET_TRAY_DOWN) {
                return TaskResult.TASK_ERR_LOAD_ERROR;
            }
            if (taskType == MainTaskType.TASK_DEFINE_UNLOAD && rgvInfo.getRgvTrayStatus() != RgvTrayStatus.PALLET_TRAY_RISEN) {
                return TaskResult.TASK_ERR_UNLOAD_ERROR;
            }

            // 任务状态切换 - 停止调度中的任务
            if (this.rgvInfo.cachedTaskMain("TaskSchedule") != null) {
                this.rgvInfo.removeTaskCache("TaskSchedule");
                this.rgvInfo.setRgvState(RgvState.TASK_RESET_START);
            }

            // 创建任务逻辑
            RobotTask newTaskMain = new RobotTask();
            newTaskMain.setWmsTaskNo(taskNo);
            newTaskMain.setMainTaskType(taskType);
            newTaskMain.setFinalNodeName(actionNode.getNodeName());
            newTaskMain.setMainTaskGroup("TaskMain");

            // 目标点位即当前点位 - 只生成动作任务
            if (this.rgvInfo.getCurrNode().getNodeName().equals(actionNode.getNodeName())) {
                // A move or avoid to the node the robot already stands on has nothing to do and is
                // refused.
                if (taskType == MainTaskType.TASK_DEFINE_MOTION || taskType == MainTaskType.TASK_DEFINE_AVOID) {
                    return TaskResult.TASK_ERR_CURRENT_NODE;
                }

                // 特殊处理 - 如果当前是充电状态并且传输进来的是出充逻辑
                if (taskType == MainTaskType.TASK_DEFINE_DISCHARGE && rgvInfo.getRgvState() == RgvState.ROBOT_CHARGE) {
                    this.rgvInfo.setRgvState(RgvState.ROBOT_STAND_BY);
                }
                List<RobotTaskSub> subTaskList = new ArrayList<>();
                RobotTaskSub task = new RobotTaskSub(0);
                task.setStartNodeName(this.rgvInfo.getCurrNode().getNodeName());
                task.setDestNodeName(actionNode.getNodeName());
                task.setFloorNo(actionNode.getNodeCoz());
                task.setSubTaskType(SubTaskType.TASK_DEFINE_MOVE_NODE);
                List<RobotTaskStep> stepTasks = new ArrayList<>();
                RobotTaskStep taskRds = new RobotTaskStep(this.createTaskRdsId());
                taskRds.setStepTaskStatus(TaskStatus.TASK_STATUS_INIT);
                // The step type is looked up from the same numeric task type, so a LOAD order at
                // the current node becomes one LOAD step with no motion step.
                taskRds.setStepTaskType(StepTaskType.getTaskType(paramsObj.getTaskType()));
                taskRds.setDestNodeName(task.getDestNodeName());
                stepTasks.add(taskRds);
                task.setStepTaskList(stepTasks);
                subTaskList.add(task);
                newTaskMain.setSubTaskList(subTaskList);
            } else {
                // A switch-floor order is not split by the route planner. It becomes one
                // MOVE_FLOOR sub-task straight to the target, and the lifter states drive it.
                if (taskType == MainTaskType.TASK_DEFINE_SWITCH_FLOOR) {
                    List<RobotTaskSub> subTaskList = new ArrayList<>();
                    RobotTaskSub task = new RobotTaskSub(0);
                    task.setStartNodeName(this.rgvInfo.getCurrNode().getNodeName());
                    task.setDestNodeName(actionNode.getNodeName());
                    task.setFloorNo(actionNode.getNodeCoz());
                    task.setSubTaskType(SubTaskType.TASK_DEFINE_MOVE_FLOOR);
                    List<RobotTaskStep> stepTasks = new ArrayList<>();
                    RobotTaskStep taskRds = new RobotTaskStep(this.createTaskRdsId());
                    taskRds.setStepTaskStatus(TaskStatus.TASK_STATUS_INIT);
                    taskRds.setStepTaskType(StepTaskType.getTaskType(paramsObj.getTaskType()));
                    taskRds.setDestNodeName(task.getDestNodeName());
                    stepTasks.add(taskRds);
                    task.setStepTaskList(stepTasks);
                    subTaskList.add(task);
                    newTaskMain.setSubTaskList(subTaskList);
                } else {
                    // handleSubTask cuts the planned route at lifter boundaries. Each sub-task
                    // gets a motion step, or a switch-floor step for a lifter-to-lifter hop.
                    List<RobotTaskSub> subTasks = handleSubTask(this.rgvInfo.getCurrNode().getNodeName(), actionNode.getNodeName());
                    newTaskMain.setSubTaskList(subTasks);

                    // 按照车子的运行逻辑编排与呈现
                    for (int i = 0; i < subTasks.size(); i++) {
                        RobotTaskSub subTask = subTasks.get(i);
                        List<RobotTaskStep> stepTasks = new ArrayList<>();

                        // 子任务模板
                        RobotTaskStep taskRds = new RobotTaskStep(this.createTaskRdsId());
                        taskRds.setStepTaskStatus(TaskStatus.TASK_STATUS_INIT);
                        if (subTask.getSubTaskType() == SubTaskType.TASK_DEFINE_MOVE_FLOOR) {
                            taskRds.setStepTaskType(StepTaskType.TASK_DEFINE_SWITCH_FLOOR);
                        } else {
                            taskRds.setStepTaskType(StepTaskType.TASK_DEFINE_MOTION);
                        }
                        taskRds.setDestNodeName(subTask.getDestNodeName());
                        stepTasks.add(taskRds);

                        // 动作任务模板 - 查看此时是否存在到达目标点之后执行的指令
                        if (i == subTasks.size() - 1 && taskType != MainTaskType.TASK_DEFINE_MOTION && taskType != MainTaskType.TASK_DEFINE_AVOID) {
                            taskRds = new RobotTaskStep(this.createTaskRdsId());
                            taskRds.setStepTaskStatus(TaskStatus.TASK_STATUS_INIT);
                            taskRds.setStepTaskType(StepTaskType.getTaskType(paramsObj.getTaskType()));
                            taskRds.setDestNodeName(subTask.getDestNodeName());
                            stepTasks.add(taskRds);
                        }
                        subTask.setStepTaskList(stepTasks);
                    }
                }
            }

            // 创建任务成功
            this.rgvInfo.resetScheduleCnt();
            this.rgvInfo.resetRouteCalcCnt();
            this.rgvInfo.renewTaskCache(newTaskMain);
            log.debug("{} Task[{}] create successful, Task type{}, final node{}", this.getRobotName(), paramsObj.getTaskNo(), paramsObj.getTaskType(), actionNode.getNodeName());
            // The message carries the resolved node name, so callers learn which charge or avoid
            // node was chosen.
            return TaskResult.TASK_OK_WITH_MSG.setMsg(actionNode.getNodeName());
        } catch (Exception e) {
            // Any exception while building is logged and reported as UNDEFINED.
            log.error("{} Task[{}] create error : {}", this.getRobotName(), paramsObj.getTaskNo(), e.getMessage());
            // Failures while building, including route planning on an empty route, surface as
            // UNDEFINED. The cache is left as it was because renewTaskCache runs only on the
            // success path.
            return TaskResult.UNDEFINED;
        } finally {
            // Runs on every return path above, including the validation failures.
            lockClient.unlock("TakenRobotTaskLock:" + this.getRobotName());
        }
    }

    /**
     * Sends a one-off action straight to RDS without creating a task or caching anything. Only an
     * UNDEFINED state or a held TaskMain blocks it, and TASK_OK means the command was handed to
     * rdsService, not that the robot performed it.
     */
    protected TaskResult handleTakeActionTask(final AssignActionTaskDto paramsObj) {
        RgvState robotState = this.rgvInfo.getRgvState();
        if (robotState == RgvState.UNDEFINED) {
            return TaskResult.TASK_ERR_UNDEFINED_STATE;
        }
        RobotTask taskMain = this.rgvInfo.cachedTaskMain("TaskMain");
        if (taskMain != null) {
            return TaskResult.TASK_ERR_HAS_MAIN_TASK;
        }
        int actionType = paramsObj.getTaskType();
        int remark = paramsObj.getRemark();
        String commitTime = DateUtil.formatDateTime(new Date());
        RdsActionToDto actionObj = new RdsActionToDto();
        actionObj.setRobotNo(this.rgvInfo.getRobotNo());
        actionObj.setTaskId(this.createTaskRdsId());
        actionObj.setCommitTime(commitTime);
        actionObj.setActionType(actionType);
        actionObj.setRemark(remark);
        // This command is sent through the no-response path and sets no pending flag, so no
        // confirm callback drives the state machine for it.
        this.rdsService.commitNoResActionCmd(this, actionObj);

        // 指令提交成功
        return TaskResult.TASK_OK;
    }

    /**
     * Sends the restore command and drops the robot to UNDEFINED. Scheduling then pauses until a
     * later READY report moves the robot back to ROBOT_STAND_BY.
     */
    protected void handleRobotRestoreState() {
        this.rdsCommitNoResRestoreCmd();

        // 设置机器人恢复状态
        this.rgvInfo.setRgvState(RgvState.UNDEFINED);
    }

    /**
     * Drops every cached task and route, tells RDS to reset, and leaves the robot UNDEFINED so it
     * waits for the next READY report before taking work again.
     */
    protected void handleRobotClearCurrTask() {
        // 当前已有在执行与调度的任务
        this.rgvInfo.cachedTaskMain("TaskMain");
        this.rgvInfo.cachedTaskMain("TaskSchedule");
        this.clearRobotCache();
        this.rdsCommitNoResResetCmd();
        log.warn("{} Task clear successful", this.getRobotName());

        // 设置机器人恢复状态
        this.rgvInfo.setRgvState(RgvState.UNDEFINED);
    }

    /**
     * Rebuilds the current WMS order from scratch: the cached TaskMain is captured, all caches and
     * the RDS task are cleared, and the same number, type and target are fed back into
     * handleTakeWmsTask.
     */
    protected TaskResult handleRobotRetryCurrTask() {
        // 老任务信息
        RobotTask taskMain = this.rgvInfo.cachedTaskMain("TaskMain");
        if (taskMain == null) {
            return TaskResult.TASK_ERR_NO_TASK_NO;
        }

        // 添加对于小车的分布式锁 - 用以系统的重试切换工作
        boolean lockResult = lockClient.tryLock("RetryRobotLock:" + this.getRobotName(), -1, 35);
        if (!lockResult) {
            return TaskResult.TASK_ERR_NOT_INIT_FINISH;
        }
        try {
            // 设置当前状态
            this.rgvInfo.setRgvState(RgvState.ROBOT_ERROR_RESET);

            // 取消小车当前的所有任务
            this.clearRobotCache();

            // 取消小车的远程动作
            this.rdsCommitNoResResetCmd();

            // 重新执行创建指令动作
            AssignTaskDto dto = new AssignTaskDto();
            dto.setTaskNo(taskMain.getWmsTaskNo());
            dto.setRobotName(this.getRobotName());
            dto.setActionNodeName(taskMain.getFinalNodeName());
            dto.setTaskType(taskMain.getMainTaskType().getIndex());
            TaskResult result = handleTakeWmsTask(dto);
            if (result != TaskResult.TASK_OK_WITH_MSG && result != TaskResult.TASK_OK) {
                log.error("{} Task[{}] retry error, code:{}, msg:{}", this.getRobotName(), taskMain.getWmsTaskNo(), result.getName(), result.getMsg());
            } else {
                // 如果创建成功则设置状态
                this.rgvInfo.setRgvState(RgvState.UNDEFINED);
            }
            log.debug("{} Task[{}] retry successful, Task type{}, final node{}", this.getRobotName(), taskMain.getWmsTaskNo(), taskMain.getMainTaskType().getName(), taskMain.getFinalNodeName());
            return result;
        } catch (Exception e) {
            log.error("{} Task[{}] retry error, Task type{}, final node{}", this.getRobotName(), taskMain.getWmsTaskNo(), taskMain.getMainTaskType().getName(), taskMain.getFinalNodeName());
        } finally {
            lockClient.unlock("RetryRobotLock:" + this.getRobotName());
        }
        // Reached only when the rebuild threw; the result is logged and UNDEFINED is returned
        // after the lock is released.
        return TaskResult.UNDEFINED;
    }

    /**
     * Caches are cleared before maintenance is entered so nothing queued runs afterwards. Reset
     * and restore are then sent to stop whatever RDS is doing.
     */
    protected void handleStartMaintain() {
        // 清空带调度的任务
        this.clearRobotCache();

        // 设置机器人检修状态
        this.rgvInfo.setRgvState(RgvState.ROBOT_MAINTENANCE);

        // 取消小车的远程动作
        this.rdsCommitNoResResetCmd();
        this.rdsCommitNoResRestoreCmd();
    }

    /**
     * Called outside maintenance, this does nothing, so it cannot knock a working robot into
     * UNDEFINED.
     */
    protected void handleStopMaintain() {
        // 判定是否处于检修状态 - 如果不是检修状态则不干活
        RgvState robotState = this.rgvInfo.getRgvState();
        if (robotState != RgvState.ROBOT_MAINTENANCE) {
            return;
        }

        // 当前在检修停止则释放机器人
        this.rgvInfo.setRgvState(RgvState.UNDEFINED);
    }

    /**
     * Splits the planned route into sub-tasks that end before each lifter entry, at each entry
     * node, at one exit node after a lifter and at the route end. Consecutive entry nodes form a
     * MOVE_FLOOR sub-task; all others are MOVE_NODE.
     */
    protected List<RobotTaskSub> handleSubTask(String startNodeName, String endNodeName) {
        RouteGroup group = this.rgvInfo.getCurrNode().getRouteGroup();
        List<NodeInfo> routeList = group.getProxy().calculateRoute(startNodeName, endNodeName, this.rgvInfo.isHasPacket());
        List<RobotTaskSub> subTaskList = new ArrayList<>();
        List<NodeInfo> destNodeNames = new ArrayList<>();
        // An empty route list throws here; callers catch it and report failure.
        NodeInfo lastNode = routeList.get(0);
        int passedLifterNum = 0, outLifterNodeNum = 0;

        // 统计
        for (int i = 0; i < routeList.size(); i++) {
            NodeInfo nodeInfo = routeList.get(i);
            if (lastNode.getNodeType() != NodeType.ENTRY.getValue() && nodeInfo.getNodeType() == NodeType.ENTRY.getValue()) {
                destNodeNames.add(lastNode);
            }
            // 提升机后自动添加出口 . i != routeList.size() - 1 还需发送出提指令
            if (passedLifterNum == 2
                    && (lastNode.getNodeType() == NodeType.ENTRY.getValue() || lastNode.getNodeStatus() == RdsCoreDefines.NODE_FORBID_STOP)
                    && (nodeInfo.getNodeStatus() != RdsCoreDefines.NODE_FORBID_STOP) && outLifterNodeNum == 0 && i != routeList.size() - 1) {
                destNodeNames.add(nodeInfo);
                outLifterNodeNum++;
            }
            // passedLifterNum counts every entry node, plus the final node, so the post-lifter
            // rule fires only once two entry nodes are behind.
            if (nodeInfo.getNodeType() == NodeType.ENTRY.getValue() || i == routeList.size() - 1) {
                destNodeNames.add(nodeInfo);
                passedLifterNum++;
            }
            lastNode = nodeInfo;
        }

        // 创建
        NodeInfo preNode = routeList.get(0);
        for (int i = 0; i < destNodeNames.size(); i++) {
            NodeInfo nodeInfo = destNodeNames.get(i);
            RobotTaskSub task = new RobotTaskSub(i);
            task.setStartNodeName(preNode.getNodeName());
            task.setDestNodeName(nodeInfo.getNodeName());
            task.setFloorNo(nodeInfo.getNodeCoz());
            // Only an entry-to-entry hop is a floor change; entering or leaving a lifter from a
            // normal node is ordinary movement.
            if (preNode.getNodeType() == NodeType.ENTRY.getValue() && nodeInfo.getNodeType() == NodeType.ENTRY.getValue()) {
                task.setSubTaskType(SubTaskType.TASK_DEFINE_MOVE_FLOOR);
            } else {
                task.setSubTaskType(SubTaskType.TASK_DEFINE_MOVE_NODE);
            }
            preNode = nodeInfo;
            subTaskList.add(task);
        }
        return subTaskList;
    }

    /**
     * One scheduling tick. It needs a known node, a non-zero floor and a defined state, then runs
     * the handler for the current state, releases passed nodes and checks request timeouts.
     */
    protected void handleScheduleRobot() {
        if (this.rgvInfo.getCurrNode() == null) return;
        int currFloorNo = this.rgvInfo.getCurrFloor();
        String currNodeName = this.rgvInfo.getCurrNode().getNodeName();
        if (currFloorNo == 0 || StrUtil.isEmpty(currNodeName)) return;
        RgvState robotState = this.rgvInfo.getRgvState();
        if (robotState == null || robotState == RgvState.UNDEFINED) return;
        // The same lock key is taken by handleRdsTaskCheckResult, so a task-check reply never
        // changes state while a tick is running. A tick that cannot get the lock is skipped.
        boolean lockResult = lockClient.tryLock("ScheduleRobotLock:" + this.getRobotName(), -1, 35);
        if (!lockResult) {
            log.error("{} Current state: {}", this.getRobotName(), robotState.getStatusName());
            return;
        }
        try {
            // Each normal state handler is wrapped in TimeTracker.track with a label and a
            // threshold of 200. ROUTE_CONFIRMED and NODE_MOVING share executeInMotionState.
            long threshold = 200L;
            if (robotState == RgvState.ROBOT_STAND_BY) {
                TimeTracker.track(this.getRobotName() + " StandByState", threshold, this::executeStandByState);
            } else if (robotState == RgvState.ROUTE_INITIALIZED) {
                TimeTracker.track(this.getRobotName() + " RouteInitState", threshold, this::executeRouteInitState);
            } else if (robotState == RgvState.ROUTE_CALCULATED) {
                TimeTracker.track(this.getRobotName() + " RouteCalcState", threshold, this::executeRouteCalcState);
            } else if (robotState == RgvState.ROUTE_CHECKED) {
                TimeTracker.track(this.getRobotName() + " RouteCheckState", threshold, this::executeRouteCheckState);
            } else if (robotState == RgvState.ROUTE_CONFIRMED || robotState == RgvState.NODE_MOVING) {
                TimeTracker.track(this.getRobotName() + " InMotionState", threshold, this::executeInMotionState);
            } else if (robotState == RgvState.LIFTER_INITIALIZED) {
                TimeTracker.track(this.getRobotName() + " LifterInitState", threshold, this::executeLifterInitState);
            } else if (robotState == RgvState.LIFTER_CONFIRMED) {
                TimeTracker.track(this.getRobotName() + " LifterConfirmState", threshold, this::executeLifterConfirmState);
            } else if (robotState == RgvState.ACTION_INITIALIZED) {
                TimeTracker.track(this.getRobotName() + " ActionInitState", threshold, this::executeActionInitState);
            } else if (robotState == RgvState.ACTION_CONFIRMED) {
                TimeTracker.track(this.getRobotName() + " ActionConfirmState", threshold, this::executeActionConfirmState);
            } else if (robotState == RgvState.ACTION_EXECUTING) {
                TimeTracker.track(this.getRobotName() + "ActionExecutingState", threshold, this::executeActionExecutingState);
            } else if (robotState == RgvState.TASK_RESET_START) {
                this.executeToResetTaskState();
            } else if (robotState == RgvState.ROBOT_MAINTENANCE) {
                this.executeMaintenanceState();
            } else if (robotState.getStatusIndex() > RgvState.ERROR_STATUS_START && robotState.getStatusIndex() < RgvState.ERROR_STATUS_END) {
                this.executeRobotErrorState();
            }

            // 后置处理逻辑 释放点位逻辑
            this.releasePassedNodes();

            // 检测状态
            this.checkAutoBooleanTime();
        } catch (Exception e) {
            log.error("Handel schedule robot error: {}", e.getMessage());
        } finally {
            lockClient.unlock("ScheduleRobotLock:" + this.getRobotName());
        }
    }

    /**
     * The heartbeat is stamped before the code check, so a report with a non-200 code still counts
     * as contact while leaving all robot data unchanged.
     */
    protected void handleRdsCurrRobotState(final ResponseDto<RdsRgvDevStateDto> paramsObj) {
        // 记录心跳时间
        this.rgvInfo.setHeartBeatTime(System.currentTimeMillis());
        int code = paramsObj.getCode();
        if (code != 200) {
            return;
        }
        // Order matters: the node is updated before the device status so state handlers see the
        // new position. The pallet check comes after the device status, so a pallet error
        // overrides a state set by the same report.
        this.receiveRdsCurrNodeInfo(paramsObj.getData());
        this.receiveRdsDeviceStatus(paramsObj.getData());
        this.receiveRdsPalletStatus(paramsObj.getData(), paramsObj.getMsg());
        this.receiveRdsBatteryStatus(paramsObj.getData());
    }

    /**
     * The reset reply counts as successful only with code 200. That clears the reset counter and
     * current task and sets TASK_RESET_FINISH; other codes change only the flag and heartbeat.
     */
    protected void handleRdsTaskResetResult(final ResponseDto<?> paramsObj) {
        String requestUUID = paramsObj.getRequestUUID();
        try {
            int code = paramsObj.getCode();
            if (code == 200) {
                this.rgvInfo.setRdsResetTimes(0);
                this.rgvInfo.setCurrTask(null);
                this.rgvInfo.setRgvState(RgvState.TASK_RESET_FINISH);
            }
            log.info("{} received rds reset response code:{}, uuid:{}", this.rgvInfo.getRobotName(), code, requestUUID);
        } catch (Exception e) {
            log.error("Handel schedule robot error: {}", e.getMessage());
        } finally {
            this.rgvInfo.setHeartBeatTime(System.currentTimeMillis());
            // Clearing the flag in finally lets executeToResetTaskState send another reset on a
            // later tick if the state is still TASK_RESET_START.
            this.rgvInfo.setToResetTask(false, requestUUID);
        }
    }

    /**
     * Applies an RDS task-check reply to the current step, under the same lock as the scheduling
     * tick. The reply is ignored unless its task id matches the step now running.
     */
    protected void handleRdsTaskCheckResult(final ResponseDto<?> paramsObj) {
        boolean lockResult = lockClient.tryLock("ScheduleRobotLock:" + this.getRobotName(), -1, 35);
        if (!lockResult) {
            // Without the lock the reply is dropped, but the flag is still cleared so
            // receiveReadyStateInRunning can ask again.
            this.rgvInfo.setToCheckRdsTask(false, paramsObj.getRequestUUID());
            return;
        }
        try {
            RobotTask taskMain = this.rgvInfo.getCurrTask();
            if (taskMain == null) {
                return;
            }
            RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();
            if (taskRds == null) {
                return;
            }
            // A zero code or a zero task id carries no usable result and is ignored.
            if (paramsObj.getCode() == 0 || paramsObj.getTaskId() == 0) {
                return;
            }

            // 任务号不一致则忽略此次结果
            int taskId = paramsObj.getTaskId();
            // A reply for an earlier step, such as one already replaced by a reset or retry, is
            // ignored so it cannot finish or fail the current step.
            if (taskId != taskRds.getTaskId()) {
                log.info("{} check task id error : [{}]-[{}]", this.rgvInfo.getRobotName(), taskId, taskRds.getTaskId());
                return;
            }
            int code = paramsObj.getCode();
            // Codes other than completed, running and exception change nothing.
            if (code == AutomaticDefine.ROBOT_TASK_CODE_COMPLETED) {
                this.processRdsTaskComplete();
            } else if (code == AutomaticDefine.ROBOT_TASK_CODE_RUNNING) {
                this.processRdsTaskRunning();
            } else if (code == AutomaticDefine.ROBOT_TASK_CODE_EXCEPTION) {
                this.processRdsTaskException(paramsObj);
            }
        } catch (Exception e) {
            log.error("Handle rds task check result error: {}", e.getMessage());
        } finally {
            this.rgvInfo.setHeartBeatTime(System.currentTimeMillis());
            this.rgvInfo.setToCheckRdsTask(false, paramsObj.getRequestUUID());
            lockClient.unlock("ScheduleRobotLock:" + this.getRobotName());
        }
    }

    /**
     * Picks the next runnable step from the cache and starts it. It does nothing without cached
     * tasks, clears everything if no candidate is found, and advances past a finished step or
     * drops the whole group when none remain.
     */
    protected void executeStandByState() {
        boolean taskTaken = this.rgvInfo.cachedTaskCount() > 0;
        if (!taskTaken) {
            return;
        }

        // 选取待执行的任务
        RobotTask taskMain = this.chooseCandidateTask();
        if (taskMain == null) {
            this.rgvInfo.clearTaskCache();
            this.rgvInfo.setCurrTask(null);
            return;
        }
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();
        // A null or finished step is replaced by the next one. When refreshCurrentSubTaskStep
        // finds none, the group is done and removed from the cache.
        if (taskRds == null || taskRds.getStepTaskStatus() == TaskStatus.TASK_STATUS_FINISH) {
            taskRds = taskMain.refreshCurrentSubTaskStep();
            if (taskRds == null) {
                this.rgvInfo.removeTaskCache(taskMain.getMainTaskGroup());
                this.rgvInfo.setCurrTask(null);
                return;
            }
        }
        RobotTaskSub subTask = taskMain.getCurrentSubTask();
        log.info("Robot[{}] Task selected - [TaskId: {}, TaskGroup:{}, TaskType:{}, Start:{}, End:{}]", this.getRobotName(), taskMain.getWmsTaskNo(), taskMain.getMainTaskGroup(), taskRds.getStepTaskType().getName(), subTask.getStartNodeName(), subTask.getDestNodeName());
        // Errors and the block-wait count belong to the previous step, so they are cleared before
        // the new one starts.
        this.rgvInfo.clearErrorInfo();
        this.rgvInfo.setWaitBlkNodeCnt(0);
        this.rgvInfo.setCurrTask(taskMain);

        // 按照步骤类型初始化
        StepTaskType taskType = taskRds.getStepTaskType();
        // Motion goes to route initialisation and switch-floor steps to the lifter states.
        // Everything else, including charge, discharge, wait and load steps, goes to the action
        // states.
        if (taskType == StepTaskType.TASK_DEFINE_MOTION) {
            this.initRouteTask(taskRds);
        } else if (taskType == StepTaskType.TASK_DEFINE_SWITCH_FLOOR) {
            this.initLifterTask(taskRds);
        } else {
            this.initActionTask(taskRds);
        }
    }

    /**
     * Implemented by subclasses to plan the route for the current motion step.
     * handleRouteBlockCheckResult also sends the robot back to this state after a blocked route.
     */
    protected abstract void executeRouteInitState();

    /**
     * Sends the planned route to WMS for a block check once. The UUID flag keeps later ticks from
     * resending until handleRouteBlockCheckResult clears it.
     */
    protected void executeRouteCalcState() {
        if (this.rgvInfo.isToCheckRoute()) {
            return;
        }
        NodeInfo[] routeList = this.rgvInfo.getRobotRoute().getCurrRoutes();
        List<String> toCheckNodes = new LinkedList<>();
        for (NodeInfo toCheckNode : routeList) {
            toCheckNodes.add(toCheckNode.getNodeName());
        }
        String uuid = IdUtil.fastUUID();
        CheckRouteDto checkRouteObj = new CheckRouteDto();
        checkRouteObj.setRouteList(toCheckNodes);
        checkRouteObj.setRequestUUID(uuid);
        this.rgvInfo.setToCheckRoute(true, uuid);
        this.wmsService.commitCheckRoute(this, checkRouteObj);
    }

    /**
     * With the route cleared by WMS, this records the total distance on the step, reports MOVING
     * to WMS and sends the route to RDS. The confirm-route flag set by sendRdsRouteListCmd keeps
     * later ticks from sending it twice.
     */
    protected void executeRouteCheckState() {
        if (this.rgvInfo.isToConfirmRoute()) {
            return;
        }
        NodeInfo[] routeList = this.rgvInfo.getRobotRoute().getCurrRoutes();
        // The distance is taken from the last route node, so an empty route array throws here;
        // handleScheduleRobot catches it.
        long routeDist = routeList[routeList.length - 1].getDist();
        RobotTask task = this.rgvInfo.getCurrTask();
        if (task == null) {
            return;
        }
        RobotTaskStep step = task.getCurrentSubTaskStep();
        if (step == null) {
            return;
        }
        step.setTaskDist(routeDist);
        step.setStepTaskStatus(TaskStatus.TASK_STATUS_MOVING);
        this.wmsService.commitTaskStatus(this, new TaskStatusDto(task.getWmsTaskNo(), TaskStatus.TASK_STATUS_MOVING.getStatusName()));

        // Sending the route moves nothing by itself; handleConfirmRouteResult sets ROUTE_CONFIRMED
        // only when RDS answers 200.
        this.sendRdsRouteListCmd(step);
    }

    protected abstract void executeInMotionState();

    /**
     * For an entry node, returns true only when this robot holds the lifter lock, a lifter ticket
     * was granted, the lifter is on the robot's floor, tryRelease succeeds and the lifter is in
     * stand-by. Any failed check returns false at once; a non-entry node passes straight through.
     */
    protected boolean callLiterToRobotFloor(NodeInfo finalNode) {
        if (finalNode.getNodeType() == NodeType.ENTRY.getValue()) {
            ILifter lifter = this.lifterService.getLifterByNode(finalNode.getNodeName());
            boolean access = this.lifterService.tryLockLifter(lifter.getDeviceName(), this.getRobotName());
            if (!access) {
                return false;
            }
            if (!this.doCalcAccessDevice(finalNode)) {
                return false;
            }
            if (lifter.getLifterInfo().getCurrFloor() != this.getCurrFloorNo()) {
                return false;
            }
            if (!lifter.tryRelease(this.getRobotName())) {
                return false;
            }
            if (lifter.getCurrStatus() != LifterStatus.DEVICE_STAND_BY) {
                return false;
            }
        }
        return true;
    }

    /**
     * No lifter work happens in this state; with a current step it moves straight to
     * LIFTER_CONFIRMED, where the lifter is called.
     */
    protected void executeLifterInitState() {
        RobotTask task = this.rgvInfo.getCurrTask();
        if (task == null) {
            return;
        }
        RobotTaskStep step = task.getCurrentSubTaskStep();
        if (step == null) {
            return;
        }
        this.rgvInfo.setRgvState(RgvState.LIFTER_CONFIRMED);
    }

    /**
     * Drives a switch-floor step through the lifter. It gets a ticket and lifter move, waits for
     * the lifter to stop, lets time pass, signals the operation, waits for ready, then relocates
     * the robot on RDS to the destination node. Each tick returns at the first condition not yet
     * met.
     */
    protected void executeLifterConfirmState() {
        RobotTask task = this.rgvInfo.getCurrTask();
        if (task == null) {
            return;
        }
        RobotTaskStep step = task.getCurrentSubTaskStep();
        if (step == null) {
            return;
        }

        // 非切换楼层步骤不参与此时的电梯调度
        if (step.getStepTaskType() != StepTaskType.TASK_DEFINE_SWITCH_FLOOR) {
            return;
        }

        // 获取目标点位及楼层
        String nextNodeName = step.getDestNodeName();
        // The target floor is the destination node's z coordinate.
        NodeInfo nextNode = this.rgvInfo.getCurrNode().getRouteGroup().getProxy().getNode(nextNodeName);
        int nextFloorNo = nextNode.getNodeCoz();

        // 如果车已在目标点位上则直接完成当前步骤
        NodeInfo currNode = this.rgvInfo.getCurrNode();
        String currNodeName = currNode.getNodeName();
        // Already standing on the destination means the floor change is done, so the step is
        // finished locally and the robot returns to stand-by.
        if (StrUtil.equals(currNodeName, nextNodeName)) {
            currNode.setConfirmed(true);
            this.rgvInfo.setCurrNode(nextNode);
            step.setStepTaskStatus(TaskStatus.TASK_STATUS_FINISH);
            this.rgvInfo.setRgvState(RgvState.ROBOT_STAND_BY);
            return;
        }

        // 生成提单信息
        String robotName = this.rgvInfo.getRobotName();
        // A TICKET_STAY ticket from the current node to the target floor; the task number is a
        // fixed placeholder rather than the WMS number.
        LifterTicket ticket = new LifterTicket();
        ticket.setRobotName(robotName);
        ticket.setTicketNode(currNodeName);
        ticket.setTicketFloor(nextFloorNo);
        ticket.setDestNodeName(nextNodeName);
        ticket.setTicketTaskNo("UndefinedTask");
        ticket.setTaskType(MainTaskType.TASK_DEFINE_SWITCH_FLOOR);
        ticket.setTicketType(TicketType.TICKET_STAY);
        ticket.setRequestUUID(IdUtil.fastUUID());
        // A refused ticket or move request simply ends this tick, and the whole request is retried
        // on the next one.
        if (!this.lifterService.tryAccessLifter(ticket)) {
            return;
        }
        if (!this.lifterService.toMoveLifter(ticket)) {
            return;
        }

        // 获取电梯状态并进行指令动作
        ILifter lifter = this.lifterService.getLifterByNode(currNodeName);
        if (lifter == null) {
            return;
        }
        LifterInfo lifterInfo = lifter.getLifterInfo();
        int runningStatus = lifterInfo.getRunningState();
        // While the lifter's running state equals 1, nothing further is done.
        if (runningStatus == 1) {
            return;
        }

        // 小车通过确认逻辑 ， 设置间隔时间后放入小车信息
        long finishedTime = lifterInfo.getFinishedTime();
        if (finishedTime == 0) {
            lifterInfo.setFinishedTime(System.currentTimeMillis());
            return;
        }
        if (System.currentTimeMillis() - finishedTime < 3000) {
            return;
        }
        // The operation call is repeated on every tick after the 3000 ms mark until relocation
        // succeeds.
        boolean result = this.lifterService.onLifterOperation(lifter.getDeviceName(), 1);
        if (!result) {
            return;
        }

        // 电梯就绪逻辑
        int readyStatus = lifterInfo.getReadyState();
        if (readyStatus == 0) {
            return;
        }
        // Relocation also needs the lifter's ready state to be non-zero.
        if (System.currentTimeMillis() - finishedTime < 4000) {
            return;
        }

        // 给车子放上准确的点位
        RdsRelocateRobotDto dto = new RdsRelocateRobotDto();
        dto.setRobotNo(this.getRobotNo());
        dto.setNodeNo(nextNodeName);
        ResponseDto<?> response = rdsService.commitRelocateRobot(dto);
        if (response.getCode() != 200) {
            return;
        }

        // 中断小车的状态
        lifterInfo.setFinishedTime(0);
        lifterInfo.setIdleTime(System.currentTimeMillis());
    }

    /**
     * Sends the action command for the current step once the tray allows it. The confirm-action
     * flag blocks resending until handleConfirmActionResult answers.
     */
    protected void executeActionInitState() {
        // 判断是否已经有对应动作的消息确认
        if (this.rgvInfo.isToConfirmAction()) {
            return;
        }

        // 找寻当前可进行的动作操作
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();
        if (taskRds == null) {
            log.error("{} Action to none rds task", this.rgvInfo.getRobotName());
            return;
        }

        // 查看是否可以进行取放货动作
        StepTaskType taskType = taskRds.getStepTaskType();
        if (taskType == StepTaskType.TASK_DEFINE_LOAD) {
            RgvTrayStatus trayStatus = this.rgvInfo.getRgvTrayStatus();
            if (trayStatus != RgvTrayStatus.PALLET_TRAY_DOWN) {
                log.error("{} Action failed to load, [0] trayStatus : {}", this.rgvInfo.getRobotName(), trayStatus.getStatusName());
                return;
            }
        }
        if (taskType == StepTaskType.TASK_DEFINE_UNLOAD) {
            RgvHasPallet hasPallet = this.rgvInfo.getRgvHasPallet();
            RgvTrayStatus trayStatus = this.rgvInfo.getRgvTrayStatus();
            // Unload is blocked only when the tray is not risen and the pallet is not normally
            // carried; either condition alone is enough to proceed.
            if (trayStatus != RgvTrayStatus.PALLET_TRAY_RISEN && hasPallet != RgvHasPallet.PALLET_NORMAL_CARRIED) {
                log.error("{} Action failed to unload, [1] trayStatus : {}, hasPallet : {}", this.rgvInfo.getRobotName(), trayStatus.getStatusName(), hasPallet.getStatusName());
                return;
            }
        }

        // 发送动作指令
        this.sendRdsActionToCmd();
    }

    /**
     * Runs once RDS has accepted an action. Charge, discharge and switch-floor steps change the
     * robot's mode right away; wait steps and load or unload steps finish by timeout through
     * doActionTimeOut.
     */
    protected void executeActionConfirmState() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();
        if (taskRds == null) {
            return;
        }
        StepTaskType taskType = taskRds.getStepTaskType();

        // 判定是否需要充电动作
        if (taskType == StepTaskType.TASK_DEFINE_CHARGE) {
            this.rgvInfo.setRgvState(RgvState.ROBOT_CHARGE);
            this.rgvInfo.setMaintainDesc("charging");
            this.clearRobotCache();
            this.wmsService.commitTaskStatus(this, new TaskStatusDto(taskMain.getWmsTaskNo(), TaskStatus.TASK_STATUS_FINISH.getStatusName()));
            return;
        }

        // 判定是否需要从充电中释放
        if (taskType == StepTaskType.TASK_DEFINE_DISCHARGE) {
            this.rgvInfo.setRgvState(RgvState.UNDEFINED);
            this.clearRobotCache();
            this.wmsService.commitTaskStatus(this, new TaskStatusDto(taskMain.getWmsTaskNo(), TaskStatus.TASK_STATUS_FINISH.getStatusName()));
            return;
        }

        // 判定是否需要切换楼层
        if (taskType == StepTaskType.TASK_DEFINE_SWITCH_FLOOR) {
            this.rgvInfo.setRgvState(RgvState.ROBOT_MAINTENANCE);
            this.rgvInfo.setMaintainDesc("switch_floor");
            return;
        }

        // 判定是否需要等待动作
        int defineIndex = taskType.getIndex();
        if (defineIndex >= StepTaskType.TASK_DEFINE_WAIT.getIndex()) {
            long waitTimeOut = this.rgvInfo.getCurrNode().getRouteGroup().getScheduleWaitTimeOut();
            this.doActionTimeOut(taskRds, waitTimeOut);
        }

        // 执行动作操作
        if ((taskType == StepTaskType.TASK_DEFINE_LOAD || taskType == StepTaskType.TASK_DEFINE_UNLOAD) && rgvInfo.getRdsDeviceState() == RdsCoreDefines.RDS_DEVICE_STATUS_READY) {
            this.doActionTimeOut(taskRds, 30 * 1000);
        }
    }

    /**
     * Finishes the step once more than the timeout has passed since startRunTime, which
     * initActionTask sets. A non-zero step timeout replaces the argument. Example: started at t
     * with 30000, a check at t+30001 sets ACTION_EXECUTED and calls taskFinishAction.
     */
    private void doActionTimeOut(RobotTaskStep taskRds, long timeOut) {
        if (taskRds == null) {
            return;
        }
        if (taskRds.getTaskTimeOut() != 0) {
            timeOut = taskRds.getTaskTimeOut();
        }
        long delta = System.currentTimeMillis() - taskRds.getStartRunTime();
        if (delta > timeOut) {
            this.rgvInfo.setRgvState(RgvState.ACTION_EXECUTED);
            this.taskFinishAction();
            log.debug("{} Action TimeOut, Auto finished", this.rgvInfo.getRobotName());
        }
    }

    /**
     * Marks the step EXECUTING and reports that to WMS on each tick until the step is finished. A
     * load or unload also gets the same 30-second ready timeout as in the confirm state.
     */
    protected void executeActionExecutingState() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();
        if (taskRds == null) {
            return;
        }
        if (taskRds.getStepTaskStatus() == TaskStatus.TASK_STATUS_FINISH) {
            return;
        }
        // A finished step is skipped above, so a step closed by doActionTimeOut is not reported as
        // executing again.
        taskRds.setStepTaskStatus(TaskStatus.TASK_STATUS_EXECUTING);
        this.wmsService.commitTaskStatus(this, new TaskStatusDto(taskMain.getWmsTaskNo(), TaskStatus.TASK_STATUS_EXECUTING.getStatusName()));
        StepTaskType taskType = taskRds.getStepTaskType();
        if (taskType == StepTaskType.TASK_DEFINE_LOAD || taskType == StepTaskType.TASK_DEFINE_UNLOAD) {
            if (rgvInfo.getRdsDeviceState() == RdsCoreDefines.RDS_DEVICE_STATUS_READY) {
                this.doActionTimeOut(taskRds, 30 * 1000);
            }
        }
    }

    /**
     * In maintenance with a switch-floor task, this keeps requesting the lifter for the current
     * floor and node, then tries to put the robot back on its node. Other task types, or no task,
     * do nothing.
     */
    protected void executeMaintenanceState() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        MainTaskType taskType = taskMain.getMainTaskType();

        // 判定是否电梯检修
        if (taskType == MainTaskType.TASK_DEFINE_SWITCH_FLOOR) {
            String nodeName = this.rgvInfo.getCurrNode().getNodeName();
            String robotName = this.rgvInfo.getRobotName();
            int floorNo = this.rgvInfo.getCurrFloor();
            LifterTicket ticket = new LifterTicket();
            ticket.setRobotName(robotName);
            ticket.setTicketNode(nodeName);
            ticket.setTicketFloor(floorNo);
            ticket.setTicketTaskNo("UndefinedTask");
            ticket.setTaskType(MainTaskType.TASK_DEFINE_SWITCH_FLOOR);
            ticket.setTicketType(TicketType.TICKET_STAY);
            ticket.setRequestUUID(IdUtil.fastUUID());
            if (!this.lifterService.tryAccessLifter(ticket)) {
                return;
            }
            if (!this.lifterService.toMoveLifter(ticket)) {
                return;
            }

            // 让车子重定位回来
            this.doRelocateRobot(ticket);
        }
    }

    /**
     * Resets the RDS task once the robot has stopped safely. With no confirmed retained node the
     * reset goes out at once; otherwise it waits until the robot stands on the last confirmed node
     * and RDS reports WAITING.
     */
    protected void executeToResetTaskState() {
        // 判断是否已经有对应动作的消息确认
        if (this.rgvInfo.isToResetTask()) {
            return;
        }

        // 判断当前路径中中是否已经确认过最近的可停靠点位
        NodeInfo[] retainedNodes = this.rgvInfo.getRobotRoute().getRetainedNodes();
        NodeInfo confirmedNode = null;
        // The loop keeps the last confirmed node in retained order, which is the stop nearest the
        // front of the route.
        for (NodeInfo node : retainedNodes) {
            if (node.isConfirmed()) confirmedNode = node;
        }

        // 没有已确认的点位则直接重置
        if (confirmedNode == null) {
            this.doStartResetTask();
            return;
        }

        // 判定当前机器人是否处于待机等待
        String currentNodeName = this.rgvInfo.getCurrNode().getNodeName();
        String confirmNodeName = confirmedNode.getNodeName();
        if (!StrUtil.equals(confirmNodeName, currentNodeName)) {
            return;
        }
        // Standing on the node is not enough; the reset goes out only once RDS reports WAITING, so
        // a robot still settling is not reset mid-motion.
        int rdsDeviceState = this.rgvInfo.getRdsDeviceState();
        if (rdsDeviceState != RdsCoreDefines.RDS_DEVICE_STATUS_WAITING) {
            return;
        }
        this.doStartResetTask();
    }

    /**
     * Every error state is cleared to UNDEFINED on the next tick, so the robot waits for a READY
     * report; handleAutoRecoveryEvent decides separately whether to retry.
     */
    protected void executeRobotErrorState() {
        this.rgvInfo.setRgvState(RgvState.UNDEFINED);
    }

    /**
     * A motion step whose destination is the current node finishes at once through
     * taskFinishMotion. Otherwise the subclass route planning in ROUTE_INITIALIZED takes over.
     */
    protected void initRouteTask(RobotTaskStep taskRds) {
        String startNodeName = this.rgvInfo.getCurrNode().getNodeName();
        String destNodeName = taskRds.getDestNodeName();
        if (StrUtil.equals(startNodeName, destNodeName)) {
            taskRds.setStepTaskStatus(TaskStatus.TASK_STATUS_FINISH);
            this.rgvInfo.setRgvState(RgvState.NODE_ARRIVED);
            this.taskFinishMotion();
            return;
        }
        this.rgvInfo.setRgvState(RgvState.ROUTE_INITIALIZED);
    }

    /**
     * A switch-floor step already at its destination is marked finished here. taskFinishMotion
     * only acts on MOTION steps, so it returns early for this step type.
     */
    protected void initLifterTask(RobotTaskStep taskRds) {
        String startNodeName = this.rgvInfo.getCurrNode().getNodeName();
        String destNodeName = taskRds.getDestNodeName();
        if (StrUtil.equals(startNodeName, destNodeName)) {
            taskRds.setStepTaskStatus(TaskStatus.TASK_STATUS_FINISH);
            this.rgvInfo.setRgvState(RgvState.NODE_ARRIVED);
            this.taskFinishMotion();
            return;
        }
        this.rgvInfo.setRgvState(RgvState.LIFTER_INITIALIZED);
    }

    /**
     * The start time stamped here is the base for every doActionTimeOut check.
     */
    protected void initActionTask(RobotTaskStep taskRds) {
        // 将小车状态设置为准备好位置
        this.rgvInfo.setRgvState(RgvState.ACTION_INITIALIZED);

        // 记录当前运行的开始时间
        taskRds.setStartRunTime(System.currentTimeMillis());

        // 判定是否需要等待动作
        int defineIndex = taskRds.getStepTaskType().getIndex();
        // Wait steps skip ACTION_INITIALIZED and its RDS command and go straight to
        // ACTION_CONFIRMED, where they finish by timeout alone.
        if (defineIndex >= StepTaskType.TASK_DEFINE_WAIT.getIndex()) {
            this.rgvInfo.setRgvState(RgvState.ACTION_CONFIRMED);
        }
    }

    /**
     * Inserts a short move to middleNode ahead of the current work. It caches a TaskSegment task
     * with one motion step and sets RESCHEDULE_RESET; the next READY report turns that into
     * stand-by, where the segment outranks TaskMain.
     */
    protected void doCalcSegmentRoute(NodeInfo middleNode) {
        // 如果已经是停靠点则忽略逻辑
        if (middleNode.getNodeStatus() == RdsCoreDefines.NODE_FORBID_STOP) {
            return;
        }
        // 创建运行任务号
        String taskNo = "tmp-task-no";
        RobotTask taskMain = this.rgvInfo.cachedTaskMain("TaskMain");
        if (taskMain != null) {
            taskNo = taskMain.getWmsTaskNo();
        } else {
            taskNo = "segment-task-" + this.createTaskMainId() + "-" + System.currentTimeMillis();
        }

        // 生成到中间点位的移动步骤
        RobotTaskStep motionRds = new RobotTaskStep(this.createTaskRdsId());
        motionRds.setStepTaskStatus(TaskStatus.TASK_STATUS_INIT);
        motionRds.setStepTaskType(StepTaskType.TASK_DEFINE_MOTION);
        motionRds.setDestNodeName(middleNode.getNodeName());

        // 创建子任务逻辑
        RobotTaskSub sub = new RobotTaskSub(0);
        sub.setFloorNo(this.rgvInfo.getCurrFloor());
        sub.setSubTaskType(SubTaskType.TASK_DEFINE_MOVE_NODE);
        // Start and destination are both the middle node; initRouteTask compares the step's
        // destination with the robot's actual current node.
        sub.setStartNodeName(middleNode.getNodeName());
        sub.setDestNodeName(middleNode.getNodeName());
        sub.setStepTaskList(new ArrayList<>());
        sub.getStepTaskList().add(motionRds);

        // 创建分段任务并放入缓存
        RobotTask taskSegment = new RobotTask();
        taskSegment.setWmsTaskNo(taskNo);
        taskSegment.setMainTaskGroup("TaskSegment");
        taskSegment.setMainTaskType(MainTaskType.TASK_DEFINE_MOTION);
        taskSegment.setFinalNodeName(middleNode.getNodeName());
        taskSegment.setSubTaskList(new ArrayList<>());
        taskSegment.getSubTaskList().add(sub);
        this.rgvInfo.renewTaskCache(taskSegment);
        this.rgvInfo.setRgvState(RgvState.RESCHEDULE_RESET);
    }

    /**
     * Requests lifter access for a move that touches an entry node. Leaving an entry node asks for
     * the next node's floor, approaching one asks on the current floor, and a move between normal
     * nodes needs no lifter and returns true. A null node throws CustomException.
     */
    protected boolean doCalcAccessDevice(NodeInfo nextNode) {
        if (nextNode == null) {
            throw new CustomException("No Node Info To Access Device");
        }

        // 分配提升机/提升机位置
        NodeInfo currNode = this.rgvInfo.getCurrNode();
        if (currNode.getNodeType() == NodeType.ENTRY.getValue()) {
            log.info("{} access device from entry node {} to node {}", this.rgvInfo.getRobotName(), currNode.getNodeName(), nextNode.getNodeName());
            return this.doCalcInsideAccessDevice(currNode, nextNode);
        } else if (nextNode.getNodeType() == NodeType.ENTRY.getValue()) {
            log.info("{} access device from node {} to entry node {}", this.rgvInfo.getRobotName(), currNode.getNodeName(), nextNode.getNodeName());
            return this.doCalcToEnterAccessDevice(nextNode);
        } else {
            return true;
        }
    }

    /**
     * 当前点位与下一点位相同时重置调度状态，当前点位为电梯点位时切换到下一点位
     *
     * @param currNode 当前点位
     * @param nextNode 下一点位
     * @return true : 当前点位与下一点位相同 , false : 其他情况
     */
    public boolean doResetRobotFloor(NodeInfo currNode, NodeInfo nextNode) {
        if (StrUtil.equals(currNode.getNodeName(), nextNode.getNodeName())) {
            this.rgvInfo.setRgvState(RgvState.RESCHEDULE_RESET);
            return true;
        }
        // Only an entry node is replaced by the next node; on any other node the current node
        // stays as RDS reported it.
        if (currNode.getNodeType() == NodeType.ENTRY.getValue()) {
            this.rgvInfo.setCurrNode(nextNode);
        }
        return false;
    }

    /**
     * 小车位于电梯点位时向电梯申请前往下一点位
     *
     * @param deviceNode 设备点位
     * @param nextNode   下一个点位
     * @return 是否申请电梯成功
     */
    private boolean doCalcInsideAccessDevice(NodeInfo deviceNode, NodeInfo nextNode) {
        // The ticket asks the lifter the robot stands in to go to the next node's floor, tagged
        // with the WMS task number and type when a TaskMain is held.
        String robotName = this.rgvInfo.getRobotName();
        int floorNo = nextNode.getNodeCoz();
        LifterTicket ticket = new LifterTicket();
        ticket.setRobotName(robotName);
        ticket.setTicketFloor(floorNo);
        ticket.setTicketNode(deviceNode.getNodeName());
        RobotTask taskMain = this.rgvInfo.cachedTaskMain("TaskMain");
        // Only the part before the first # is sent, so "T100#2" becomes "T100".
        String taskNo = taskMain == null ? "UndefinedTask" : taskMain.getWmsTaskNo().split("#")[0];
        ticket.setTicketTaskNo(taskNo);
        MainTaskType taskType = taskMain == null ? MainTaskType.UNDEFINED : taskMain.getMainTaskType();
        ticket.setTaskType(taskType);

        // 设置当前点位是否为等待点位
        String currNodeNo = this.rgvInfo.getCurrNode().getNodeName();
        // If the route still needs the current node, the robot is passing through and asks
        // TICKET_OUT; otherwise it stays with TICKET_STAY.
        boolean needRoute = this.rgvInfo.getRobotRoute().needRoute(currNodeNo);
        TicketType ticketType;
        if (needRoute) {
            ticketType = TicketType.TICKET_OUT;
        } else {
            ticketType = TicketType.TICKET_STAY;
        }
        ticket.setTicketType(ticketType);
        ticket.setRequestUUID(IdUtil.fastUUID());
        boolean tryAccessDevice = lifterService.tryAccessLifter(ticket);
        log.info("{} access device from inside node {} to node {} ,tryAccessDevice:{}", this.rgvInfo.getRobotName(), deviceNode, nextNode, tryAccessDevice);
        return tryAccessDevice;
    }

    /**
     * 车即将进入电梯内部逻辑，需要告知楼内电梯
     *
     * @param nextNode 电梯点位
     */
    private boolean doCalcToEnterAccessDevice(NodeInfo nextNode) {
        // Entering a lifter calls it to the robot's current floor with a TICKET_ENTER ticket.
        String robotName = this.rgvInfo.getRobotName();
        int floorNo = this.rgvInfo.getCurrFloor();
        LifterTicket ticket = new LifterTicket();
        ticket.setRobotName(robotName);
        ticket.setTicketNode(nextNode.getNodeName());
        ticket.setTicketFloor(floorNo);
        RobotTask taskMain = this.rgvInfo.cachedTaskMain("TaskMain");
        String taskNo = taskMain == null ? "UndefinedTask" : taskMain.getWmsTaskNo().split("#")[0];
        ticket.setTicketTaskNo(taskNo);
        MainTaskType taskType = taskMain == null ? MainTaskType.UNDEFINED : taskMain.getMainTaskType();
        ticket.setTaskType(taskType);
        ticket.setTicketType(TicketType.TICKET_ENTER);
        ticket.setRequestUUID(IdUtil.fastUUID());
        return this.lifterService.tryAccessLifter(ticket);
    }

    protected abstract void chooseNextMotionNode();

    /**
     * Puts the robot back on a node after a lifter trip. If it already stands on the ticket's
     * destination, or RDS is not READY, doRestoreRobot updates the node locally; otherwise only a
     * log line is written.
     */
    private void doRelocateRobot(LifterTicket ticket) {
        String currNodeName = this.rgvInfo.getCurrNode().getNodeName();
        if (StrUtil.equals(currNodeName, ticket.getDestNodeName())) {
            this.doRestoreRobot(ticket);
            return;
        }
        if (this.rgvInfo.getRdsDeviceState() != RdsCoreDefines.RDS_DEVICE_STATUS_READY) {
            this.doRestoreRobot(ticket);
            return;
        }
        log.info("{} relocate robot : {}", this.rgvInfo.getRobotName(), ticket.getDestNodeName());
    }

    /**
     * Sends one RDS reset for the current node and counts the attempt. Attempts continue while the
     * count is at most RDS_TRY_RESET_MAX_TIMES, so MAX+1 resets can go out before the robot enters
     * ROBOT_ERROR_RESET with a ResetErrInfo.
     */
    private void doStartResetTask() {
        int resetTimes = this.rgvInfo.getRdsResetTimes();
        if (resetTimes > RdsCoreDefines.RDS_TRY_RESET_MAX_TIMES) {
            this.rgvInfo.setRgvState(RgvState.ROBOT_ERROR_RESET);
            AutomaticErrInfo errInfo = new ResetErrInfo();
            String errorMsg = "reset failed after try " + resetTimes + "times";
            errInfo.recordError("reset-task", RdsCoreDefines.RDS_TRY_RESET_ERROR_CODE, errorMsg);
            this.rgvInfo.renewErrorInfo(errInfo);
            return;
        }
        this.rgvInfo.setRdsResetTimes(resetTimes + 1);

        // 创建重置指令
        RobotTask taskMain = this.createResetTask();

        // 清空原来的路线设置并发送重置指令
        this.rgvInfo.getRobotRoute().clearRouteCache();
        // currTask is set to the reset task just for the send and cleared right after.
        // handleRdsTaskResetResult then sees no current task and only updates flags and state.
        this.rgvInfo.setCurrTask(taskMain);
        this.sendRdsResetTaskCmd();
        this.rgvInfo.setCurrTask(null);
    }

    /**
     * Marks the retained node that matches the ticket's destination as confirmed and makes its
     * shared node the current node. Without a match the current node is kept; a null destination
     * changes nothing.
     */
    private void doRestoreRobot(LifterTicket ticket) {
        String destNodeNo = ticket.getDestNodeName();
        if (destNodeNo == null) {
            return;
        }
        NodeInfo currNode = this.rgvInfo.getCurrNode();
        NodeInfo[] retainedNodes = this.rgvInfo.getRobotRoute().getRetainedNodes();
        for (NodeInfo info : retainedNodes) {
            String infoNodeNo = info.getNodeName();
            if (StrUtil.equals(infoNodeNo, destNodeNo)) {
                info.setConfirmed(true);
                currNode = currNode.getRouteGroup().getProxy().getNode(infoNodeNo);
            }
        }
        this.rgvInfo.setCurrNode(currNode);
        log.info("{} restore robot", this.rgvInfo.getRobotName());
    }

    /**
     * Closes a motion step. It marks the step finished, releases every route node on the current
     * floor except the one the robot stands on, clears the route, and reports completion to WMS
     * only at the end of a move or avoid order.
     */
    protected void taskFinishMotion() {
        // 更新子任务状态 小车运行任务
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();
        // Switch-floor and action steps are not closed here, which is why initLifterTask's call
        // returns early.
        if (taskRds == null || taskRds.getStepTaskType() != StepTaskType.TASK_DEFINE_MOTION) {
            return;
        }
        taskRds.setStepTaskStatus(TaskStatus.TASK_STATUS_FINISH);

        // 释放不需要保留的点位
        NodeInfo[] currRoutes = this.rgvInfo.getRobotRoute().getCurrRoutes();
        String currNodeNo = this.rgvInfo.getCurrNode().getNodeName();
        for (NodeInfo nodeInfo : currRoutes) {
            if (!StrUtil.equals(nodeInfo.getNodeName(), currNodeNo) && nodeInfo.getNodeCoz() == this.rgvInfo.getCurrFloor()) {
                this.rgvInfo.getRobotRoute().releaseNode(nodeInfo, this.rgvInfo);
            }
        }

        // 清空路线点数
        this.rgvInfo.getRobotRoute().clearRouteCache();
        log.debug("{} motion finished, sub task {}/{}, task type: {}", this.rgvInfo.getRobotName(), taskMain.getCurrentSubTaskIndex() + 1, taskMain.getSubTaskList().size(), taskMain.getMainTaskType().getName());

        // 主任务为移动或避让且已是最后一个子任务时上报完成
        if (taskMain.getCurrentSubTaskIndex() == taskMain.getSubTaskList().size() - 1 &&
                Objects.equals(taskMain.getMainTaskGroup(), "TaskMain") &&
                (taskMain.getMainTaskType() == MainTaskType.TASK_DEFINE_MOTION || taskMain.getMainTaskType() == MainTaskType.TASK_DEFINE_AVOID)) {
            log.debug("{} motion status finish upload", this.rgvInfo.getRobotName());
            this.wmsService.commitTaskStatus(this, new TaskStatusDto(taskMain.getWmsTaskNo(), TaskStatus.TASK_STATUS_FINISH.getStatusName()));
            // Only this path clears currTask. After an intermediate sub-task the task stays
            // current with a finished step, which receiveRdsDevReadyState turns into
            // ROBOT_STAND_BY, and executeStandByState advances it.
            this.rgvInfo.setCurrTask(null);
        }
    }

    /**
     * Closes an action step and clears currTask in every case. WMS hears of completion only for
     * the last sub-task of a TaskMain that is not a move or avoid, because those are reported by
     * taskFinishMotion.
     */
    protected void taskFinishAction() {
        // 更新子任务状态 - 小车动作
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();
        if (taskRds == null) {
            return;
        }
        taskRds.setStepTaskStatus(TaskStatus.TASK_STATUS_FINISH);
        log.debug("{} action finished, sub task {}/{}, task type: {}", this.rgvInfo.getRobotName(), taskMain.getCurrentSubTaskIndex() + 1, taskMain.getSubTaskList().size(), taskMain.getMainTaskType().getName());

        // 最后一个子任务且为主任务的动作类型时上报完成
        if (taskMain.getCurrentSubTaskIndex() == taskMain.getSubTaskList().size() - 1 &&
                Objects.equals(taskMain.getMainTaskGroup(), "TaskMain") &&
                taskMain.getMainTaskType() != MainTaskType.TASK_DEFINE_MOTION &&
                taskMain.getMainTaskType() != MainTaskType.TASK_DEFINE_AVOID) {
            this.wmsService.commitTaskStatus(this, new TaskStatusDto(taskMain.getWmsTaskNo(), TaskStatus.TASK_STATUS_FINISH.getStatusName()));
            log.debug("{} action status finish upload", this.rgvInfo.getRobotName());
        }
        this.rgvInfo.setCurrTask(null);
    }

    /**
     * Maps an RDS "running" reply to NODE_MOVING for motion and switch-floor steps and to
     * ACTION_EXECUTING for all others. Replies for a reset step are ignored so the reset flow is
     * not disturbed.
     */
    protected void processRdsTaskRunning() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        // The caller has already checked that the current step is not null, so it is read here
        // without a guard.
        StepTaskType taskType = taskMain.getCurrentSubTaskStep().getStepTaskType();
        if (taskType == StepTaskType.TASK_DEFINE_RESET) {
            return;
        }

        // 修改任务和状态
        if (taskType == StepTaskType.TASK_DEFINE_MOTION) {
            this.rgvInfo.setRgvState(RgvState.NODE_MOVING);
        } else if (taskType == StepTaskType.TASK_DEFINE_SWITCH_FLOOR) {
            this.rgvInfo.setRgvState(RgvState.NODE_MOVING);
        } else {
            this.rgvInfo.setRgvState(RgvState.ACTION_EXECUTING);
        }
    }

    /**
     * A completed motion step ends in NODE_ARRIVED and taskFinishMotion. Every other type,
     * including switch-floor, ends in ACTION_EXECUTED and taskFinishAction.
     */
    protected void processRdsTaskComplete() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        StepTaskType taskType = taskMain.getCurrentSubTaskStep().getStepTaskType();
        if (taskType == StepTaskType.TASK_DEFINE_RESET) {
            return;
        }

        // 修改任务和状态
        if (taskType == StepTaskType.TASK_DEFINE_MOTION) {
            this.rgvInfo.setRgvState(RgvState.NODE_ARRIVED);
            this.taskFinishMotion();
        } else {
            this.rgvInfo.setRgvState(RgvState.ACTION_EXECUTED);
            this.taskFinishAction();
        }
    }

    /**
     * Turns an RDS exception reply into a motion or action error state and records code and
     * message under the task's main number. The reset-step guard matches the other two reply
     * handlers.
     */
    protected void processRdsTaskException(ResponseDto<?> errorObj) {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        StepTaskType taskType = taskMain.getCurrentSubTaskStep().getStepTaskType();
        if (taskType == StepTaskType.TASK_DEFINE_RESET) {
            return;
        }
        String taskNo = taskMain.getMainTaskNo();
        int code = errorObj.getCode();
        String msg = errorObj.getMsg();
        AutomaticErrInfo errInfo;

        // 构建异常信息
        if (taskType == StepTaskType.TASK_DEFINE_MOTION) {
            this.rgvInfo.setRgvState(RgvState.ROBOT_ERROR_MOTION);
            errInfo = new MotionErrInfo();
        } else {
            this.rgvInfo.setRgvState(RgvState.ROBOT_ERROR_ACTION);
            errInfo = new ActionErrInfo();
        }
        errInfo.recordError(taskNo, code, msg);
        this.rgvInfo.renewErrorInfo(errInfo);
    }

    /**
     * Forgets every cached group, the current task, the schedule count and the planned route. No
     * command goes to RDS here, so callers that must stop the robot send a reset themselves.
     */
    protected void clearRobotCache() {
        this.rgvInfo.clearTaskCache();
        this.rgvInfo.resetScheduleCnt();
        this.rgvInfo.setCurrTask(null);
        this.rgvInfo.getRobotRoute().clearRouteCache();
        log.warn("{} Task cache is cleared", this.getRobotName());
    }

    /**
     * Releases the nodes the robot has passed. Each is looked up by name in the route group so the
     * shared node object is released, not the route's copy.
     */
    protected void releasePassedNodes() {
        // 释放不需要保留的点位
        RgvRoute robotRoute = this.rgvInfo.getRobotRoute();
        NodeInfo[] passedNode = robotRoute.getPassed();
        for (NodeInfo nodeInfo : passedNode) {
            NodeInfo shareNode = this.rgvInfo.getCurrNode().getRouteGroup().getProxy().getNode(nodeInfo.getNodeName());
            robotRoute.releaseNode(shareNode, this.rgvInfo);
        }
    }

    /**
     * Reset sent on the no-response path with a new step id; it sets no pending flag, unlike
     * sendRdsResetTaskCmd.
     */
    protected void rdsCommitNoResResetCmd() {
        String dateContent = DateUtil.formatDateTime(new Date());
        int robotNo = rgvInfo.getRobotNo();
        RdsResetTaskDto initObj = new RdsResetTaskDto();
        initObj.setRobotNo(robotNo);
        initObj.setCommitTime(dateContent);
        initObj.setTaskId(this.createTaskRdsId());
        this.rdsService.commitNoResResetCmd(this, initObj);
    }

    protected void rdsCommitNoResRestoreCmd() {
        String dateContent = DateUtil.formatDateTime(new Date());
        int robotNo = rgvInfo.getRobotNo();
        RdsNoResRestoreDto resetObj = new RdsNoResRestoreDto();
        resetObj.setRobotNo(robotNo);
        resetObj.setCommitTime(dateContent);
        resetObj.setTaskId(this.createTaskRdsId());
        this.rdsService.commitNoResRestoreCmd(this, resetObj);
    }

    /**
     * Sends the whole planned route to RDS as x, y, z coordinates plus the operation for each
     * node. The commit time is the step's creation time, so resending a step sends the same
     * timestamp.
     */
    protected void sendRdsRouteListCmd(RobotTaskStep taskStep) {
        String uuid = IdUtil.fastUUID();
        // The flag is set before the commit, so a reply handled during the commit call clears it
        // rather than being overwritten after it.
        this.rgvInfo.setToConfirmRoute(true, uuid);
        RdsRouteListDto routeListObj = new RdsRouteListDto();
        routeListObj.setRequestUUID(uuid);
        routeListObj.setRobotNo(rgvInfo.getRobotNo());
        routeListObj.setTaskId(taskStep.getTaskId());
        routeListObj.setCommitTime(DateUtil.formatDateTime(taskStep.getCreateTime()));

        // 创建路线列表信息
        NodeInfo[] routes = this.rgvInfo.getRobotRoute().getCurrRoutes();
        List<RdsRouteListDto.Node> routesArray = new ArrayList<>();
        // Node order is kept as planned; RDS receives no node names, only coordinates and
        // operation codes.
        for (NodeInfo node : routes) {
            RdsRouteListDto.Node modeObj = new RdsRouteListDto.Node();
            modeObj.setNodeX(node.getNodeCox());
            modeObj.setNodeY(node.getNodeCoy());
            modeObj.setNodeZ(node.getNodeCoz());
            modeObj.setOper(node.getOperation());
            routesArray.add(modeObj);
        }
        routeListObj.setRoutes(routesArray);
        rdsService.commitRouteListCmd(this, routeListObj);
    }

    /**
     * Sends a single-node motion to the route's next motion node, tagged with the current step id;
     * handleConfirmMotionResult clears the flag.
     */
    protected void sendRdsMotionToCmd() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        RobotTaskStep taskStep = taskMain.getCurrentSubTaskStep();
        if (taskStep == null) {
            return;
        }
        String uuid = IdUtil.fastUUID();
        this.rgvInfo.setToConfirmMotion(true, uuid);
        RdsMotionToDto motionObj = new RdsMotionToDto();
        motionObj.setRequestUUID(uuid);
        motionObj.setRobotNo(rgvInfo.getRobotNo());
        motionObj.setTaskId(taskStep.getTaskId());
        motionObj.setCommitTime(DateUtil.formatDateTime(taskStep.getCreateTime()));
        NodeInfo nextMotionNode = this.rgvInfo.getRobotRoute().getNextMotionNode();
        motionObj.setNodeName(nextMotionNode.getNodeName());
        motionObj.setNodeX(nextMotionNode.getNodeCox());
        motionObj.setNodeY(nextMotionNode.getNodeCoy());
        motionObj.setNodeZ(nextMotionNode.getNodeCoz());
        rdsService.commitMotionToCmd(this, motionObj);
    }

    /**
     * The action type sent to RDS is the step type's index, with its name alongside.
     */
    protected void sendRdsActionToCmd() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        RobotTaskStep taskStep = taskMain.getCurrentSubTaskStep();
        if (taskStep == null) {
            return;
        }
        String uuid = IdUtil.fastUUID();
        this.rgvInfo.setToConfirmAction(true, uuid);
        RdsActionToDto actionObj = new RdsActionToDto();
        actionObj.setRequestUUID(uuid);
        actionObj.setRobotNo(rgvInfo.getRobotNo());
        actionObj.setTaskId(taskStep.getTaskId());
        actionObj.setCommitTime(DateUtil.formatDateTime(taskStep.getCreateTime()));
        actionObj.setActionType(taskStep.getStepTaskType().getIndex());
        actionObj.setActionName(taskStep.getStepTaskType().getName());
        rdsService.commitActionToCmd(this, actionObj);
    }

    /**
     * Sends a reset for the current step with a pending flag that handleRdsTaskResetResult clears;
     * doStartResetTask puts a temporary reset task in place just for this call.
     */
    protected void sendRdsResetTaskCmd() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        RobotTaskStep taskStep = taskMain.getCurrentSubTaskStep();
        if (taskStep == null) {
            return;
        }
        String uuid = IdUtil.fastUUID();
        this.rgvInfo.setToResetTask(true, uuid);
        RdsResetTaskDto resetObj = new RdsResetTaskDto();
        resetObj.setRequestUUID(uuid);
        resetObj.setRobotNo(rgvInfo.getRobotNo());
        resetObj.setTaskId(taskStep.getTaskId());
        resetObj.setCommitTime(DateUtil.formatDateTime(taskStep.getCreateTime()));

        log.info("{} send rds reset command {}", this.rgvInfo.getRobotName(), uuid);
        rdsService.commitResetRdsTaskCmd(this, resetObj);
    }

    /**
     * Asks RDS for the status of the current step. handleRdsTaskCheckResult matches the reply by
     * task id and clears the flag.
     */
    protected void sendRdsTaskCheckCmd() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        RobotTaskStep taskStep = taskMain.getCurrentSubTaskStep();
        if (taskStep == null) {
            return;
        }
        String uuid = IdUtil.fastUUID();
        this.rgvInfo.setToCheckRdsTask(true, uuid);
        RdsCheckTaskDto checkObj = new RdsCheckTaskDto();
        checkObj.setRequestUUID(uuid);
        checkObj.setRobotNo(rgvInfo.getRobotNo());
        checkObj.setTaskId(taskStep.getTaskId());
        checkObj.setCommitTime(DateUtil.formatDateTime(taskStep.getCreateTime()));
        rdsService.commitCheckRdsTaskCmd(this, checkObj);
    }

    // 点位释放检测
    protected void handleReleaseNodeCheck(GroupNodeDto paramsObj) {
        // Frees a node another party asks about, unless the robot is standing on it or it is still
        // part of this robot's route.
        String currNodeName = this.rgvInfo.getCurrNode().getNodeName();
        String toCheckNodeName = paramsObj.getNodeName();
        // 当前点是否为现在状态的点
        if (StrUtil.equals(currNodeName, toCheckNodeName)) {
            return;
        }

        // 小车路线中仍包含此点位则不释放
        RgvRoute robotRoute = this.rgvInfo.getRobotRoute();
        // Any node still known to the robot's route, passed or not, is kept.
        NodeInfo toCheckNode = robotRoute.getNodeInfo(toCheckNodeName);
        if (toCheckNode != null) {
            return;
        }

        // 释放来自外界的点
        NodeInfo shareNode = this.rgvInfo.getCurrNode().getRouteGroup().getProxy().getNode(toCheckNodeName);
        // Release goes through the shared node from the route group; a failed release is silent.
        boolean releaseRes = robotRoute.releaseNode(shareNode, this.rgvInfo);
        if (releaseRes) {
            String statusName = this.rgvInfo.getRgvState().getStatusName();
            log.info("{} release node [{}] success, status [{}], current node [{}]", this.rgvInfo.getRobotName(), toCheckNodeName, statusName, this.rgvInfo.getCurrNode().getNodeName());
        }
    }

    // 电梯释放检测
    protected void handleReleaseDeviceCheck(RgvReleaseLifterDto paramsObj) {
        // Releases a lifter only if none of its nodes is the current node or a route node not yet
        // passed. Checks are skipped while the route is still being initialised, since the new
        // route may need the lifter.
        List<String> lifterNodes = paramsObj.getLifterNodes();
        if (lifterNodes == null) {
            return;
        }

        // 路线初始化中不释放电梯
        if (this.rgvInfo.getRgvState() == RgvState.ROUTE_INITIALIZED) {
            return;
        }

        // 当前点位提升机点位时小车没到位不释放提升机
        boolean releaseNow = true;
        // One match is enough to keep the lifter; the loop stops at the first node that is still
        // in use.
        for (String nodeName : lifterNodes) {
            if (StrUtil.equals(this.rgvInfo.getCurrNode().getNodeName(), nodeName)) {
                releaseNow = false;
                break;
            }
            NodeInfo toCheckNode = this.rgvInfo.getRobotRoute().getNodeInfo(nodeName);
            if (toCheckNode != null && !this.rgvInfo.getRobotRoute().nodePassed(nodeName)) {
                releaseNow = false;
                break;
            }
        }
        if (!releaseNow) {
            return;
        }

        // 释放电梯逻辑
        String lifterName = paramsObj.getLifterName();
        this.lifterService.tryReleaseLifter(lifterName, this.rgvInfo.getRobotName());
    }

    /**
     * Priority order: TaskWait (reset and wait), then TaskSegment, TaskSchedule and TaskMain; the
     * first group present wins.
     */
    protected RobotTask chooseCandidateTask() {
        RobotTask taskMain = this.rgvInfo.cachedTaskMain("TaskWait");
        if (taskMain == null) taskMain = this.rgvInfo.cachedTaskMain("TaskSegment");
        if (taskMain == null) taskMain = this.rgvInfo.cachedTaskMain("TaskSchedule");
        if (taskMain == null) taskMain = this.rgvInfo.cachedTaskMain("TaskMain");
        return taskMain;
    }

    /**
     * Applies WMS's route block check. A clear route moves on to ROUTE_CHECKED. A blocked route
     * marks each listed node blocked or not, then proceeds unless the robot carries a packet, in
     * which case the route is dropped and planned again.
     */
    protected void handleRouteBlockCheckResult(final ResponseDto<CheckRouteRes> paramsObj) {
        try {
            int code = paramsObj.getCode();
            if (code != 200) {
                return;
            }
            CheckRouteRes data = paramsObj.getData();
            // A non-200 reply leaves the state as it is, and the cleared flag lets
            // executeRouteCalcState ask again.
            boolean blocked = data.isBlocked();
            if (!blocked) {
                this.rgvInfo.setRgvState(RgvState.ROUTE_CHECKED);
                return;
            }
            List<CheckRouteRes.NodeInfo> nodeList = data.getNodeInfos();
            // Each listed node's block flag is set from the reply, so nodes reported free are
            // unblocked as well.
            for (int i = 0; i < nodeList.size(); i++) {
                CheckRouteRes.NodeInfo nodeObj = nodeList.get(i);
                String nodeNo = nodeObj.getNodeNo();
                // 理论上不应该找不到此点位 , 但是保险起见仍然做好安全检测
                NodeInfo node = this.rgvInfo.getCurrNode().getRouteGroup().getProxy().getNode(nodeNo);
                if (node != null) {
                    node.getProxy().block(nodeObj.isBlocked());
                    if (nodeObj.isBlocked()) {
                        log.debug("{} blocked node [{}]", this.rgvInfo.getRobotName(), nodeNo);
                    }
                }
            }
            // Without a packet the robot continues on the blocked route.
            if (!this.rgvInfo.isHasPacket()) {
                this.rgvInfo.setRgvState(RgvState.ROUTE_CHECKED);
                return;
            }
            // With a packet, the route is cleared and ROUTE_INITIALIZED sends the robot back to
            // subclass planning, which can avoid the nodes just marked blocked.
            this.rgvInfo.getRobotRoute().clearRouteCache();
            this.rgvInfo.setRgvState(RgvState.ROUTE_INITIALIZED);
        } catch (Exception e) {
            log.error("{} handle route check result error: {}", this.rgvInfo.getRobotName(), e.getMessage());
        } finally {
            // Released only for the UUID of this reply, so a stale reply cannot clear a newer
            // request's flag.
            this.rgvInfo.setToCheckRoute(false, paramsObj.getRequestUUID());
        }
    }

    /**
     * A 200 reply starts motion tracking: the state becomes ROUTE_CONFIRMED and the step's commit
     * time is reset, which receiveReadyStateInRunning measures from. Any other code records a
     * RouteErrInfo and sets ROBOT_ERROR_ROUTE.
     */
    protected void handleConfirmRouteResult(final ResponseDto<?> paramsObj) {
        try {
            int code = paramsObj.getCode();
            if (code == 200) {
                this.rgvInfo.setRgvState(RgvState.ROUTE_CONFIRMED);
                this.rgvInfo.getCurrTask().getCurrentSubTaskStep().updateCommitTime();
            } else {
                this.rgvInfo.setRgvState(RgvState.ROBOT_ERROR_ROUTE);
                RobotTask taskMain = this.rgvInfo.getCurrTask();
                String taskNo = taskMain == null ? "none" : taskMain.getMainTaskNo();
                String msg = paramsObj.getMsg();
                // 更新当前的异常状态
                AutomaticErrInfo errInfo = new RouteErrInfo();
                errInfo.recordError(taskNo, code, msg);
                this.rgvInfo.renewErrorInfo(errInfo);
            }
        } catch (Exception e) {
            log.error("Handle confirm route result error: {}", e.getMessage());
        } finally {
            this.rgvInfo.setToConfirmRoute(false, paramsObj.getRequestUUID());
        }
    }

    /**
     * The reply names the node RDS accepted. A 200 marks that route node confirmed, 300 records a
     * motion error but leaves the state as it is, and any other code also sets ROBOT_ERROR_MOTION.
     */
    protected void handleConfirmMotionResult(final ResponseDto<String> paramsObj) {
        try {
            int code = paramsObj.getCode();
            String nodeName = paramsObj.getData();
            NodeInfo nodeInfo = this.rgvInfo.getRobotRoute().getNodeInfo(nodeName);
            // A node name missing from the route gives a null node, and the call throws; the catch
            // logs it and the flag is still cleared.
            if (code == 200) {
                nodeInfo.setConfirmed(true);
            } else if (code == 300) {
                String msg = paramsObj.getMsg();
                this.recordMotionError(code, msg);
            } else {
                this.rgvInfo.setRgvState(RgvState.ROBOT_ERROR_MOTION);
                String msg = paramsObj.getMsg();
                this.recordMotionError(code, msg);
            }
        } catch (Exception e) {
            log.error("Handle confirm motion result error: {}", e.getMessage());
        } finally {
            this.rgvInfo.setToConfirmMotion(false, paramsObj.getRequestUUID());
        }
    }

    /**
     * Same pattern as the route confirmation: 200 moves to ACTION_CONFIRMED and restarts the
     * step's commit time, and failures set ROBOT_ERROR_ACTION with an ActionErrInfo.
     */
    protected void handleConfirmActionResult(final ResponseDto<?> paramsObj) {
        try {
            int code = paramsObj.getCode();
            if (code == 200) {
                this.rgvInfo.setRgvState(RgvState.ACTION_CONFIRMED);
                this.rgvInfo.getCurrTask().getCurrentSubTaskStep().updateCommitTime();
            } else {
                this.rgvInfo.setRgvState(RgvState.ROBOT_ERROR_ACTION);
                RobotTask taskMain = this.rgvInfo.getCurrTask();
                String taskNo = taskMain == null ? "none" : taskMain.getMainTaskNo();
                String msg = paramsObj.getMsg();
                // 更新当前的异常状态
                AutomaticErrInfo errInfo = new ActionErrInfo();
                errInfo.recordError(taskNo, code, msg);
                this.rgvInfo.renewErrorInfo(errInfo);
            }
        } catch (Exception e) {
            log.error("Handle confirm action result error: {}", e.getMessage());
        } finally {
            this.rgvInfo.setToConfirmAction(false, paramsObj.getRequestUUID());
        }
    }

    /**
     * Only logs warnings for pending flags older than the route group's HTTP timeout; no flag is
     * cleared and no state changes, so a lost reply keeps its flag set.
     */
    protected void checkAutoBooleanTime() {
        long now = System.currentTimeMillis();
        long initTaskTime = this.rgvInfo.toInitTaskTime();
        long checkRouteTime = this.rgvInfo.toCheckRouteTime();
        long confirmRouteTime = this.rgvInfo.toConfirmRouteTime();
        long confirmMotionTime = this.rgvInfo.toConfirmMotionTime();
        long confirmActionTime = this.rgvInfo.toConfirmActionTime();
        RouteGroup floor = this.rgvInfo.getCurrNode().getRouteGroup();
        long httpRequestTimeOut = floor.getHttpRequestTimeOut();
        // The reset flag is timed by toInitTaskTime.
        if (this.rgvInfo.isToResetTask() && (now - initTaskTime > httpRequestTimeOut)) {
            log.warn("Auto Boolean To Init Task Time out");
        }
        if (this.rgvInfo.isToCheckRoute() && (now - checkRouteTime > httpRequestTimeOut)) {
            log.warn("Auto Boolean To Check Route Time out");
        }
        if (this.rgvInfo.isToConfirmRoute() && (now - confirmRouteTime > httpRequestTimeOut)) {
            log.warn("Auto Boolean To Confirm Route Time out");
        }
        if (this.rgvInfo.isToConfirmMotion() && (now - confirmMotionTime > httpRequestTimeOut)) {
            log.warn("Auto Boolean To Confirm Motion Time out");
        }
        if (this.rgvInfo.isToConfirmAction() && (now - confirmActionTime > httpRequestTimeOut)) {
            log.warn("Auto Boolean To Confirm Action Time out");
        }
    }

    /**
     * Moves the robot to the node RDS reports, records it as passed and tries to retain it. A
     * successful retain also triggers lifter access when the node is, or leads into, a lifter
     * entry.
     */
    protected void receiveRdsCurrNodeInfo(RdsRgvDevStateDto paramsObj) {
        // 更新当前点位
        String currNodeName = paramsObj.getCurrNodeNo();
        if (StrUtil.isEmpty(currNodeName)) {
            return;
        }
        // 处理克隆点位
        if (currNodeName.contains("-clone")) {
            // Names containing "-clone" are logged and ignored, so the current node is never set
            // to one.
            log.info("{} clone node received : {}", this.rgvInfo.getRobotName(), currNodeName);
            return;
        }
        NodeInfo currNode = this.rgvInfo.getCurrNode();
        if (currNode == null) {
            return;
        }
        RouteGroup group = currNode.getRouteGroup();
        RgvRoute route = this.rgvInfo.getRobotRoute();
        NodeInfo currentNode = group.getProxy().getNode(currNodeName);
        if (currentNode == null) {
            return;
        }
        // The node is resolved inside the current route group, so an unknown name leaves the robot
        // where it was.
        this.rgvInfo.setCurrNode(currentNode);
        // The passed list is built with the configured adjacent-hold option and tail safety
        // distance; releasePassedNodes later frees whatever this list holds.
        this.rgvInfo.getRobotRoute().addPassedNode(currentNode, rgvConfig.isAdjacentHold(), rgvConfig.getTailSafeDist());

        // 判定是否保留
        boolean retainRes = route.retainNode(currentNode, this.rgvInfo);
        // doCalcAccessDevice returns true without a ticket for moves that do not touch an entry
        // node.
        if (retainRes) {
            this.doCalcAccessDevice(currentNode);
        }
    }

    /**
     * Stores the raw device status, then maps it: moving, action and ready get their own handlers;
     * pause, sleep, waiting, map sending, battery balance and disconnect are logged; charge may
     * switch into ROBOT_CHARGE; error, no-contact and unknown codes drop the state to UNDEFINED.
     */
    protected void receiveRdsDeviceStatus(RdsRgvDevStateDto paramsObj) {
        // 接受设备状态
        int rdsDevStatus = paramsObj.getRdsDevStatus();
        // 记录下此时收到的设备状态
        this.rgvInfo.setRdsDeviceState(rdsDevStatus);
        switch (rdsDevStatus) {
            case RdsCoreDefines.RDS_DEVICE_STATUS_MOVING -> this.receiveRdsDevMoveState();
            case RdsCoreDefines.RDS_DEVICE_STATUS_ACTION -> this.receiveRdsDevActionState();
            case RdsCoreDefines.RDS_DEVICE_STATUS_READY -> this.receiveRdsDevReadyState();
            case RdsCoreDefines.RDS_DEVICE_STATUS_PAUSE, RdsCoreDefines.RDS_DEVICE_STATUS_SLEEP, RdsCoreDefines.RDS_DEVICE_STATUS_WAITING, RdsCoreDefines.RDS_DEVICE_STATUS_SENDING_MAP,
                 RdsCoreDefines.RDS_DEVICE_STATUS_BATTERY_BALANCE, RdsCoreDefines.RDS_DEVICE_STATUS_DISCONNECT -> this.receiveRdsDevNeedWaitState(rdsDevStatus);
            // Charging is adopted only from UNDEFINED or stand-by, so a robot busy with a task
            // keeps its task state.
            case RdsCoreDefines.RDS_DEVICE_STATUS_CHARGE -> {
                if (this.rgvInfo.getRgvState() == RgvState.UNDEFINED
                        || this.rgvInfo.getRgvState() == RgvState.ROBOT_STAND_BY) {
                    this.rgvInfo.setRgvState(RgvState.ROBOT_CHARGE);
                }
                this.receiveRdsDevNeedWaitState(rdsDevStatus);
            }
            // Error and no-contact lock the current node, so other robots avoid it while this one
            // is unreachable.
            case RdsCoreDefines.RDS_DEVICE_STATUS_ERROR, RdsCoreDefines.RDS_DEVICE_STATUS_NO_CONTACT -> {
                this.rgvInfo.setRgvState(RgvState.UNDEFINED);
                if (this.rgvInfo.getCurrNode() != null) {
                    this.rgvInfo.getCurrNode().getProxy().lock(true);
                }
                log.info("{} auto restore status : [{}]", this.rgvInfo.getRobotName(), rdsDevStatus);
            }
            // Any status code not listed also resets to UNDEFINED.
            default -> {
                this.rgvInfo.setRgvState(RgvState.UNDEFINED);
                log.info("{} error unknown status : [{}]", this.rgvInfo.getRobotName(), rdsDevStatus);
            }
        }
    }

    /**
     * Maps the RDS pallet code to RgvHasPallet, with unknown codes giving UNDEFINED, and reads the
     * tray status. Exception and not-open pallet states raise ROBOT_ERROR_PALLET, with the status
     * index as error code and the response message.
     */
    protected void receiveRdsPalletStatus(RdsRgvDevStateDto paramsObj, String msg) {
        // 获取货物状态并进行错误状态处理
        int hasPallet = paramsObj.getHasPallet();
        switch (hasPallet) {
            case RdsCoreDefines.PALLET_CARRIED_NORMAL_VALUE -> this.rgvInfo.setRgvHasPallet(RgvHasPallet.PALLET_NORMAL_CARRIED);
            case RdsCoreDefines.PALLET_CARRIED_NONE_VALUE -> this.rgvInfo.setRgvHasPallet(RgvHasPallet.PALLET_NONE_CARRIED);
            case RdsCoreDefines.PALLET_CARRIED_INCLINE_VALUE -> this.rgvInfo.setRgvHasPallet(RgvHasPallet.PALLET_INCLINE_CARRIED);
            case RdsCoreDefines.PALLET_EXCEPTION_VALUE -> this.rgvInfo.setRgvHasPallet(RgvHasPallet.PALLET_EXCEPTION);
            case RdsCoreDefines.PALLET_NOT_OPEN_VALUE -> this.rgvInfo.setRgvHasPallet(RgvHasPallet.PALLET_NOT_OPEN);
            default -> this.rgvInfo.setRgvHasPallet(RgvHasPallet.UNDEFINED);
        }
        int trayStatusValue = paramsObj.getPalletStatus();
        // The tray status drives the load and unload checks in handleTakeWmsTask and
        // executeActionInitState.
        RgvTrayStatus trayStatus = RgvTrayStatus.getTrayStatus(trayStatusValue);
        this.rgvInfo.setRgvTrayStatus(trayStatus);

        RgvHasPallet hasPalletStatus = this.rgvInfo.getRgvHasPallet();
        if (hasPalletStatus == RgvHasPallet.PALLET_EXCEPTION || hasPalletStatus == RgvHasPallet.PALLET_NOT_OPEN) {
            this.rgvInfo.setRgvState(RgvState.ROBOT_ERROR_PALLET);
            int code = hasPalletStatus.getStatusIndex();
            RobotTask taskMain = this.rgvInfo.getCurrTask();
            String taskNo = taskMain == null ? "none" : taskMain.getMainTaskNo();
            // 更新异常状态
            AutomaticErrInfo errInfo = new PalletErrInfo();
            errInfo.recordError(taskNo, code, msg);
            this.rgvInfo.renewErrorInfo(errInfo);
        }
    }

    /**
     * Copies battery, reservation status and direction as reported; nothing is validated or
     * derived.
     */
    protected void receiveRdsBatteryStatus(RdsRgvDevStateDto paramsObj) {
        // 获取机器人电量
        int batteryLevel = paramsObj.getBattery();
        this.rgvInfo.setBatteryLevel(batteryLevel);
        // 获取保留状态
        this.rgvInfo.setReserveStatus(paramsObj.getReserveStatus());
        // 获取机器人方向
        this.rgvInfo.setDirection(paramsObj.getDirection());
    }

    /**
     * A ready report with no task, or with the current step finished, moves the robot to
     * ROBOT_STAND_BY, except that a robot in maintenance with no task stays there. This is how
     * UNDEFINED is left once RDS is ready.
     */
    protected void receiveRdsDevReadyState() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain != null && taskMain.getCurrentSubTaskStep() != null) {
            if (taskMain.getCurrentSubTaskStep().getStepTaskStatus() == TaskStatus.TASK_STATUS_FINISH) {
                // The idle time and maintenance text change only on entering stand-by, so repeated
                // ready reports keep the original idle start.
                if (this.rgvInfo.getRgvState() != RgvState.ROBOT_STAND_BY) {
                    this.rgvInfo.setIdleTime(new Date());
                    this.rgvInfo.setMaintainDesc("none");
                }
                this.rgvInfo.setRgvState(RgvState.ROBOT_STAND_BY);
                return;
            }
        } else {
            // 没有未完成的任务则切换为待机状态, 检修状态保持到 stopMaintain
            if (this.rgvInfo.getRgvState() == RgvState.ROBOT_MAINTENANCE) {
                // Maintenance is kept here; only handleStopMaintain leaves it.
                return;
            }
            if (this.rgvInfo.getRgvState() != RgvState.ROBOT_STAND_BY) {
                this.rgvInfo.setIdleTime(new Date());
                this.rgvInfo.setMaintainDesc("none");
            }
            this.rgvInfo.setRgvState(RgvState.ROBOT_STAND_BY);
            return;
        }

        // 进行运动中状态的变更处理 - 获取相关状态
        this.receiveReadyStateWithTask();
    }

    /**
     * Handles READY while a step is still open. Reset and later step types are ignored,
     * RESCHEDULE_RESET turns into stand-by, and running states ask RDS for the step's status.
     */
    protected void receiveReadyStateWithTask() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();

        // 复位及之后的步骤类型不处理
        StepTaskType taskType = taskRds.getStepTaskType();
        // Step types ranked at or above TASK_DEFINE_RESET are skipped; this covers the reset step.
        if (taskType.getIndex() >= StepTaskType.TASK_DEFINE_RESET.getIndex()) {
            return;
        }

        // 是否为重映射复位则不进行状态发送
        RgvState robotState = this.rgvInfo.getRgvState();
        // RESCHEDULE_RESET is set by doCalcSegmentRoute and doResetRobotFloor; going to stand-by
        // here lets executeStandByState pick the newly cached task.
        if (robotState == RgvState.RESCHEDULE_RESET) {
            this.rgvInfo.setRgvState(RgvState.ROBOT_STAND_BY);
            return;
        }

        // 任务状态的切换检测 , 在动作中则正常检测生命周期状态并且进行处理
        if (robotState == RgvState.NODE_MOVING || robotState == RgvState.ROUTE_CONFIRMED
                || robotState == RgvState.ACTION_EXECUTING || robotState == RgvState.ACTION_CONFIRMED) {
            // Only these four running states ask for a check; a READY report in any other state
            // with an open step changes nothing.
            this.receiveReadyStateInRunning();
        }
    }

    /**
     * Logs how long the step has run since its last commit time, in whole seconds (12500 ms shows
     * as 12), and sends a task check only if none is pending.
     */
    protected void receiveReadyStateInRunning() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();
        String stateName = this.rgvInfo.getRgvState().getStatusName();
        long deltaTIme = System.currentTimeMillis() - taskRds.getCommitTime();
        log.info("{} to check task: [{}] {} task type: [{}], state: [{}] time cost: [{}'sec]", this.rgvInfo.getRobotName(), taskRds.getTaskId(), taskMain.getWmsTaskNo(), taskRds.getStepTaskType().getName(), stateName, deltaTIme / 1000);
        // The pending-check flag stops repeated READY reports from flooding RDS with checks; the
        // reply handler clears it.
        if (!this.rgvInfo.isToCheckRdsTask()) {
            this.sendRdsTaskCheckCmd();
        }
    }

    protected void receiveRdsDevMoveState() {
        // 小车外部运行状态
        RgvState robotState = this.rgvInfo.getRgvState();
        int currFloorNo = this.rgvInfo.getCurrFloor();
        String stateName = robotState.getStatusName();
        String currNodeNo = this.rgvInfo.getCurrNode().getNodeName();
        String robotName = this.rgvInfo.getRobotName();
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            log.info("robot receive moving state but no rds task  : {}-{}-{}-{}", robotName, stateName, currNodeNo, currFloorNo);
            return;
        }
        // With a current step, a moving report always sets NODE_MOVING, whatever the previous
        // state.
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();
        if (taskRds == null) {
            log.info("robot receive moving state but no rds task  : {}-{}-{}-{}", robotName, stateName, currNodeNo, currFloorNo);
            return;
        }

        // 小车内部变更状态动作
        this.rgvInfo.setRgvState(RgvState.NODE_MOVING);
    }

    /**
     * Moves into ACTION_EXECUTING when RDS reports an action for a current step, unless the robot
     * is already executing or stands on a lifter entry node.
     */
    protected void receiveRdsDevActionState() {
        // 在运行时候小车如果进行状态处理则无切换状态
        if (this.rgvInfo.getRgvState() == RgvState.ACTION_EXECUTING) {
            return;
        }
        RgvState robotState = this.rgvInfo.getRgvState();
        int currFloorNo = this.rgvInfo.getCurrFloor();
        NodeInfo currNode = this.rgvInfo.getCurrNode();
        String stateName = robotState.getStatusName();
        String robotName = this.rgvInfo.getRobotName();
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();
        if (taskRds == null) {
            log.info("robot receive action state but no rds task  : {},{},{},{}", robotName, stateName, currNode.getNodeName(), currFloorNo);
            return;
        }
        log.debug("Setting rgv state ACTION_EXECUTING, Current task type: {}, rgv statue: {}", taskRds.getStepTaskType(), this.rgvInfo.getRgvState());
        // Actions reported while on an entry node are ignored, so lifter transfers do not put the
        // robot into ACTION_EXECUTING.
        if (currNode.getNodeType() == NodeType.ENTRY.getValue()) {
            return;
        }

        // 小车内部变更状态动作 , 一般不会出现小车已经在提升机内部对于进入提升机的动作进行状态处理
        this.rgvInfo.setRgvState(RgvState.ACTION_EXECUTING);
    }

    /**
     * Records a route error with the state's own index and name as code and message, under the
     * current task's main number or "none".
     */
    protected void processRouteNodesError() {
        this.rgvInfo.setRgvState(RgvState.ROBOT_ERROR_ROUTE);
        int code = RgvState.ROBOT_ERROR_ROUTE.getStatusIndex();
        String msg = RgvState.ROBOT_ERROR_ROUTE.getStatusName();
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        String taskNo = taskMain == null ? "none" : taskMain.getMainTaskNo();
        // 更新当前的异常状态
        AutomaticErrInfo errInfo = new RouteErrInfo();
        errInfo.recordError(taskNo, code, msg);
        this.rgvInfo.renewErrorInfo(errInfo);
    }

    /**
     * Logs a waiting-type status only when it differs from the last one stored, so a robot paused
     * for many reports produces one log line.
     */
    protected void receiveRdsDevNeedWaitState(int rdsDevStatus) {
        if (this.rgvInfo.getRdsWaitingState() == rdsDevStatus) {
            this.rgvInfo.setRdsWaitingState(rdsDevStatus);
            return;
        }
        this.rgvInfo.setRdsWaitingState(rdsDevStatus);
        String info = this.rgvInfo.getRobotName() + " in abnormal status : [" + rdsDevStatus + "] desc : ";
        switch (rdsDevStatus) {
            case RdsCoreDefines.RDS_DEVICE_STATUS_PAUSE -> info += "pause";
            case RdsCoreDefines.RDS_DEVICE_STATUS_CHARGE -> info += "charge";
            case RdsCoreDefines.RDS_DEVICE_STATUS_SLEEP -> info += "sleep";
            case RdsCoreDefines.RDS_DEVICE_STATUS_NO_CONTACT -> info += "no-contact";
            case RdsCoreDefines.RDS_DEVICE_STATUS_WAITING -> info += "waiting";
            case RdsCoreDefines.RDS_DEVICE_STATUS_SENDING_MAP -> info += "sending-map";
            case RdsCoreDefines.RDS_DEVICE_STATUS_BATTERY_BALANCE -> info += "battery-balance";
            default -> info += "undefined";
        }
        log.info(info);
    }

    /**
     * Issues the next step id within the RDS range. Counter at MAX_TASK_RDS_ID: MAX is returned
     * and the counter reset to MIN, so the next call gets MIN. A value below MIN is raised to MIN.
     */
    protected int createTaskRdsId() {
        int taskId = this.taskRdsId.getAndIncrement();
        if (taskId >= RdsCoreDefines.MAX_TASK_RDS_ID) {
            // 如果值达到125设置为固定值
            taskId = RdsCoreDefines.MAX_TASK_RDS_ID;
            this.taskRdsId.set(RdsCoreDefines.MIN_TASK_RDS_ID);
        }
        // Guards against a counter that was set below the range.
        if (taskId < RdsCoreDefines.MIN_TASK_RDS_ID) taskId = RdsCoreDefines.MIN_TASK_RDS_ID;
        return taskId;
    }

    /**
     * Same wrapping for segment numbers, but the bound is exclusive: the counter value
     * MAX_TASK_MAIN_ID is still returned as is, and only a value above it is clamped to MAX and
     * resets the counter to MIN_TASK_MAIN_ID.
     */
    protected int createTaskMainId() {
        int taskId = this.taskMainId.getAndIncrement();
        if (taskId > AutomaticDefine.MAX_TASK_MAIN_ID) {
            // 如果值超过10000设定为定值
            taskId = AutomaticDefine.MAX_TASK_MAIN_ID;
            this.taskMainId.set(AutomaticDefine.MIN_TASK_MAIN_ID);
        }
        return taskId;
    }

    protected String createTaskName() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return "UndefinedTask";
        }
        String robotName = this.rgvInfo.getRobotName();
        // Assumes a current step exists; its id joins the robot name and task group.
        int taskId = taskMain.getCurrentSubTaskStep().getTaskId();
        return robotName + ":" + taskId + ":" + taskMain.getMainTaskGroup();
    }

    /**
     * Builds a one-step reset task at the current node with a new RDS id and a 1000 ms step
     * timeout, grouped as TaskWait.
     */
    protected RobotTask createResetTask() {
        // 子任务模板
        RobotTaskStep step = new RobotTaskStep(this.createTaskRdsId());
        step.setStepTaskStatus(TaskStatus.TASK_STATUS_INIT);
        step.setStepTaskType(StepTaskType.TASK_DEFINE_RESET);
        step.setDestNodeName(this.rgvInfo.getCurrNode().getNodeName());
        step.setTaskTimeOut(1000L);

        // 创建子任务逻辑
        RobotTaskSub sub = new RobotTaskSub(0);
        sub.setFloorNo(this.rgvInfo.getCurrFloor());
        sub.setSubTaskType(SubTaskType.TASK_DEFINE_MOVE_NODE);
        sub.setStartNodeName(this.rgvInfo.getCurrNode().getNodeName());
        sub.setDestNodeName(this.rgvInfo.getCurrNode().getNodeName());
        sub.setStepTaskList(new ArrayList<>());
        sub.getStepTaskList().add(step);

        // 创建等待组任务
        RobotTask taskSchedule = new RobotTask();
        taskSchedule.setMainTaskGroup("TaskWait");
        taskSchedule.setMainTaskType(MainTaskType.TASK_DEFINE_MOTION);
        taskSchedule.setFinalNodeName(this.rgvInfo.getCurrNode().getNodeName());
        taskSchedule.setSubTaskList(new ArrayList<>());
        taskSchedule.getSubTaskList().add(sub);
        return taskSchedule;
    }

    /**
     * Same shape as createResetTask but with a WAIT step and id -1, since a wait step sends no RDS
     * command.
     */
    protected RobotTask createWaitTask() {
        // 子任务模板
        RobotTaskStep step = new RobotTaskStep(-1);
        step.setStepTaskStatus(TaskStatus.TASK_STATUS_INIT);
        step.setStepTaskType(StepTaskType.TASK_DEFINE_WAIT);
        step.setDestNodeName(this.rgvInfo.getCurrNode().getNodeName());
        step.setTaskTimeOut(1000L);

        // 创建子任务逻辑
        RobotTaskSub sub = new RobotTaskSub(0);
        sub.setFloorNo(this.rgvInfo.getCurrFloor());
        sub.setSubTaskType(SubTaskType.TASK_DEFINE_MOVE_NODE);
        sub.setStartNodeName(this.rgvInfo.getCurrNode().getNodeName());
        sub.setDestNodeName(this.rgvInfo.getCurrNode().getNodeName());
        sub.setStepTaskList(new ArrayList<>());
        sub.getStepTaskList().add(step);

        // 创建等待组任务
        RobotTask taskSchedule = new RobotTask();
        taskSchedule.setMainTaskGroup("TaskWait");
        taskSchedule.setMainTaskType(MainTaskType.TASK_DEFINE_MOTION);
        taskSchedule.setFinalNodeName(this.rgvInfo.getCurrNode().getNodeName());
        taskSchedule.setSubTaskList(new ArrayList<>());
        taskSchedule.getSubTaskList().add(sub);
        return taskSchedule;
    }

    /**
     * Retries the current task while the robot is in an error state, at most four times: the
     * counter goes 0→1 through 3→4, then stops while it exceeds 3. Any non-error state resets the
     * counter to zero.
     */
    protected void handleAutoRecoveryEvent() {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();
        if (taskRds == null) {
            return;
        }
        // States ranked below ERROR_STATUS_START count as healthy.
        if (this.rgvInfo.getRgvState().getStatusIndex() < RgvState.ERROR_STATUS_START) {
            this.rgvInfo.setAutoRetryCnt(0);
            return;
        }

        // 小车处于异常状态则查看是否进行重试逻辑
        int retryCount = this.rgvInfo.getAutoRetryCnt();
        if (retryCount > 3) {
            return;
        }
        this.rgvInfo.setAutoRetryCnt(++retryCount);
        this.handleRobotRetryCurrTask();
        log.error("{} Found task[{}] abnormal [{}]! auto recovering task. retry:{}", this.getRobotName(), taskMain.getWmsTaskNo(), this.rgvInfo.getRgvState().getStatusName(), retryCount);
    }

    /**
     * Checks whether an idle robot may be sent elsewhere: it needs a name, a node, a non-zero
     * floor, ROBOT_STAND_BY, enough idle time and a key node. The idle time must be set, since it
     * is read without a null check.
     */
    private RobotTask scheduleToPosition() {
        String robotNo = this.rgvInfo.getRobotName();
        NodeInfo currNode = this.rgvInfo.getCurrNode();
        int currFloorNo = this.rgvInfo.getCurrFloor();
        if (StrUtil.isEmpty(robotNo) || currNode == null || currFloorNo == 0) {
            return null;
        }
        RgvState rgvState = this.rgvInfo.getRgvState();
        if (rgvState != RgvState.ROBOT_STAND_BY) {
            return null;
        }

        // 空闲时间不足则不调度
        Date idleTime = this.rgvInfo.getIdleTime();
        // Idle time is measured from the moment receiveRdsDevReadyState entered stand-by.
        long delta = System.currentTimeMillis() - idleTime.getTime();
        if (delta < AutomaticDefine.ROBOT_IDLE_STATE_IN_KEY_NODE_TIME) {
            return null;
        }

        // 不在关键点上则不调度
        if (!currNode.getProxy().isKeyNode()) {
            return null;
        }
        return null;
    }

    /**
     * Records a MotionErrInfo under the current main task number, or "none", without changing the
     * robot state.
     */
    private void recordMotionError(int code, String msg) {
        RobotTask taskMain = this.rgvInfo.getCurrTask();
        String taskNo = taskMain == null ? "none" : taskMain.getMainTaskNo();
        // 更新当前的异常状态
        AutomaticErrInfo errInfo = new MotionErrInfo();
        errInfo.recordError(taskNo, code, msg);
        this.rgvInfo.renewErrorInfo(errInfo);
    }

    @Override
    public String toString() {
        return getRobotName();
    }
}
