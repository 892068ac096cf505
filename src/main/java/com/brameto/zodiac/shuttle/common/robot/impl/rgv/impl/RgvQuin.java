/*
 * Drives one shuttle through planning a route, claiming the nodes along it and committing moves to
 * the device service, on top of the shared state held by the base class in rgvInfo, rgvConfig and
 * wmsService. Every public event hook hands off to a base-class handler. The hooks marked @Async
 * are annotated for Spring to run off the caller's thread. The route-planning state builds and
 * stores a processed route and switches to ROUTE_CALCULATED. Each pass of the in-motion state
 * first claims the next node, then commits a move when enough claimed nodes lie ahead. Repeated
 * claim failures swap in a waiting task, and forbid-stop bookkeeping keeps the shuttle from
 * halting on warning nodes.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.impl;

import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.device.service.beans.RdsRgvDevStateDto;
import com.brameto.zodiac.shuttle.common.robot.core.RdsCoreDefines;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.RgvBase;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.RgvRoute;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.RgvState;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignActionTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvReleaseLifterDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvRetainNodeDto;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTask;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTaskStep;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTaskSub;
import com.brameto.zodiac.shuttle.common.robot.task.define.MainTaskType;
import com.brameto.zodiac.shuttle.common.robot.task.define.StepTaskType;
import com.brameto.zodiac.shuttle.common.robot.task.define.SubTaskType;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskResult;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskStatus;
import com.brameto.zodiac.shuttle.common.route.RouteDefine;
import com.brameto.zodiac.shuttle.common.route.beans.area.NodeAreaInfo;
import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupAreaDto;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupNodeDto;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeType;
import com.brameto.zodiac.shuttle.services.beans.ResponseDto;
import com.brameto.zodiac.wms.api.beans.res.CheckRouteRes;
import com.brameto.zodiac.wms.service.beans.CheckNodeDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;

/**
 * Rgv 车子调度实现
 *
 */
public class RgvQuin extends RgvBase {
    private static final Logger log = LoggerFactory.getLogger(RgvQuin.class);

    /**
     * Together with AVOID_TIME_OUT this sets the random avoidance wait: nextInt(5) + 5 gives 5 to
     * 9 seconds.
     */
    public static final int RANDOM_TIME_OUT = 5; // 回避随机等待时间
    public static final int AVOID_TIME_OUT = 5; // 回避超时时间

    /**
     * Once a claim has failed more than this many times in a row (the 11th failure),
     * onRetainNodeResult asks for a wait even if the node was not reported blocked.
     */
    public static final int RETAIN_TRY_TIMES = 10; // 节点占用失败尝试次数
    /**
     * When schedule avoidance is enabled, waitForSomeSecond stops creating wait tasks once the
     * waiting counter exceeds this, so counts 0 and 1 still wait.
     */
    public static final int WAITING_TIMES = 1; // 节点占用失败等待次数

    public RgvQuin(int nRobotNo, String strRobotName) {
        super(nRobotNo, strRobotName);
    }

    @Override
    public TaskResult onTakeMainTask(final AssignTaskDto paramsObj) { // 主任务下发
        return handleTakeWmsTask(paramsObj);
    }

    @Override
    public TaskResult onTakeActionTask(final AssignActionTaskDto paramsObj) {
        return handleTakeActionTask(paramsObj);
    }

    @Override
    @Async
    public void onRobotClearTask() { // 车子清除任务
        handleRobotClearCurrTask();
    }

    @Override
    public TaskResult onRgvRetryTask() { // 车子重试任务
        return handleRobotRetryCurrTask();
    }

    @Override
    @Async
    public void onRobotRestoreState() { // 车子恢复状态
        handleRobotRestoreState();
    }

    @Override
    @Async
    public void onRobotStartMaintain() { // 车子开始保养
        handleStartMaintain();
    }

    @Override
    @Async
    public void onRobotStopMaintain() { // 车子结束保养
        handleStopMaintain();
    }

    @Override
    @Async
    public void onRgvDeviceStatus(final ResponseDto<RdsRgvDevStateDto> paramsObj) { // Rds 车子状态回调
        handleRdsCurrRobotState(paramsObj);
    }

    @Override
    public void onRdsTaskResetResult(final ResponseDto<?> paramsObj) { // Rds 重置任务回调
        handleRdsTaskResetResult(paramsObj);
    }

