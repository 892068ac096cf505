/*
 * Finds a route with the fewest hops by breadth-first search, ignoring distTag. In the node tree
 * built for startNode, dist holds the hop count, with -1 marking unreached nodes, and nodeFrom
 * holds the predecessor. The search stops as soon as endNode is labelled, then follows nodeFrom
 * back to startNode and reverses the chain. Returns null when either node is missing from the
 * tree, when no path exists, or when an exception occurs.
 */
package com.brameto.zodiac.shuttle.common.route.navigation.impl;

import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathDist;
import com.brameto.zodiac.shuttle.common.route.navigation.INavigator;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavigatorBFS implements INavigator {

    private static final Logger log = LoggerFactory.getLogger(NavigatorBFS.class);

    public static final String NAME = "NavigatorBFS";
    private final RouteGroup routeGroup;


    public NavigatorBFS(RouteGroup group){
        this.routeGroup = group;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public List<NodeInfo> calculateRoute(String startNode, String endNode, PathDist distTag){
        // Each call asks the proxy for a tree rooted at startNode, and the dist and nodeFrom
        // labels below are written into it.
        HashMap<String, NodeInfo> nodeTree = routeGroup.getProxy().createBFSNodeTree(startNode);

        if(!nodeTree.containsKey(startNode)) {
            log.error("[calculateRoute] : Not Find Start Node : {}", startNode);
            return null;
        }
        if(!nodeTree.containsKey(endNode)) {
            log.error("[calculateRoute] : Not Find End Node : {}", endNode);
            return null;
        }
        try {
            NodeInfo startPoint = nodeTree.get(startNode);
            Queue<NodeInfo> nodeQueue = new LinkedList<>();
            nodeQueue.offer(startPoint);

            boolean findPath = false;
            while(!nodeQueue.isEmpty()) {
                NodeInfo v = nodeQueue.poll();
                v.setKnown(true);
                Collection<String> adjacentList = v.getToNodeList().keySet();
                for(String adPoint : adjacentList) {

                    NodeInfo w = nodeTree.get(adPoint);
                    // A node already labelled keeps its first, shortest hop count and predecessor.
                    if(w.getDist() != -1) continue;

                    long dist = v.getDist() + 1;
                    w.setDist(dist);
                    w.setNodeFrom(v.getNodeName());

                    if(w.getNodeName().equals(endNode)) {
                        findPath = true;
                        // This break leaves only the neighbour loop; findPath then ends the outer
                        // loop.
                        break;
                    }
                    nodeQueue.offer(w);
                }
                if(findPath) break;
            }
            if(!findPath) return null;

            NodeInfo endPoint = nodeTree.get(endNode);
            if(endPoint.getNodeFrom() == null) return null;

            List<String> tmpPath = new LinkedList<>();
            tmpPath.add(endNode);
            NodeInfo tmpNode = endPoint;
            // Walks predecessors until it reaches startNode or a node with dist 0. For route A→B→C
            // the list is C, B, A, and reading it from its last index gives A, B, C.
            while(tmpNode != null && tmpNode.getDist() > 0 &&!tmpNode.getNodeName().equals(startNode)) {
                String pathFrom = tmpNode.getNodeFrom();
                tmpPath.add(pathFrom);
                tmpNode = nodeTree.get(pathFrom);
            }

            int i = tmpPath.size() -1;
            StringBuilder routeContent = new StringBuilder();
            List<NodeInfo> routeList = new LinkedList<>();
            while(i >= 0) {
                String currPathNode = tmpPath.get(i);
                // Route entries come from the proxy's getNode, not from nodeTree.
                NodeInfo node = routeGroup.getProxy().getNode(currPathNode);
                routeList.add(node);

                if(i > 0) routeContent.append(currPathNode).append(",");
                else routeContent.append(currPathNode);

                i--;
            }

            log.info("[SchedulerSPA.calculateRoute] : Find Route : [{}]", routeContent);
            return routeList;

        } catch (Exception ex) {
            // Only the message is logged, and the method falls through to return null.
            log.error("[SchedulerSPA.calculateRoute] : Catch an exception : {}", ex.getMessage());
        }

        return null;
    }

}
