/*
 * Finds a least-cost route with Dijkstra's method over a node tree for startNode. Each loop moves
 * the nearest remaining node into resultTree and relaxes its neighbours. The cost of each step is
 * the path length for distTag plus two hook costs, which are zero here and overridden by
 * NavigatorAStar. After the loop, the nodeFrom chain is followed back from endNode to startNode
 * and reversed. The method returns null when a node is missing, when no path exists, or when an
 * exception occurs, and it logs the elapsed time and any route found.
 */
package com.brameto.zodiac.shuttle.common.route.navigation.impl;

import com.brameto.zodiac.shuttle.common.route.RouteDefine;
import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathDist;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathInfo;
import com.brameto.zodiac.shuttle.common.route.navigation.INavigator;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavigatorDJS implements INavigator {

    private static final Logger log = LoggerFactory.getLogger(NavigatorDJS.class);

    public static final String NAME = "NavigatorDJS";
    protected final RouteGroup routeGroup;


    public NavigatorDJS(RouteGroup group){
        this.routeGroup = group;
    }

    @Override
    public String getName() {
        return NAME;
    }


    @Override
    public List<NodeInfo> calculateRoute(String startNode, String endNode, PathDist distTag) {
        long startTime = System.currentTimeMillis();

        // A null tree is reported as a missing start point.
        HashMap<String, NodeInfo> nodeTree = routeGroup.getProxy().createDJSNodeTree(startNode);
        // 1 - 检查起点和终点
        if(nodeTree == null || !nodeTree.containsKey(startNode)) {
            log.error("[calculateRoute] : Not Find Start Point : {}", startNode);
            return null;
        }
        if(!nodeTree.containsKey(endNode)){
            log.error("[calculateRoute] : Not Find End Point : {}", endNode);
            return null;
        }


        List<NodeInfo> routeList;
        try {
            // 2 - 初始化 前驱边
            PathInfo prevPath = null;
            // 3 - 初始化结果集
            HashMap<String, NodeInfo> resultTree = new HashMap<>();

            // Ends once fetchMinNode finds no remaining node below 9999999999, i.e. none reachable.
            while(!nodeTree.isEmpty()){
                // 4 - 获取当前最小距离节点
                NodeInfo minNode = fetchMinNode(nodeTree);
                if(minNode == null) break;
                resultTree.put(minNode.getNodeName(), minNode);

                String minNodeName = minNode.getNodeName();
                String minNodeFrom = minNode.getNodeFrom();

                // Paths are looked up by "from-to" keys. prevPath is the edge by which minNode was
                // last improved, so the memory cost compares it with each outgoing edge.
                prevPath = routeGroup.getProxy().getPath(minNodeFrom + "-" + minNodeName);
                // 5 - 遍历当前节点的邻接点
                for(String nodeName : minNode.getToNodeList().keySet()) {
                    NodeInfo nodeAdj = nodeTree.get(nodeName);
                    // Settled nodes have already been removed from nodeTree, so neighbours already
                    // in resultTree are skipped here.
                    if(nodeAdj == null) continue;

                    String toNodeName = nodeAdj.getNodeName();
                    String currNodeName = minNode.getNodeName();
                    PathInfo currPath = routeGroup.getProxy().getPath(currNodeName + "-" + toNodeName);
                    if(currPath == null) continue;

                    long pathDist = currPath.getProxy().getDist(distTag);
                    long memoryDist = calculateMemoryDist(prevPath, currPath);
                    long heuristicDist = calculateHeuristicDist(toNodeName, endNode);
                    // For example, minNode at 10 with path length 5 and memory cost 3 gives 18.
                    // That value replaces the neighbour's distance only if the neighbour's is
                    // larger, so ties keep the earlier predecessor.
                    long increaseDist = minNode.getDist() + pathDist + memoryDist + heuristicDist;
                    if(nodeAdj.getDist() > increaseDist){
                        nodeAdj.setDist(increaseDist);
                        nodeAdj.setNodeFrom(currNodeName);
                    }
                }
            }
            boolean findPath = false;
            routeList = new LinkedList<>();
            // endNode is settled unless no path reaches it. The walk back counts as a route only if
            // the nodeFrom chain reaches startNode.
            NodeInfo toNode = resultTree.get(endNode);

            // A null toNode is still added, but with no predecessor findPath stays false and the
            // result is null.
            routeList.add(toNode);
            String fromNodeName = toNode == null ? null : toNode.getNodeFrom();
            while(fromNodeName != null){
                toNode = resultTree.get(fromNodeName);
                routeList.add(toNode);
                if(toNode.getNodeName().equals(startNode)){
                    findPath = true;
                    break;
                }
                fromNodeName = toNode.getNodeFrom();
            }
            // The chain was collected end first; reversing it puts startNode first.
            if(!findPath) routeList = null;
            else Collections.reverse(routeList);

        } catch(Exception ex){
            // Any exception is logged and yields null.
            log.error("[calculateRoute] : Catch an exception : {}", ex.getMessage());
            routeList = null;
        }
        long endTime = System.currentTimeMillis();
        log.info("[calculateRoute] :{}-{} Total Time : {} ms", startNode, endNode, endTime - startTime);
        if(routeList != null) {
            log.info("Route list: {}", routeList.stream().map(NodeInfo::getNodeName).collect(Collectors.joining(",")));
        }
        return routeList;
    }

    /**
     * Scans linearly for the smallest distance below RouteDefine.DIST_INFINITE_DEF and removes the
     * chosen node so it is settled once. Each call is O(n), which makes the whole search O(n²) for
     * n nodes. A null result means no remaining node is below that bound.
     */
    protected NodeInfo fetchMinNode(HashMap<String, NodeInfo> nodeTree){
        NodeInfo minNode = null;
        long minDist = RouteDefine.DIST_INFINITE_DEF;
        for(NodeInfo tmpNode : nodeTree.values()) {
            if(tmpNode.getDist() < minDist) {
                minDist = tmpNode.getDist();
                minNode = tmpNode;
            }
        }
        if(minNode != null) {
            nodeTree.remove(minNode.getNodeName());
        }
        return minNode;
    }
    /**
     * 计算估算路径权重（在AStar算法派生此方法）
     */
    protected long calculateHeuristicDist(String toNodeName, String destNodeName){
        // Zero leaves the ordering to path lengths and memory cost in this class.
        return 0L;
    }
    /**
     * 计算记忆距离权重（在Astar算法派生此方法）
     */
    protected long calculateMemoryDist(PathInfo prevPath, PathInfo currPath){
        // Zero means this class charges nothing for a change of direction.
        return 0L;
    }

}