    @Override
    @Async
    public void onScheduleRobot() { // 车子调度事件
        handleScheduleRobot();
    }

    @Override
    public void onRdsTaskCheckResult(final ResponseDto<?> paramsObj) { // Rds 任务检查回调
        handleRdsTaskCheckResult(paramsObj);
    }

    @Override
    @Async
    public void onRetainAsyncResult(final RgvRetainNodeDto paramsObj) { // RGV 异步占用节点
        handleRetainAsyncResult(paramsObj);
    }

    @Override
    @Async
    public void onReleaseNodeCheck(final GroupNodeDto paramsObj) { // 检查释放点位
        handleReleaseNodeCheck(paramsObj);
    }

    @Override
    @Async
    public void onReleaseAreaCheck(final GroupAreaDto paramsObj) { // 检查释放区域
        handleReleaseAreaCheck(paramsObj);
    }

    @Override
    @Async
    public void onReleaseDeviceCheck(final RgvReleaseLifterDto paramsObj) { // 检查是否释放升降机
        handleReleaseDeviceCheck(paramsObj);
    }

    @Override
    public void onCheckedRoute(final ResponseDto<CheckRouteRes> paramsObj) { // 检查路线是否封禁
        handleRouteBlockCheckResult(paramsObj);
    }

    @Override
    public void onConfirmRoute(final ResponseDto<?> paramsObj) { // 确认路线回调
        handleConfirmRouteResult(paramsObj);
    }

    @Override
    @Async
    public void onConfirmMotion(final ResponseDto<String> paramsObj) { // 节点走行确认
        handleConfirmMotionResult(paramsObj);
    }

    @Override
    public void onConfirmAction(final ResponseDto<?> paramsObj) { // 点位动作确认
        handleConfirmActionResult(paramsObj);
    }

    @Override
    @Async
    public void onCheckNeedSchedule() { // 检查车辆是否需要调度
        doCheckNeedSchedule();
    }

    @Override
    @Async
    public void autoAutoRecovery() { // 自动恢复处理
        handleAutoRecoveryEvent();
    }

    /**
     * 计算路线，业务主要逻辑
     */
    @Override
    protected void executeRouteInitState() {
        // Assumes a current task with an active step and a known current node; nothing here guards
        // against either being null.
        RobotTask taskMain = rgvInfo.getCurrTask();
        RobotTaskStep taskRds = taskMain.getCurrentSubTaskStep();
        String startNode = rgvInfo.getCurrNode().getNodeName();
        String endNode = taskRds.getDestNodeName();

        // 计算路线
        RouteGroup group = rgvInfo.getCurrNode().getRouteGroup();
        if (group == null) {
            return;
        }
        // The calculation counter is bumped before the route is known, so failed searches are
        // counted as well.
        rgvInfo.incRouteCalcCnt();

        List<NodeInfo> routeList = group.getProxy().calculateRoute(startNode, endNode, rgvInfo.isHasPacket());
        if (routeList == null || routeList.isEmpty()) {
            return; // 没有找到路线
        }

        // 查找锁定节点
        for (NodeInfo nodeInfo : routeList) {
            NodeInfo shareNode = group.getProxy().getNode(nodeInfo.getNodeName());
            if (!shareNode.isLocked()) {
                continue;
            }

            log.debug("{} Find Locked Node:{}", rgvInfo.getRobotName(), nodeInfo.getNodeName());
            return;
        }

        // 执行呼叫
        NodeInfo finalNode = routeList.get(routeList.size() - 1);
        boolean flag = callLiterToRobotFloor(finalNode);
        if (!flag) {
            return;
        }

        // 全部封禁
        int routeSize = routeList.size();
        // The last node's distance is the total route cost; a value above DIST_INFINITE_DEF means
        // the search could only pass through blocked edges.
        long routeDist = routeList.get(routeSize - 1).getDist();
        if (routeDist > RouteDefine.DIST_INFINITE_DEF) {
            log.info("{} Find All Blocked Route:[{}-{}],(Dist:9999999999)",
                    rgvInfo.getRobotName(), startNode, endNode);
            return;
        }

        // 处理路线
        String hasPalletDesc = rgvInfo.getRgvHasPallet().getStatusName();
        String trayStatusDesc = rgvInfo.getRgvTrayStatus().getStatusName();
        log.info("Quin {} process route nodes trayStatus : {}, hasPallet : {}, hasPacket : {}",
                rgvInfo.getRobotName(), trayStatusDesc, hasPalletDesc, rgvInfo.isHasPacket());

        List<NodeInfo> processedRoutes = rgvInfo.getRobotRoute()
                .processRouteNodes(routeList, rgvInfo);
        // A null result from processRouteNodes is the only error case; an empty list is not
        // treated as an error here.
        if (processedRoutes == null) {
            processRouteNodesError();
            return;
        }

        // Claim failures and forbid-stop tracking from any earlier route are cleared before the
        // new nodes are stored, so the new route starts with a zero failure count and no warning
        // node.
        rgvInfo.setRetainFailCnt(0);
        rgvInfo.getRobotRoute().setForbidStopWarnNode(null);
        rgvInfo.getRobotRoute().setForbidStopCommited(false);

        rgvInfo.getRobotRoute().addRouteNodes(processedRoutes);
        rgvInfo.setRgvState(RgvState.ROUTE_CALCULATED);

        log.info("{} Find Route:[{}-{}],(Dist:{})",
                rgvInfo.getRobotName(), startNode, endNode, processedRoutes.get(processedRoutes.size() - 1).getDist());
    }

