/*
 * Adds cost terms to the Dijkstra search it inherits: calculateRoute is reused unchanged, and
 * NavigatorDJS adds both overridden hooks into every edge relaxation. The heuristic term is a
 * scaled Manhattan distance to the destination plus the candidate node's congestion weight. Each
 * term is switched by its own RouteGroup flag, and both together by isNeedHeuristicDist. The
 * memory term charges getDirectDiffDist when consecutive paths change axis. Both terms become part
 * of the distance stored on each node, not only its ordering key.
 */
package com.brameto.zodiac.shuttle.common.route.navigation.impl;

import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathDist;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathInfo;
import com.brameto.zodiac.shuttle.common.route.beans.traffic.TrafficCongestion;

import java.util.List;

public class NavigatorAStar extends NavigatorDJS {

    public static final String NAME = "NavigatorAStar";


    public NavigatorAStar(RouteGroup group){
        super(group);
    }

    @Override
    public List<NodeInfo> calculateRoute(String startPoint, String endPoint, PathDist distTag) {
        return super.calculateRoute(startPoint, endPoint, distTag);
    }


    @Override
    protected long calculateHeuristicDist(String toNodeName, String destNodeName) {
        if(!routeGroup.isNeedHeuristicDist()) return 0;
        // 1 - 计算曼哈顿距离
        long manhattanDist = calculateManhattanDist(toNodeName, destNodeName);
        // 2 - 计算拥堵点距离权重
        long congestionDist = calculateCongestionDist(toNodeName);

        return congestionDist + manhattanDist;
    }

    @Override
    protected long calculateMemoryDist(PathInfo prevPath, PathInfo currPath) {
        // The first edge out of the start node has no previous path to compare with.
        if(prevPath == null) return 0;

        NodeInfo prevStartNode = routeGroup.getProxy().getNode(prevPath.getStartNode());
        NodeInfo prevEndNode = routeGroup.getProxy().getNode(prevPath.getEndNode());
        // A path whose end points share an x coordinate is direction 0 and any other is 1, so only
        // a change of axis is charged. For example, a previous path with x 2→2 followed by a
        // current path with x 2→5 gives 0 versus 1 and adds getDirectDiffDist.
        int prevDirection = (prevStartNode.getNodeCox() - prevEndNode.getNodeCox() == 0) ? 0 : 1;


        NodeInfo currStartNode = routeGroup.getProxy().getNode(currPath.getStartNode());
        NodeInfo currEndNode = routeGroup.getProxy().getNode(currPath.getEndNode());
        int currDirection = (currStartNode.getNodeCox() - currEndNode.getNodeCox() == 0) ? 0 : 1;

        // 相同方向时，无需掉头，返回0
        if(currDirection == prevDirection) return 0;
        // 不同方向时，返回直行切换代价
        return routeGroup.getDirectDiffDist();
    }

    /**
     * 计算曼哈顿距离，两个坐标x、y差值的绝对值之和
     */
    private long calculateManhattanDist(String currNodeName, String destNodeName){
        if(!routeGroup.isNeedManhattanDist()) return 0;

        NodeInfo currNode = routeGroup.getProxy().getNode(currNodeName);
        NodeInfo destNode = routeGroup.getProxy().getNode(destNodeName);

        long cost = routeGroup.getManhattanCost();


        // Each axis difference is scaled by getManhattanCost; from (1,2) to (4,6) with cost 10
        // this gives 30 + 40 = 70.
        long deltaCovX =  Math.abs(currNode.getNodeCox() - destNode.getNodeCox()) * cost;
        long deltaCovY = Math.abs(currNode.getNodeCoy() - destNode.getNodeCoy()) * cost;

        return deltaCovX + deltaCovY;
    }
    /**
     * 计算拥堵距离，根据拥堵权重
     */
    private long calculateCongestionDist(String currNodeNo){
        if(!routeGroup.isNeedCongestionDist()) return 0;

        TrafficCongestion congestion = routeGroup.getProxy().getCongestion(currNodeNo);

        return congestion.getCongestionWeight();
    }

    @Override
    public String getName() {
        return NAME;
    }

}
