/*
 * Chooses a waiting node for a robot from the route group's avoid nodes. Candidates must be named
 * in avoidPoints and absent from ignoreNodes, and nodes held by another robot are dropped. Among
 * the rest, the node with the smallest squared distance to the current node wins, and its avoid
 * count is raised by one. An avoid node already held by this robot and listed in avoidPoints is
 * returned at once. An exception is logged and yields null, as does an empty candidate list.
 */
package com.brameto.zodiac.shuttle.common.route.avoidance.impl;

import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.shuttle.common.route.avoidance.IAvoidStrategy;
import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 最近原则避让算法
 * <p>
 * 最近点避让策略: 从等待避让点组群中选择距离当前位置点最近的作为等待避让点
 */
public class NearestAvoidStrategy implements IAvoidStrategy {

    private static final Logger log = LoggerFactory.getLogger(NearestAvoidStrategy.class);
    public static final String NAME = "NearestAvoid";
    private final RouteGroup routeGroup;

    public NearestAvoidStrategy(RouteGroup group) {
        this.routeGroup = group;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 最近点避让策略: 从等待避让点组群中选择距离当前位置点最近的作为等待避让点
     */
    @Override
    public NodeInfo calculateAvoidNode(String currRobotName, NodeInfo currNode, List<String> avoidPoints
            , List<String> ignoreNodes) {
        NodeInfo selectNode = null;
        try {
            NodeInfo nearestAvoidNode = null;
            Collection<NodeInfo> avoidNodeArray = this.routeGroup.getAvoidNodeDict().values();
            List<NodeInfo> avoidNodeList = new LinkedList<>();
            for (NodeInfo tmpNode : avoidNodeArray) {
                String arrivedRobotName = tmpNode.getArrivedRobotName();
                // A node held by this same robot and listed in avoidPoints is returned directly.
                // That skips the ignoreNodes filter, the distance pass and the avoid-count
                // increment below.
                if (tmpNode.isOccupied()) {
                    if (!StrUtil.equals(arrivedRobotName, currRobotName)) {
                        continue;
                    }

                    if (avoidPoints.contains(tmpNode.getNodeName())) {
                        return tmpNode;
                    }
                }

                // A null ignoreNodes disables this filter, but a null avoidPoints throws, is
                // caught below, and yields null.
                if (ignoreNodes != null && ignoreNodes.contains(tmpNode.getNodeName())) {
                    continue;
                }

                if (!avoidPoints.contains(tmpNode.getNodeName())) {
                    // 要避让点不存在当前避让点
                    continue;
                }
                avoidNodeList.add(tmpNode);
            }

            // Starting at Long.MAX_VALUE lets the first candidate win. Because the comparison is
            // strict less-than, ties keep the earlier node.
            long minDistPow = Long.MAX_VALUE;
            long currCox = currNode.getNodeCox();
            long currCoy = currNode.getNodeCoy();
            long currCoz = currNode.getNodeCoz();
            for (NodeInfo tmpNode : avoidNodeList) {
                String arrivedRobotNo = tmpNode.getArrivedRobotName();
                if (tmpNode.isOccupied() && !StrUtil.equals(arrivedRobotNo, currRobotName)) {
                    // 如果当前点已经被其它的 robot 占用，则跳过
                    continue;
                }

                long avoidCox = tmpNode.getNodeCox();
                long avoidCoy = tmpNode.getNodeCoy();
                long avoidCoz = tmpNode.getNodeCoz();
                long absDeltaX = Math.abs(currCox - avoidCox);
                long absDeltaY = Math.abs(currCoy - avoidCoy);
                long absDeltaZ = Math.abs(currCoz - avoidCoz);
                // Squared Euclidean distance keeps the same order as true distance without a
                // square root. For example, current (0,0,0) and avoid (3,4,0) give 9+16=25.
                long currDistPow = (long) (Math.pow(absDeltaX, 2) + Math.pow(absDeltaY, 2) + Math.pow(absDeltaZ, 2));
                if (currDistPow < minDistPow) {
                    minDistPow = currDistPow;
                    nearestAvoidNode = tmpNode;
                }
            }

            selectNode = nearestAvoidNode;
        } catch (Exception ex) {
            log.error("NearestAvoid catch an exception : {}", ex.getMessage());
        }

        // Only a node picked by the distance pass gets its avoid count raised; a null result
        // leaves all stats untouched.
        if (selectNode != null) {
            selectNode.getNodeStats().addAvoidTimes(1);
        }
        return selectNode;
    }
}