    @Override
    protected void executeInMotionState() {
        // 处理行走状态
        NodeInfo[] currRoutes = rgvInfo.getRobotRoute().getCurrRoutes();
        // With no remaining route nodes there is nothing to claim or move to, so both steps below
        // are skipped.
        if (currRoutes.length == 0) {
            return; // 没有获取路线
        }

        // 处理占用节点
        NodeInfo nodeInfo = chooseNextRetainNode();
        if (nodeInfo != null) {
            // Carrying a packet uses the asynchronous claim, which also asks the WMS whether the
            // node is blocked; otherwise the claim is synchronous and always reports not blocked.
            boolean hasPacket = rgvInfo.isHasPacket(); // rgv 是否有包裹
            if (hasPacket) {
                retainNodeAsync(nodeInfo);
            } else {
                retainNodeSync(nodeInfo);
            }
        }

        // 检测走行状态
        chooseNextMotionNode();
    }

    /**
     * 确认行动命令
     */
    @Override
    protected void chooseNextMotionNode() {
        // Only one move command is outstanding at a time; while a confirmation is pending, no
        // further node is committed.
        boolean toConfirmMotion = rgvInfo.isToConfirmMotion();
        if (toConfirmMotion) {
            return; // 等待走行确认
        }

        NodeInfo[] retainedNodes = rgvInfo.getRobotRoute().getRetainedNodes();
        NodeInfo nextNode = null;
        int confirmIndex = 0;
        // confirmIndex counts the leading retained nodes already confirmed and ends as the index
        // of the first unconfirmed one, nextNode.
        for (NodeInfo node : retainedNodes) {
            if (!node.isConfirmed()) {
                nextNode = node;
                break;
            }

            confirmIndex++;
        }
        if (nextNode == null) {
            return; // 没有找到下一个节点
        }

        // After a forbid-stop node has been committed, the next node is sent at once, skipping the
        // safe-distance and device-access checks so the shuttle does not stop on the warning node.
        if (rgvInfo.getRobotRoute().isForbidStopCommited()) {
            String forbidNode = rgvInfo.getRobotRoute().getForbidStopWarnNode();
            log.info("{} forbid node commit next-{}, forbid-{}", rgvInfo.getRobotName(), nextNode.getNodeName(), forbidNode);
            rgvInfo.getRobotRoute().setForbidStopCommited(false);
            rgvInfo.getRobotRoute().setNextMotionNode(nextNode);
            sendRdsMotionToCmd();
            return;
        }

        /*
        未确认的占用节点数小于安全距离且尚未占用到目标节点时，不提交走行，保证车子能刹车
         */
        int retainedLen = retainedNodes.length;
        // Example: 6 retained nodes with 2 confirmed gives nodeDist 4; with a head safe distance
        // of 5 and the last retained node not the destination, the move waits for more nodes to be
        // claimed.
        int nodeDist = retainedLen - confirmIndex;
        String endNodeNo = retainedNodes[retainedLen - 1].getNodeName();
        String destNodeNo = rgvInfo.getCurrTask().getCurrentSubTaskStep().getDestNodeName();
        boolean destArrived = StrUtil.equals(destNodeNo, endNodeNo);
        int minSafeDist = rgvConfig.getHeadSafeDist();

        if (nodeDist < minSafeDist && !destArrived) {
            log.debug("{} position less than safe distance nodeDist-{}, minSafeDist-{}, endNode-{}, destNode-{}",
                    rgvInfo.getRobotName(), nodeDist, minSafeDist, endNodeNo, destNodeNo);
            return; // 距离小于安全距离
        }

        log.debug("{} motion commit! Curr: {} - Next: {} - End: {}, NodeDist: {} - SafeDist: {} - Arrived: {}",
                rgvInfo.getRobotName(), rgvInfo.getCurrNode().getNodeName(), nextNode.getNodeName(),
                endNodeNo, nodeDist, minSafeDist, destArrived);

        // 检查下一个节点的设备访问
        boolean flag = doCalcAccessDevice(nextNode);
        if (!flag) {
            return;
        }

        // 下一个节点是禁止停车警告节点时，记录禁止停车已提交
        if (nextNode.getNodeStatus() == 200) {
            rgvInfo.getRobotRoute().setForbidStopCommited(true);
        }

        // 设置下一个节点并提交走行命令
        rgvInfo.getRobotRoute().setNextMotionNode(nextNode);
        sendRdsMotionToCmd();

        // 记录禁止停车后续释放节点
        recordForbidReleaseNode(retainedNodes, confirmIndex);
    }

