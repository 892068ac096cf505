/*
 * Drives one RGV robot: each inherited hook hands its call to a matching handler in RgvBase,
 * several hooks are marked @Async, and two have empty bodies. The logic written here is route
 * planning and stepping through motion, and both read and update the shared rgvInfo: its current
 * task and node, its route cache, its counters and its state. executeRouteInitState computes a
 * route to the current step's destination and retains every node on it, or none of them, before
 * setting ROUTE_CALCULATED. In motion, chooseNextMotionNode sends one motion command at a time,
 * always for the first retained node that is not yet confirmed.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.impl;

import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.device.service.beans.RdsRgvDevStateDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.RgvBase;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.RgvRoute;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.RgvState;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignActionTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvReleaseLifterDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvRetainNodeDto;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTask;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTaskStep;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskResult;
import com.brameto.zodiac.shuttle.common.route.RouteDefine;
import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupAreaDto;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupNodeDto;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeType;
import com.brameto.zodiac.shuttle.services.beans.ResponseDto;
import com.brameto.zodiac.wms.api.beans.res.CheckRouteRes;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;

public class RgvSara extends RgvBase {
    private static final Logger log = LoggerFactory.getLogger(RgvSara.class);

    public RgvSara(final int robotNo, final String robotName) {
        super(robotNo, robotName);
    }

    /**
     * Task assignment and retry hand back the handler's TaskResult unchanged, so the caller gets
     * the base class's answer.
     */
    @Override
    public TaskResult onTakeMainTask(final AssignTaskDto taskInfo) {
        return handleTakeWmsTask(taskInfo);
    }

    @Override
    public TaskResult onTakeActionTask(final AssignActionTaskDto dto) {
        return handleTakeActionTask(dto);
    }

    @Override
    @Async
    public void onRobotClearTask() {
        handleRobotClearCurrTask();
    }

    @Override
    public TaskResult onRgvRetryTask() {
        return handleRobotRetryCurrTask();
    }

    @Override
    @Async
    public void onRobotRestoreState() {
        handleRobotRestoreState();
    }

    @Override
    @Async
    public void onRobotStartMaintain() {
        handleStartMaintain();
    }

    @Override
    @Async
    public void onRobotStopMaintain() {
        handleStopMaintain();
    }

    @Override
    @Async
    public void onRgvDeviceStatus(final ResponseDto<RdsRgvDevStateDto> paramsObj) {
        handleRdsCurrRobotState(paramsObj);
    }

    @Override
    public void onRdsTaskResetResult(final ResponseDto<?> paramsObj) {
        handleRdsTaskResetResult(paramsObj);
    }

    @Override
    @Async
    public void onScheduleRobot() {
        handleScheduleRobot();
    }

    @Override
    public void onRdsTaskCheckResult(final ResponseDto<?> paramsObj) {
        handleRdsTaskCheckResult(paramsObj);
    }

    @Override
    @Async
    public void onRetainAsyncResult(final RgvRetainNodeDto paramsObj) {
    }


    @Override
    @Async
    public void onReleaseNodeCheck(final GroupNodeDto paramsObj) {
        handleReleaseNodeCheck(paramsObj);
    }

    @Override
    @Async
    public void onReleaseAreaCheck(final GroupAreaDto paramsObj) {
    }

    @Override
    @Async
    public void onReleaseDeviceCheck(final RgvReleaseLifterDto paramsObj) {
        handleReleaseDeviceCheck(paramsObj);
    }

    @Override
    public void onCheckedRoute(final ResponseDto<CheckRouteRes> paramsObj) {
        handleRouteBlockCheckResult(paramsObj);
    }

    @Override
    public void onConfirmRoute(final ResponseDto<?> paramsObj) {
        handleConfirmRouteResult(paramsObj);
    }

    @Override
    @Async
    public void onConfirmMotion(final ResponseDto<String> paramsObj) {
        handleConfirmMotionResult(paramsObj);
    }

    @Override
    public void onConfirmAction(final ResponseDto<?> paramsObj) {
        handleConfirmActionResult(paramsObj);
    }

    @Override
    @Async
    public void onCheckNeedSchedule() {
        doCheckNeedSchedule();
    }

    @Override
    @Async
    public void autoAutoRecovery() {
        handleAutoRecoveryEvent();
    }

    /**
     * Each early return leaves the robot state unchanged, so nothing is retained or cached until
     * every check below passes.
     */
    @Override
    protected void executeRouteInitState() {
        // 获取当前的任务步骤
        RobotTask taskMain = rgvInfo.getCurrTask();
        if (taskMain == null) {
            return;
        }
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();

        String startNode = rgvInfo.getCurrNode().getNodeName();
        String endNode = taskRds.getDestNodeName();
        RouteGroup group = rgvInfo.getCurrNode().getRouteGroup();
        if (group == null) {
            return;
        }

        // 计算路径方案
        rgvInfo.incRouteCalcCnt();
        // Whether the robot carries a packet is passed to the route calculation, so a loaded robot
        // and an empty one may get different routes.
        List<NodeInfo> routeList = group.getProxy().calculateRoute(startNode, endNode, rgvInfo.isHasPacket());
        if (routeList == null || routeList.isEmpty()) {
            return;
        }

        // 检查是否存在占用节点
        for (NodeInfo nodeInfo : routeList) {
            // Lock state is read from the group's shared node with the same name, not from the
            // node object held in the computed route list.
            NodeInfo shareNode = group.getProxy().getNode(nodeInfo.getNodeName());
            if (shareNode.isLocked()) {
                log.debug("{} Find Locked Node:{}", rgvInfo.getRobotName(), nodeInfo.getNodeName());
                return;
            }
        }

        // 获取终点
        NodeInfo finalNode = routeList.get(routeList.size() - 1);
        if (!callLiterToRobotFloor(finalNode)) {
            return;
        }

        // 判断路径是否都不通
        int routeSize = routeList.size();
        // The last node's distance is taken as the total for the whole route; above
        // RouteDefine.DIST_INFINITE_DEF, every path is treated as blocked.
        long routeDist = routeList.get(routeSize - 1).getDist();
        if (routeDist > RouteDefine.DIST_INFINITE_DEF) {
            log.info("{} Find All Blocked Route:[{}-{}],(Dist:9999999999)", rgvInfo.getRobotName(), startNode, endNode);
            return;
        }

        // 判断是否需要分段规划
        NodeInfo middleNode = group.getProxy().getSegmentNodeNo(routeList);
        if (middleNode != null) {
            // 进行分段路径的处理
            doCalcSegmentRoute(middleNode);
            return;
        }

        // 处理路径节点
        RgvRoute robotRoute = rgvInfo.getRobotRoute();
        // A null result from node processing goes to the error handler instead of being cached.
        List<NodeInfo> processedRoutes = robotRoute.processRouteNodes(routeList, rgvInfo);
        if (processedRoutes == null) {
            processRouteNodesError();
            return;
        }

        // 缓存路径方案
        robotRoute.addRouteNodes(processedRoutes);

        // 申请方案上的锁
        boolean allRetained = true;
        String errorRetainNodeName = "";
        for (NodeInfo localNode : processedRoutes) {
            // 获取共享节点
            String nodeNo = localNode.getNodeName();
            NodeInfo shareNode = group.getProxy().getNode(nodeNo);
            if (!robotRoute.retainNode(shareNode, rgvInfo)) {
                allRetained = false;
                errorRetainNodeName = shareNode.getNodeName();
                break;
            }
        }

        NodeInfo destNode = processedRoutes.get(processedRoutes.size() - 1);
        if (!allRetained) {
            // 释放所有已经保持占用的节点，等待下次重试
            for (NodeInfo retainedNode : robotRoute.getRetainedNodes()) {
                // 不能释放当前站所在的锁
                String releaseNode = retainedNode.getNodeName();
                if (!StrUtil.equals(releaseNode, rgvInfo.getCurrNode().getNodeName())) {
                    rgvInfo.getRobotRoute().releaseNode(retainedNode, rgvInfo);
                }
            }
            // 等待下轮再次规划路径
            rgvInfo.removeTaskCache("TaskSegment");
            robotRoute.clearRouteCache();
            noWayToGoButWait();
            log.info("{} Route failed to recalculate:[{}-{}],(Dist:{}), (Node:{})", rgvInfo.getRobotName(), startNode, endNode, destNode.getDist(), errorRetainNodeName);
            // At an entry node the main task is retried at once; anywhere else the state becomes
            // RESCHEDULE_RESET.
            if (rgvInfo.getCurrNode().getNodeType() == NodeType.ENTRY.getValue()) {
                // 处于入口节点时直接重试主任务
                log.error("Entry node ready to reset main task");
                handleRobotRetryCurrTask();
            } else {
                rgvInfo.setRgvState(RgvState.RESCHEDULE_RESET);
            }
            return;
        }

        // 修改状态为路径已计算
        rgvInfo.setRgvState(RgvState.ROUTE_CALCULATED);
        log.info("{} Route successfully calculated:[{}-{}],(Dist:{})", rgvInfo.getRobotName(), startNode, endNode, destNode.getDist());
    }

    /**
     * Without a current route there is no node to request, so the motion step is skipped.
     */
    @Override
    protected void executeInMotionState() {
        // 检查当前是否存在路径
        NodeInfo[] currRoutes = rgvInfo.getRobotRoute().getCurrRoutes();
        if (currRoutes.length == 0) {
            return;
        }

        // 针对当前行走路径处理新增节点的请求确认
        chooseNextMotionNode();
    }

    /**
     * Only one motion request may be pending: while isToConfirmMotion is true, nothing new is
     * sent.
     */
    @Override
    protected void chooseNextMotionNode() {
        // 当前不能存在节点正在请求中
        boolean toConfirmMotion = rgvInfo.isToConfirmMotion();
        if (toConfirmMotion) {
            return;
        }

        // 找到第一个未确认的节点
        NodeInfo[] currRetainedNodes = rgvInfo.getRobotRoute().getRetainedNodes();
        NodeInfo nextNode = null;
        for (NodeInfo node : currRetainedNodes) {
            if (!node.isConfirmed()) {
                nextNode = node;
                break;
            }
        }

        if (nextNode == null) {
            return;
        }

        // 检查托盘在当前点的状态
        if (!doCalcAccessDevice(nextNode)) {
            return;
        }

        // 检查完毕后直接发送行走
        rgvInfo.getRobotRoute().setNextMotionNode(nextNode);
        sendRdsMotionToCmd();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Private Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void noWayToGoButWait() {
        // 当前主任务属于分段任务时不创建等待任务
        RobotTask currTaskMain = rgvInfo.getCurrTask();
        if (currTaskMain != null) {
            if (currTaskMain.getMainTaskGroup().equals("TaskSegment")) {
                return;
            }
        }

        // 此处创建等待调度的任务
        RobotTask taskSchedule = createWaitTask();
        rgvInfo.renewTaskCache(taskSchedule);
        rgvInfo.resetRouteCalcCnt();
        rgvInfo.incScheduleCnt();
    }
}
