/*
 * Guards one node's occupancy and pushes its state changes into the distances of the paths that
 * enter it. A robot claims the node with retain and gives it up with release, while block and lock
 * mark it unusable. Each of these rewrites a distance slot on every incoming path, looked up in
 * the route group under the name "<from>-<node>" and skipped when absent. The four state-changing
 * methods are synchronized on this proxy, and each node owns exactly one proxy, so those calls on
 * the same node run one at a time.
 */
package com.brameto.zodiac.shuttle.common.route.beans.node;

import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.shuttle.common.robot.impl.rgv.RgvInfo;
import com.brameto.zodiac.shuttle.common.route.RouteDefine;
import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathDist;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathInfo;

import lombok.Getter;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class NodeProxy {
    @Getter
    private final AtomicBoolean occupied = new AtomicBoolean(false);// 是否被占据
    private final NodeInfo nodeInfo;
    /**
     * These are the node's own map instances, so neighbours added here are visible through
     * NodeInfo and the other way round.
     */
    private final ConcurrentHashMap<String, NodeInfo> fromNodeList;
    private final ConcurrentHashMap<String, NodeInfo> toNodeList;
    public NodeProxy(NodeInfo nodeInfo){
        this.nodeInfo = nodeInfo;
        this.fromNodeList = nodeInfo.getFromNodeList();
        this.toNodeList = nodeInfo.getToNodeList();
    }

    /**
     * 释放节点,并将入边path的retain距离恢复为最小值
     * @param robotInfo robotInfo
     * @return 是否释放成功
     */
    public synchronized boolean release(RgvInfo robotInfo){
        // 机器人仍在当前节点时不释放
        if(robotInfo == null || robotInfo.getRobotName() == null){
            return false;
        }
        // A robot whose current node is this one cannot release it, even while it holds it.
        if(this.nodeInfo.getNodeName().equals(robotInfo.getCurrNode().getNodeName())){
            return false;
        }
        String robotName = robotInfo.getRobotName();

        String arrivedRobotName = this.nodeInfo.getArrivedRobotName();

        // Only the robot recorded as arrived may release; a node held by another robot or by none
        // is left unchanged and false is returned.
        if(!(arrivedRobotName != null && StrUtil.equals(arrivedRobotName,robotName))){
            return false;
        }
        this.occupied.set(false);
        this.nodeInfo.setArrivedRobotName(null);
        this.nodeInfo.getNodeStats().resetTryTimes();
        this.decreaseRetainDist();
        return true;
    }

    /**
     * cost为true增加入边path的retain距离, false则将其恢复为最小值
     * @param robotInfo robotInfo
     * @param cost cost
     * @return 是否retain成功
     */
    public synchronized Boolean retain(RgvInfo robotInfo, boolean cost) {
        String arrivedRobotName = this.nodeInfo.getArrivedRobotName();
        // 已经retain过了,所以可以直接使用
        if(arrivedRobotName != null && StrUtil.equals(arrivedRobotName,robotInfo.getRobotName())){
            // A repeat call by the current holder only adjusts the retain distance and is not
            // counted as a try.
            if(cost){
                this.increaseRetainDist();
            }else{
                this.decreaseRetainDist();
            }
            return true;
        }
        // 每次尝试retain这个点都记录一次尝试次数
        this.nodeInfo.getNodeStats().addTryTimes(1L);
        // Held by another robot: the caller's priority grows by one per failed attempt, e.g. 2
        // becomes 3, and is reset to 0 once it claims a node.
        if(this.occupied.get()){
            int priority = robotInfo.getPriority() + 1;
            robotInfo.setPriority(priority);
            return false;
        }
        // 占据这个节点
        this.occupied.set(true);
        this.nodeInfo.setArrivedRobotName(robotInfo.getRobotName());
        robotInfo.setPriority(0);
        this.nodeInfo.getNodeStats().resetTryTimes();
        this.nodeInfo.getNodeStats().incAccessTimes();
        if(cost){
            this.increaseRetainDist();
        }else{
            this.decreaseRetainDist();
        }
        return true;
    }

    /**
     * 设置node是否阻塞,true -> block, false -> not block
     * @param blockResult blockResult
     * @return !blockResult
     */
    public synchronized boolean block(boolean blockResult){
        this.nodeInfo.setBlocked(blockResult);
        if(blockResult){
            // The time is stamped only when blocking; unblocking keeps the last block time.
            this.nodeInfo.setBlockTime(new Date());
        }
        // 修改fromNodePath的距离
        this.calculateBlockDist();
        // Returns the inverse of the requested state, so true means the node is now unblocked.
        return !blockResult;
    }

    /**
     *
     * @param lockResult
     *            true -> locked, false -> not locked
     */
    public synchronized void lock(boolean lockResult) {
        this.nodeInfo.setLocked(lockResult);

        // Locking copies the flag to every direct neighbour in both directions, and unlocking
        // clears it on them as well.
        for (NodeInfo fromNode : this.fromNodeList.values()) {
            fromNode.setLocked(lockResult);
        }
        for (NodeInfo toNode : this.toNodeList.values()) {
            toNode.setLocked(lockResult);
        }
        RouteGroup group = this.nodeInfo.getRouteGroup();
        // 获取fromNodePath，将距离设定为最大值和最小值
        for (String fromV : this.fromNodeList.keySet()) {
            String pathName = fromV + "-" + this.nodeInfo.getNodeName();
            PathInfo path = group.getProxy().getPath(pathName);
            if (path == null) {
                continue;
            }
            // This is the RETAIN slot, which retain and release also overwrite, so whichever of
            // them ran last decides the value.
            path.getProxy().setDist(PathDist.RETAIN, lockResult ? RouteDefine.DIST_BLOCKED_DEF : RouteDefine.DIST_EMPTY_DEF);
        }
    }

    /**
     * Writes the OCCUPIED slot, separate from the RETAIN slot used by retain, release and lock.
     */
    private void calculateBlockDist(){
        if(this.nodeInfo.isBlocked()){
            this.changeBlockDist(RouteDefine.DIST_BLOCKED_DEF);
        }else{
            this.changeBlockDist(RouteDefine.DIST_EMPTY_DEF);
        }
    }

    private void increaseRetainDist(){
        RouteGroup group = this.nodeInfo.getRouteGroup();
        // 获取fromNodePath，累加retain距离,不超过上限
        for (String fromV : this.fromNodeList.keySet()) {
            String pathName = fromV + "-" + this.nodeInfo.getNodeName();
            PathInfo path = group.getProxy().getPath(pathName);
            if (path == null) {
                continue;
            }
            // Each call adds the group's weight for the path to its current retain distance; e.g.
            // 30 plus a weight of 20 stores 50, and any sum above DIST_INFINITE_DEF is stored as
            // that cap.
            long increaseDist = group.getProxy().calculateIncreaseWeight(path);
            long toDist = increaseDist + path.getProxy().getRetainDist();
            if(toDist > RouteDefine.DIST_INFINITE_DEF){
                toDist = RouteDefine.DIST_INFINITE_DEF;
            }
            path.getProxy().setDist(PathDist.RETAIN, toDist);
        }
    }

    private void decreaseRetainDist(){
        RouteGroup group = this.nodeInfo.getRouteGroup();
        // 获取fromNodePath，将距离设定为最小值
        for (String fromV : this.fromNodeList.keySet()) {
            String pathName = fromV + "-" + this.nodeInfo.getNodeName();
            PathInfo path = group.getProxy().getPath(pathName);
            if (path == null) {
                continue;
            }
            path.getProxy().setDist(PathDist.RETAIN, RouteDefine.DIST_EMPTY_DEF);
        }
    }

    private void changeBlockDist(long value) {
        RouteGroup group = this.nodeInfo.getRouteGroup();
        // 获取fromNodePath，将距离设定为指定值
        for (String fromV : this.fromNodeList.keySet()) {
            String pathName = fromV + "-" + this.nodeInfo.getNodeName();
            PathInfo path = group.getProxy().getPath(pathName);
            if (path == null) {
                continue;
            }
            path.getProxy().setDist(PathDist.OCCUPIED, value);
        }
    }

    public void addFromNode(NodeInfo nodeInfo) {
        if(nodeInfo == null){
            return;
        }
        // The first node added under a name is kept, later ones with the same name are ignored,
        // and null is ignored.
        if (!this.fromNodeList.containsKey(nodeInfo.getNodeName())) {
            this.fromNodeList.put(nodeInfo.getNodeName(), nodeInfo);
        }
    }

    public void addToNode(NodeInfo nodeInfo) {
        if(nodeInfo == null){
            return;
        }
        if (!this.toNodeList.containsKey(nodeInfo.getNodeName())) {
            this.toNodeList.put(nodeInfo.getNodeName(), nodeInfo);
        }
    }

    /**
     * 是否为相邻节点(入或出节点)
     * 
     * @param nodeName 节点名
     * @return 是否相邻
     */
    public boolean adjacentNode(String nodeName) {
        // A null or empty name is never adjacent; outgoing and incoming neighbours both count.
        return isNodeContained(nodeName, toNodeList.keySet())
                || isNodeContained(nodeName, fromNodeList.keySet());
    }
    private boolean isNodeContained(String node, Collection<String> nodeList) {
        return StrUtil.isNotEmpty(node) && nodeList.contains(node);
    }
    public boolean isKeyNode(){
        // StrUtil.equals is null-safe, so a node without a tag is neither a key node nor an avoid
        // node.
        return StrUtil.equals(this.nodeInfo.getNodeTag(),"important");
    }
    public boolean isAvoidNode(){
        return StrUtil.equals(this.nodeInfo.getNodeTag(),"avoid");
    }

}