    @Override
    protected void receiveRdsCurrNodeInfo(RdsRgvDevStateDto paramsObj) {
        // The base class updates the current node first; the area and forbid-stop handling below
        // relies on that updated position.
        super.receiveRdsCurrNodeInfo(paramsObj);
        NodeInfo currNode = rgvInfo.getCurrNode();
        if (currNode == null) {
            return;
        }

        String currNodeNo = paramsObj.getCurrNodeNo();
        RouteGroup floor = currNode.getRouteGroup();
        NodeAreaInfo area = floor.getProxy().getRouteAreaByNode(currNodeNo);
        if (area != null) {
            // Reaching a node inside an area claims the area for this shuttle;
            // handleReleaseAreaCheck later gives it back once the shuttle is outside.
            area.getProxy().retain(rgvInfo.getRobotName());
        }

        // 到达禁止停车释放节点时，清除禁止停车警告节点
        String forbidWarnNode = rgvInfo.getRobotRoute().getForbidStopWarnNode();
        // Clearing the warning node here re-enables waitForSomeSecond, which refuses to wait while
        // a warning node is set.
        if (forbidWarnNode != null && forbidWarnNode.equals(currNodeNo)) {
            log.info("{} Release forbid stop warn node {} ", rgvInfo.getRobotName(), forbidWarnNode);
            rgvInfo.getRobotRoute().setForbidStopWarnNode(null);
        }
    }

    /**
     * rgv才能决定下一步占用的节点, 在最大保留节点数以内选择路线上第一个未被占用的点位
     *
     * @return 返回的节点
     */
    protected NodeInfo chooseNextRetainNode() {
        // Picks the claim target by comparing two positions in the current route: where the
        // shuttle is and where the first unoccupied node is.
        NodeInfo[] currentRoutes = rgvInfo.getRobotRoute().getCurrRoutes();
        NodeInfo currNode = rgvInfo.getCurrNode();
        NodeInfo nextNode = null;

        // 寻找当前节点位置
        int currNodePos = 0;
        // If the current node is not on the route, currNodePos ends equal to the route length.
        for (NodeInfo node : currentRoutes) {
            if (node.getNodeName().equals(currNode.getNodeName())) {
                break;
            }

            currNodePos++;
        }

        // 寻找第一个未占用节点
        int nextNodePos = 0;
        // If every node is occupied, nextNode stays null and nextNodePos equals the route length.
        for (NodeInfo node : currentRoutes) {
            if (!node.isOccupied()) {
                nextNode = node;
                break;
            }
            nextNodePos++;
        }

        // 寻找可保留的最大节点数
        NodeInfo chooseNodeNo = currNode;
        int maxRetainNode = rgvConfig.getMaxRetainNode();
        NodeAreaInfo routeArea = rgvInfo.getCurrNode()
                .getRouteGroup().getProxy().getRouteAreaByNode(currNode.getNodeName());
        // A denser area raises the allowance: the larger of the configured maximum and the area
        // density is used.
        if (routeArea != null && maxRetainNode < routeArea.getAreaDensity()) {
            maxRetainNode = routeArea.getAreaDensity();
        }

        // Example: current at index 2, first free node at index 5 and a limit of 3 gives 5 - 2 =
        // 3, so node 5 is chosen; at index 6 the current node is returned instead.
        if (nextNodePos - currNodePos <= maxRetainNode) {
            chooseNodeNo = nextNode;
        }

        return chooseNodeNo;
    }

