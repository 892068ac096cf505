/*
 * Holds one vehicle's current route as an ordered list plus a name lookup, and tracks which route
 * nodes it has reserved and which it has already passed. addRouteNodes wipes all of this state
 * before loading a new route, so reservation and passage records never carry over from one route
 * to the next. retainNode and releaseNode reserve and free nodes through each node's proxy, and
 * mirror successful reservations into the reserved list. addPassedNode uses the order of that
 * reserved list to decide how many nodes behind the vehicle may be marked passed.
 * processRouteNodes separately assigns a motion operation to each node of a raw route from changes
 * in its X coordinate.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv;

import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.shuttle.common.robot.core.RdsCoreDefines;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Data
public class RgvRoute {
    // 本次被调用要求过位置的数据
    @Getter(AccessLevel.NONE)
    private final HashMap<String, NodeInfo> currentNodeDict = new HashMap<>();
    @Getter(AccessLevel.NONE)
    private final List<NodeInfo> currentNodeList = new LinkedList<>();
    // base-stn调度时RGV已要求的点，包括使用节点-0点位
    @Getter(AccessLevel.NONE)
    private final List<NodeInfo> retainedNodeList = new LinkedList<>();
    // RGV已经经过的点
    @Getter(AccessLevel.NONE)
    private final ConcurrentHashMap<String, NodeInfo> passedNodeList = new ConcurrentHashMap<>();
    private boolean forbidStopCommited; // 已经通知车在点位停止，需要差分再行动
    private String forbidStopWarnNode;
    private NodeInfo nextMotionNode; // 下一个决定动作的点

    public RgvRoute() {
        super();
    }

    /**
     * A null or empty list returns early and leaves the old route and all records untouched; any
     * other list first clears all four collections, including reserved and passed nodes.
     */
    public void addRouteNodes(List<NodeInfo> routes) {
        if (routes == null || routes.isEmpty()) {
            return;
        }
        this.clearRouteCache();
        for (NodeInfo node : routes) {
            currentNodeDict.put(node.getNodeName(), node);
        }
        this.currentNodeList.addAll(routes);
    }

    public void clearRouteCache() {
        this.currentNodeList.clear();
        this.currentNodeDict.clear();
        this.retainedNodeList.clear();
        this.passedNodeList.clear();
    }

    /**
     * RGV到达某一节点后，需要将其经过的路由点更新，方便base-stn调度及占用释放使用
     *
     * @param currNode     当前到达的节点
     * @param adjacentHold 是否保留当前节点附近的点
     * @param minSafeDist  adjacentHold为true时，保留的最小距离
     */
    public void addPassedNode(NodeInfo currNode, boolean adjacentHold, int minSafeDist) {
        final String currNodeNo = currNode.getNodeName();
        // The vehicle's position is looked up in the reserved list, not in the route; if it is
        // absent, the index equals the reserved list's size.
        int currNodeIndex = currentNodeRetainIndex(currNodeNo);
        if (adjacentHold) {
            // Fewer than minSafeDist reserved nodes precede the current one, so none of them may
            // be released as passed yet.
            if (currNodeIndex < minSafeDist) {
                return;
            }
        }
        // passedIndex counts only nodes newly added in this call, so nodes skipped as already
        // passed or as clones do not advance it. Example: reserved A,B,C,D,E, current E (index 4),
        // minSafeDist 2, route starting A,B,C: A is added (4-0>2), B is added (4-1>2), then C
        // stops the walk (4-2<=2), leaving C and D held.
        int passedIndex = 0;
        // The walk runs in route order from the start, so only nodes before the first occurrence
        // of the current node can be marked.
        for (NodeInfo passedNode : this.currentNodeList) {
            final String passedNodeName = passedNode.getNodeName();
            // 到达当前节点时停止
            if (StrUtil.equals(passedNodeName, currNodeNo)) {
                break;
            }
            // 与当前节点距离不超过minSafeDist时停止
            if (adjacentHold) {
                if (currNodeIndex - passedIndex <= minSafeDist) {
                    break;
                }
            }
            // 已加入不再重复，克隆点不加入
            if (this.passedNodeList.containsKey(passedNodeName)) {
                continue;
            }
            if (passedNodeName.contains("-clone")) {
                continue;
            }
            this.passedNodeList.put(passedNodeName, passedNode);
            passedIndex++;
        }
    }

    public NodeInfo getNodeInfo(String nodeNo) {
        return this.currentNodeDict.get(nodeNo);
    }

    /**
     * Each call builds a new array, but its elements are the same NodeInfo objects held in the
     * route.
     */
    public NodeInfo[] getCurrRoutes() {
        return this.currentNodeList.toArray(new NodeInfo[0]);
    }

    public NodeInfo[] getRetainedNodes() {
        return this.retainedNodeList.toArray(new NodeInfo[0]);
    }

    public NodeInfo[] getPassed() {
        return this.passedNodeList.values().toArray(new NodeInfo[0]);
    }

    /**
     * True only when the name occurs in the route at a position that has a following node; the
     * last node, an unknown name or an empty name give false.
     */
    public boolean needRoute(String currNodeNo) {
        if (StrUtil.isEmpty(currNodeNo)) {
            return false;
        }
        boolean needRoute = false;
        NodeInfo prevNode;
        NodeInfo nextNode;
        int nodeCount = this.currentNodeList.size();
        for (int prevIndex = 0; prevIndex < nodeCount; prevIndex++) {
            int nextIndex = prevIndex + 1;
            prevNode = this.currentNodeList.get(prevIndex);
            nextNode = (nextIndex == nodeCount) ? null : this.currentNodeList.get(nextIndex);
            if (StrUtil.equals(currNodeNo, prevNode.getNodeName())) {
                if (nextNode != null) {
                    needRoute = true;
                    break;
                }
            }
        }
        return needRoute;
    }

    public boolean nodePassed(String nodeNo) {
        if (StrUtil.isEmpty(nodeNo)) {
            return false;
        }
        if (this.passedNodeList.isEmpty()) {
            return false;
        }
        return this.passedNodeList.containsKey(nodeNo);
    }

    /**
     * 根据相邻节点X坐标是否变化，计算路径中每个节点的操作，终点不做操作
     *
     * @param rawRoutes 原始操作路径
     * @param rgvInfo   Rgv信息
     * @return 处理后的操作路径，处理失败时返回null
     */
    public List<NodeInfo> processRouteNodes(List<NodeInfo> rawRoutes, RgvInfo rgvInfo) {
        // The nodes of rawRoutes are updated in place by setOperation, and these same objects fill
        // the returned list. An empty list throws at get(-1) and yields null, while a single node
        // just gets operation 0. rgvInfo is read before the try, so a null there is not turned
        // into a null result.
        List<NodeInfo> processedRoutes = new LinkedList<>();
        final int reserveStatus = rgvInfo.getReserveStatus();
        try {
            NodeInfo currNode;
            NodeInfo nextNode;
            // Remembers which branch the previous segment took: NO_MOTION_RGV_BACKWARD after an X
            // change, NO_MOTION_RGV_FORWARD after none. An operation other than 0 is set only when
            // the new segment's branch differs from it.
            int currDirection = 0;
            final int NO_MOTION = 0;
            final int NO_MOTION_RGV_FORWARD = 5;
            final int NO_MOTION_RGV_BACKWARD = 6;
            final int MOTION_RGV_BACKWARD = 1;
            int deltaX, nextOperation;
            int nodeNum = rawRoutes.size();
            // Each node's operation comes from the segment to its successor. Example with X
            // coordinates 0,0,3,3 and reserveStatus 1: node 1 gets 5 (first segment, X unchanged),
            // node 2 gets 1 with a packet or 6 without, node 3 gets 5, and node 4 gets 0.
            for (int curr = 0; curr < (nodeNum - 1); curr++) {
                int next = curr + 1;
                currNode = rawRoutes.get(curr);
                nextNode = rawRoutes.get(next);
                deltaX = Math.abs(currNode.getNodeCox() - nextNode.getNodeCox());
                // For the first segment, the vehicle's reserveStatus takes the place of a previous
                // direction: 2 acts like a previous forward segment, and 1 acts like a previous
                // backward one.
                if (curr == 0) {
                    // 第一个点，根据车当前的换向状态决定动作

                    if (deltaX != 0) {
                        // rgv向后移动
                        nextOperation = NO_MOTION;

                        if (reserveStatus == 2) {
                            if (rgvInfo.isHasPacket()) {
                                nextOperation = MOTION_RGV_BACKWARD;
                            } else {
                                // 反转车
                                nextOperation = NO_MOTION_RGV_BACKWARD;
                            }
                        }
                        currDirection = NO_MOTION_RGV_BACKWARD;
                    } else {
                        // rgv向前移动
                        nextOperation = NO_MOTION;

                        if (reserveStatus == 1) {
                            nextOperation = NO_MOTION_RGV_FORWARD;
                        }
                        currDirection = NO_MOTION_RGV_FORWARD;
                    }
                } else {
                    // 不是第一个点

                    if (deltaX != 0) {
                        // rgv向后移动
                        nextOperation = NO_MOTION;

                        if (currDirection == NO_MOTION_RGV_FORWARD) {
                            if (rgvInfo.isHasPacket()) {
                                nextOperation = MOTION_RGV_BACKWARD;
                            } else {
                                // 反转车
                                nextOperation = NO_MOTION_RGV_BACKWARD;
                            }
                        }
                        currDirection = NO_MOTION_RGV_BACKWARD;
                    } else {
                        // rgv向前移动
                        nextOperation = NO_MOTION;

                        if (currDirection == NO_MOTION_RGV_BACKWARD) {
                            nextOperation = NO_MOTION_RGV_FORWARD;
                        }
                        currDirection = NO_MOTION_RGV_FORWARD;
                    }
                }
                currNode.setOperation(nextOperation);
                processedRoutes.add(currNode);
            }
            currNode = rawRoutes.get(nodeNum - 1);
            processedRoutes.add(currNode);
            currNode.setOperation(0);
        } catch (Exception ex) {
            processedRoutes = null;
        }
        return processedRoutes;
    }

    /**
     * An ordinary node is reserved on its own with the proxy flag true. A
     * NODE_CARGO_PASS_BIND_TWO_WAY node first needs every to node, then every from node, reserved
     * with flag false, and only then itself. On success, the route's own node with that name is
     * also reserved and recorded.
     */
    public boolean retainNode(NodeInfo shareNode, RgvInfo rgvInfo) {
        final int nodeStatus = shareNode.getNodeStatus();
        final String shareNodeNo = shareNode.getNodeName();

        // 非进入桁架点
        if (nodeStatus != RdsCoreDefines.NODE_CARGO_PASS_BIND_TWO_WAY) {
            boolean retained = shareNode.getProxy().retain(rgvInfo, true);
            if (retained) {
                retainLocalNode(rgvInfo, shareNodeNo);
            }
            return retained;
        }

        // 桁架点，需要先占to点, 再占from点，最后本身
        final Collection<NodeInfo> toNodes = shareNode.getToNodeList().values();
        final Collection<NodeInfo> fromNodes = shareNode.getFromNodeList().values();
        boolean retained;

        // 占to点
        retained = retainNodes(rgvInfo, toNodes);
        if (!retained) {
            // Every node in the collection is released, including ones this call never reached,
            // because retainNodes does not report how far it got.
            releaseNodes(rgvInfo, toNodes);
            return false;
        }

        // 占from点
        retained = retainNodes(rgvInfo, fromNodes);
        if (!retained) {
            // The to nodes retained above are given back as well.
            releaseNodes(rgvInfo, toNodes);
            releaseNodes(rgvInfo, fromNodes);
            return false;
        }

        // 申请自身节点
        retained = shareNode.getProxy().retain(rgvInfo, true);
        if (retained) {
            retainLocalNode(rgvInfo, shareNodeNo);
        }
        return retained;
    }

    /**
     * Returns false without calling the proxy when the node is the vehicle's current node. It does
     * the same when the node is adjacent, per the proxy's adjacentNode, to the current node or to
     * any reserved node that is two-way.
     */
    public boolean releaseNode(NodeInfo shareNode, RgvInfo rgvInfo) {
        String sharedNodeName = shareNode.getNodeName();
        String currNodeName = rgvInfo.getCurrNode().getNodeName();
        // 不释放车当前所在的节点
        if (StrUtil.equals(sharedNodeName, currNodeName)) {
            return false;
        }

        // 检测当前节点相邻节点是否是想要释放的点
        NodeInfo currNode = rgvInfo.getCurrNode();
        if (currNode.getNodeStatus() == RdsCoreDefines.NODE_CARGO_PASS_BIND_TWO_WAY) {
            if (currNode.getProxy().adjacentNode(sharedNodeName)) {
                return false;
            }
        }

        // 检测已经占用的节点中是否存在与释放节点相邻的桁架点
        // 判断依据：检测所有节点，不是桁架点就跳过；是桁架点，如果相邻节点是将要释放的点，则不释放
        for (NodeInfo retainedNode : this.retainedNodeList) {
            if (retainedNode.getNodeStatus() != RdsCoreDefines.NODE_CARGO_PASS_BIND_TWO_WAY) {
                continue;
            }
            if (retainedNode.getProxy().adjacentNode(sharedNodeName)) {
                return false;
            }
        }
        boolean res = shareNode.getProxy().release(rgvInfo);
        if (res) {
            String nodeNo = shareNode.getNodeName();
            NodeInfo retainedNode = this.getNodeInfo(nodeNo);
            // The reserved entry is found through the route's name index, so a name outside the
            // current route removes nothing from the reserved list.
            this.retainedNodeList.remove(retainedNode);
        }
        return res;
    }

    /**
     * Example: with reserved list A,B,C, name C gives 2, and a name not present gives 3, the list
     * size.
     */
    private int currentNodeRetainIndex(String currNodeNo) {
        int currNodeIndex = 0;
        for (NodeInfo nodeInfo : retainedNodeList) {
            // 计算当前正在运行节点，在已占节点中的索引位置
            String retainedNodeNo = nodeInfo.getNodeName();
            if (StrUtil.equals(retainedNodeNo, currNodeNo)) {
                break;
            }
            currNodeIndex += 1;
        }
        return currNodeIndex;
    }

    /**
     * Reserves with flag false; the result is that of the last node attempted.
     */
    private boolean retainNodes(RgvInfo rgvInfo, Collection<NodeInfo> nodes) {
        boolean retained = false;
        for (NodeInfo toNodeInfo : nodes) {
            retained = toNodeInfo.getProxy().retain(rgvInfo, false);
            if (!retained) {
                break;
            }
        }
        return retained;
    }

    /**
     * A compound &= still evaluates each release call, so every node is released even after one
     * fails.
     */
    private boolean releaseNodes(RgvInfo rgvInfo, Collection<NodeInfo> nodes) {
        boolean released = true;
        for (NodeInfo toNodeInfo : nodes) {
            released &= toNodeInfo.getProxy().release(rgvInfo);
        }
        return released;
    }

    /**
     * Looks up the route's node by name and reserves it with flag false once the shared node
     * itself has succeeded; names outside the current route are never added to the reserved list.
     */
    private void retainLocalNode(RgvInfo rgvInfo, String shareNodeNo) {
        // 同步占用本地路由中的对应节点，并加入已占节点
        NodeInfo localNode = this.currentNodeDict.get(shareNodeNo);
        if (localNode != null) {
            localNode.getProxy().retain(rgvInfo, false);
            addRetainNode(localNode);
        }
    }

    /**
     * Keeps the reserved list free of duplicates (by List.contains) and in reservation order,
     * which currentNodeRetainIndex and so addPassedNode depend on.
     */
    private void addRetainNode(NodeInfo nodeInfo) {
        if (this.retainedNodeList.contains(nodeInfo)) {
            return;
        }
        this.retainedNodeList.add(nodeInfo);
    }

    /**
     * Checks whether toCheckNodeNo is a key of the node's from or to map. A BIND_FORWARD node
     * counts only its to nodes, a BIND_BACKWARD node only its from nodes, and any other status
     * accepts either.
     */
    private boolean locateAdjacentNode(NodeInfo currNode, String toCheckNodeNo) {
        boolean findFrom = false;
        Collection<String> fromNodes = currNode.getFromNodeList().keySet();
        for (String fromNode : fromNodes) {
            if (toCheckNodeNo.equals(fromNode)) {
                findFrom = true;
                break;
            }
        }
        boolean findTo = false;
        Collection<String> toNodes = currNode.getToNodeList().keySet();
        for (String toNode : toNodes) {
            if (toCheckNodeNo.equals(toNode)) {
                findTo = true;
                break;
            }
        }
        int nodeStatus = currNode.getNodeStatus();
        if (nodeStatus == RdsCoreDefines.NODE_CARGO_PASS_BIND_FORWARD ||
                nodeStatus == RdsCoreDefines.NODE_CARGO_PASS_BIND_BACKWARD) {
            boolean find = false;
            if (nodeStatus == RdsCoreDefines.NODE_CARGO_PASS_BIND_FORWARD) {
                find = findTo;
            } else {
                find = findFrom;
            }
            return find;
        }
        return findFrom || findTo;
    }
}