    private boolean checkNodeBlocked(NodeInfo nodeInfo) {
        // Starts as blocked so that a failed WMS call is treated as a blocked node.
        boolean blocked = true;
        try {
            // Entry nodes are never blocked and skip the WMS query entirely.
            if (nodeInfo.getNodeType() == NodeType.ENTRY.getValue()) {
                return false;
            }
            CheckNodeDto requestObj = new CheckNodeDto();
            requestObj.setNodeName(nodeInfo.getNodeName());
            requestObj.setFloorNo(nodeInfo.getNodeCoz());
            blocked = wmsService.commitCheckNode(null, requestObj);
        } catch (Exception ex) {
            log.error("check node blocked catch an exception : {}", ex.getMessage());
        }
        return blocked;
    }

    protected void handleRetainAsyncResult(final RgvRetainNodeDto paramsObj) {
        onRetainNodeResult(paramsObj);
    }

    protected void handleReleaseAreaCheck(GroupAreaDto paramsObj) {
        String areaNo = paramsObj.getAreaName();
        // Only areas this shuttle holds are released, and only once its current node lies outside
        // the area.
        NodeAreaInfo area = rgvInfo.getCurrNode().getRouteGroup().getProxy().getRouteAreaByNo(areaNo);
        if (area == null) {
            return;
        }

        String areaRobot = area.getArrivedRobotName();
        if(!StrUtil.equals(areaRobot, rgvInfo.getRobotName())) {
            return;
        }

        // 如果在区域中，不释放
        String currNodeNo = rgvInfo.getCurrNode().getNodeName();
        if (area.getProxy().containNode(currNodeNo)) {
            return; // 包含当前节点，不释放
        }

        // 不在当前区域中，释放
        area.getProxy().release(rgvInfo.getRobotName());
    }

    protected void retainNodeSync(NodeInfo node) {
        try {
            // 查找占用节点
            RouteGroup group = rgvInfo.getCurrNode().getRouteGroup();
            if (group == null) {
                return;
            }

            RgvRoute robotRoute = rgvInfo.getRobotRoute();
            // The claim goes through the group's shared node object rather than the route's copy,
            // so all shuttles see the same occupancy.
            NodeInfo shareNode = group.getProxy().getNode(node.getNodeName());
            boolean retainRes = robotRoute.retainNode(shareNode, rgvInfo);

            // The result is fed straight into the same handler the asynchronous path uses, with
            // blocked fixed to false, so only the failure count can trigger a wait.
            RgvRetainNodeDto paramsObj = new RgvRetainNodeDto();
            paramsObj.setRetainRes(retainRes);
            paramsObj.setNodeNo(node.getNodeName());
            paramsObj.setBlocked(false);
            onRetainNodeResult(paramsObj);
        } catch (Exception ex) {
            log.error("{} catch an exception : {}", rgvInfo.getRobotName(), ex.getMessage());
        }
    }

    /**
     * 占用节点并判定节点是否阻挡
     *
     * @param node 节点信息
     */
    @Async
    protected void retainNodeAsync(NodeInfo node) {
        // Runs the claim, the WMS blocked check and the node's block update in sequence, then
        // reports through onRetainAsyncResult.
        RouteGroup group = rgvInfo.getCurrNode().getRouteGroup();
        if (group == null) {
            return;
        }

        String robotName = rgvInfo.getRobotName();
        RgvRetainNodeDto retainResObj = new RgvRetainNodeDto();
        retainResObj.setNodeNo(node.getNodeName());
        retainResObj.setRobotNo(robotName);

        // If anything in the block throws, the result object still goes out with only node and
        // robot filled in.
        try {
            RgvRoute route = rgvInfo.getRobotRoute();
            NodeInfo shareNode = group.getProxy().getNode(node.getNodeName());
            boolean retainRes = route.retainNode(shareNode, rgvInfo);
            boolean blocked = checkNodeBlocked(node);
            // The value stored on the node by block, not the raw WMS answer, is what is reported
            // as blocked.
            boolean blockRes = node.getProxy().block(blocked);

            retainResObj.setRetainRes(retainRes);
            retainResObj.setBlocked(blockRes);
            retainResObj.setTryTimes(node.getNodeStats().getTryTimes());
        } catch (Exception ex) {
            log.error("RobotMonitor.doRetainNode : {}", ex.getMessage());
        }
        onRetainAsyncResult(retainResObj);
    }

    private void onRetainNodeResult(RgvRetainNodeDto paramsObj) {
        // Shared result handler for both claim paths: success resets the failure count and checks
        // device access for the node, failure counts up and may trigger a wait.
        boolean retainRes = paramsObj.isRetainRes();
        String nodeNo = paramsObj.getNodeNo();
        boolean blocked = paramsObj.isBlocked();

        // 如果节点占用成功，则执行动作
        if (retainRes) {
            rgvInfo.setRetainFailCnt(0);
            // The node is looked up by name in the current group's dictionary, so nodeNo must
            // belong to the current floor's group.
            NodeInfo node = rgvInfo.getCurrNode().getRouteGroup().getNodeDict().get(nodeNo);
            doCalcAccessDevice(node);
            log.debug("{} retained node {} success", rgvInfo.getRobotName(), nodeNo);
            return;
        }

        int retainFailedCnt = rgvInfo.getRetainFailCnt();
        retainFailedCnt++;
        rgvInfo.setRetainFailCnt(retainFailedCnt);
        // Either a blocked node or the 11th consecutive failure leads to a wait; earlier plain
        // failures are simply retried on the next motion pass.
        if (blocked || retainFailedCnt > RETAIN_TRY_TIMES) {
            waitForSomeSecond();
        }
    }

    /**
     * 尝试等待一段时间后再占用节点
     */
    private void waitForSomeSecond() {
        // Three cases skip waiting: a pending forbid-stop warning node, standing on a status-200
        // node, and exhausting the waiting allowance when schedule avoidance is enabled.
        String forbidStopWarnNode = rgvInfo.getRobotRoute().getForbidStopWarnNode();// 禁止停车相关，不可等待
        if (forbidStopWarnNode != null) {
            log.info("Forbid stop warn node hold {} ", forbidStopWarnNode);
            return;
        }

        NodeInfo currNode = rgvInfo.getCurrNode(); // 当前为禁止停车位置，不可等待
        if (currNode.getNodeStatus() == 200) {
            return;
        }

        int waitingFailCnt = rgvInfo.getWaitingFailCnt();
        boolean scheduleAvoid = rgvConfig.isScheduleAvoid();
        if (scheduleAvoid && waitingFailCnt > WAITING_TIMES) {
            return;
        }

        // The wait task replaces the cached task and TASK_RESET_START drives the reset, so the
        // current route is dropped and recalculated after the wait.
        RobotTask taskSchedule = createWaitTask();
        log.info("{} retained node failed to wait : 1 second, wait times {}", rgvInfo.getRobotName(), waitingFailCnt);

        rgvInfo.renewTaskCache(taskSchedule);
        // The counter only grows here; moveToSomeWhereToAvoid is the one place in this class that
        // sets it back to 0.
        rgvInfo.setWaitingFailCnt(waitingFailCnt + 1);
        rgvInfo.setRgvState(RgvState.TASK_RESET_START);
    }

    /**
     * 尝试移动到一个空闲的位置来进行避让
     */
    private void moveToSomeWhereToAvoid() {
        // Searches every node of the current floor for the nearest free store node, measuring
        // Manhattan distance on the x/y coordinates.
        Collection<NodeInfo> nodes = rgvInfo.getCurrNode().getRouteGroup().getNodeDict().values();
        // The starting minimum is far above any expected coordinate distance, so the first
        // qualifying node always replaces it.
        int minDist = 100000000;
        NodeInfo minNode = null;
        for (NodeInfo destNode : nodes) {
            if (StrUtil.equals(rgvInfo.getCurrNode().getNodeName(), destNode.getNodeName())) {
                continue;
            }

            if (destNode.getNodeType() != NodeType.STORE.getValue()) {
                continue; // 不是普通点位
            }

            int nodeStatus = destNode.getNodeStatus();
            if (nodeStatus >= 100 || destNode.isBlocked() || destNode.isOccupied()) {
                continue; // 目标点阻塞了或者不可走行
            }

            // 计算两个点之间的距离
            NodeInfo currNode = rgvInfo.getCurrNode();
            int xDelta = Math.abs(currNode.getNodeCox() - destNode.getNodeCox());
            int yDelta = Math.abs(currNode.getNodeCoy() - destNode.getNodeCoy());
            int distance = xDelta + yDelta;

            // Strict comparison keeps the first node found when distances tie, so iteration order
            // of the node dictionary decides ties.
            if (minDist > distance) {
                minDist = distance;
                minNode = destNode;
            }
        }

        if (minNode != null) {
            // 生成一个随机等待时间
            Random random = new Random();
            // Yields a whole number of seconds from 5 to 9, so shuttles competing for the same
            // spot tend not to retry together.
            int randomWait = random.nextInt(RgvQuin.RANDOM_TIME_OUT) + RgvQuin.AVOID_TIME_OUT;

            // Builds a one-subtask plan: drive to the chosen node, then wait there for the random
            // timeout given in milliseconds.
            RobotTaskStep motionRds = new RobotTaskStep(createTaskRdsId());
            motionRds.setStepTaskStatus(TaskStatus.TASK_STATUS_INIT);
            motionRds.setStepTaskType(StepTaskType.TASK_DEFINE_MOTION);
            motionRds.setDestNodeName(minNode.getNodeName());

            RobotTaskStep actionRds = new RobotTaskStep(-1);
            actionRds.setStepTaskStatus(TaskStatus.TASK_STATUS_INIT);
            actionRds.setStepTaskType(StepTaskType.TASK_DEFINE_WAIT);
            actionRds.setDestNodeName(minNode.getNodeName());
            actionRds.setTaskTimeOut(randomWait * 1000L);

            RobotTaskSub sub = new RobotTaskSub(0);
            sub.setFloorNo(rgvInfo.getCurrFloor());
            sub.setSubTaskType(SubTaskType.TASK_DEFINE_MOVE_NODE);
            sub.setStartNodeName(rgvInfo.getCurrNode().getNodeName());
            sub.setDestNodeName(minNode.getNodeName());
            sub.setStepTaskList(new ArrayList<>());
            sub.getStepTaskList().add(motionRds);
            sub.getStepTaskList().add(actionRds);

            RobotTask taskSchedule = new RobotTask();
            taskSchedule.setMainTaskGroup("TaskWait");
            taskSchedule.setMainTaskType(MainTaskType.TASK_DEFINE_MOTION);
            taskSchedule.setFinalNodeName(minNode.getNodeName());
            taskSchedule.setSubTaskList(new ArrayList<>());
            taskSchedule.getSubTaskList().add(sub);

            log.info("{} schedule to node {}  avoid : {}'s ", rgvInfo.getRobotName(), minNode.getNodeName(), randomWait);
            // Moving away counts as a fresh start, so the waiting counter is reset before the new
            // task takes over through TASK_RESET_START.
            rgvInfo.setWaitingFailCnt(0);
            rgvInfo.renewTaskCache(taskSchedule);
            rgvInfo.setRgvState(RgvState.TASK_RESET_START);
        }
    }

    /**
     * 记录禁止停车后续释放节点
     *
     * @param retainedNodes 占用节点
     * @param confirmIndex  下一个走行节点的索引
     */
    private void recordForbidReleaseNode(NodeInfo[] retainedNodes, int confirmIndex) {
        // Acts only when this move committed a forbid-stop node, recording the node after the one
        // just sent as the point where the warning is cleared.
        int retainedLen = retainedNodes.length;
        if (rgvInfo.getRobotRoute().isForbidStopCommited()) {
            int confirmedNextIndex = confirmIndex + 1;
            // Example: 4 retained nodes with confirmIndex 3 gives index 4, clamped to 3, so the
            // last retained node is used.
            if (confirmedNextIndex > retainedLen - 1) {
                confirmedNextIndex = retainedLen - 1;
            }

            NodeInfo releaseNode = retainedNodes[confirmedNextIndex];
            rgvInfo.getRobotRoute().setForbidStopWarnNode(releaseNode.getNodeName());
        }
    }
}
