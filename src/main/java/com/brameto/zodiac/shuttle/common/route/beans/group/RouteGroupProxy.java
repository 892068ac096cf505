/*
 * Builds and serves one map group's routing graph: init loads node, path and area records into
 * name-keyed maps, links nodes along each path, and creates one congestion entry per node; the
 * query methods then read those maps. The maps are taken from the RouteGroup in the constructor.
 * RouteGroup also supplies the tuning values that configParams sets, and the navigator, avoidance
 * and segment strategies that the calculate methods delegate to. Order matters: nodes must be
 * loaded before paths are linked or areas filled, since both look nodes up by name. Charge-point
 * choice, congestion weights, and copies of the graph for breadth-first and Dijkstra searches are
 * computed here from node coordinates and occupancy.
 */
package com.brameto.zodiac.shuttle.common.route.beans.group;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.shuttle.common.route.RouteDefine;
import com.brameto.zodiac.shuttle.common.route.avoidance.IAvoidStrategy;
import com.brameto.zodiac.shuttle.common.route.beans.area.NodeAreaInfo;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupStatusDto;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeType;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathDist;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathInfo;
import com.brameto.zodiac.shuttle.common.route.beans.traffic.TrafficCongestion;
import com.brameto.zodiac.shuttle.common.route.navigation.INavigator;
import com.brameto.zodiac.shuttle.common.route.segment.IRouteSegment;
import com.brameto.zodiac.shuttle.database.entity.ConfigParamsEntity;
import com.brameto.zodiac.shuttle.database.entity.NodeAreaEntity;
import com.brameto.zodiac.shuttle.database.entity.NodeInfoEntity;
import com.brameto.zodiac.shuttle.database.entity.PathInfoEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 地图代理对象
 * 说明:用于管理地图
 */
public class RouteGroupProxy {
    private static final Logger log = LoggerFactory.getLogger(RouteGroupProxy.class);

    // 地图组【原型】对象
    private final RouteGroup routeGroup;

    // 路径寻路点集合【原型】对象,用于快速索引
    private final ConcurrentHashMap<String, NodeInfo> avoidNodeDict;
    /**
     * Node name to node, for nodes whose type equals NodeType.NORMAL; filled only by initNodeDict.
     */
    private final ConcurrentHashMap<String, NodeInfo> normalNodeDict;
    /**
     * Node name to node, for charge-type nodes; calculateNodeToCharge scans it in map iteration
     * order.
     */
    private final ConcurrentHashMap<String, NodeInfo> chargeNodeDict;
    /**
     * Node name to node, for nodes tagged "important"; each record goes into at most one of this
     * map and avoidNodeDict.
     */
    private final ConcurrentHashMap<String, NodeInfo> keyNodeDict;
    /**
     * Every loaded node by name, whatever its type or tag; the other node maps hold subsets of it,
     * and lookups, links, congestion entries and search copies all start here.
     */
    private final ConcurrentHashMap<String, NodeInfo> nodeDict;
    /**
     * Path name to path; initRelation reads each path's start and end node names from it to link
     * nodes.
     */
    private final ConcurrentHashMap<String, PathInfo> pathDict;

    // 地图区域集合
    private final ConcurrentHashMap<String, NodeAreaInfo> nodeAreaDict;
    /**
     * Area name to area, while nodeAreaDict maps a node name to the area that node was last added
     * to.
     */
    private final ConcurrentHashMap<String, NodeAreaInfo> areaDict;

    // 路线拥堵建议集合
    private final ConcurrentHashMap<String, TrafficCongestion> congestionDict;

    /**
     * Takes each map from the group once, at construction; nothing is loaded here, so init must
     * run before any query.
     */
    public RouteGroupProxy(RouteGroup group) {
        this.routeGroup = group;

        // 初始化
        this.avoidNodeDict  = group.getAvoidNodeDict();
        this.normalNodeDict = group.getNormalNodeDict();
        this.chargeNodeDict = group.getChargeNodeDict();
        this.keyNodeDict    = group.getKeyNodeDict();
        this.nodeDict       = group.getNodeDict();
        this.pathDict       = group.getPathDict();

        // 初始化区域信息
        this.nodeAreaDict = group.getNodeAreaDict();
        this.areaDict     = group.getAreaDict();

        // 初始化拥堵集合
        this.congestionDict = group.getCongestionDict();
    }

    /**
     * Ignores the path and returns the group's normalRetainDist, so every path gets the same extra
     * weight; setting normalRetainDist through configParams changes it for all paths.
     */
    public long calculateIncreaseWeight(PathInfo path) {
        return this.routeGroup.getNormalRetainDist();
    }

    /**
     * Steps run in this order because areas, links and congestion entries all look nodes up in
     * nodeDict. The first three steps catch and log their own errors, so this catch only sees
     * failures from initRelation or initCongestion.
     */
    public void init(List<NodeInfoEntity> nodeInfos, List<PathInfoEntity> pathInfos, List<NodeAreaEntity> areaInfos) {
        try {
            // 初始化点位集合
            initNodeDict(nodeInfos);

            // 初始化路径集合
            initPathDict(pathInfos);

            // 初始化节点区域
            initAreaDict(areaInfos);

            // 初始化关系
            initRelation();

            // 初始化拥堵表
            initCongestion();
        } catch (Exception ex) {
            log.error("[RouteGroupProxy.init] Catch an exception:{}", ex.getMessage());
        }
    }

    /**
     * Clears all five node maps before reading, so a null or empty list leaves the group with no
     * nodes. A later record with a repeated name replaces the earlier one in nodeDict, but the
     * earlier one stays in a type or tag map if the later record's type or tag differs.
     */
    private void initNodeDict(List<NodeInfoEntity> nodeInfos) {
        try {
            // 一、清空原有集合
            this.nodeDict.clear();
            this.keyNodeDict.clear();
            this.avoidNodeDict.clear();
            this.normalNodeDict.clear();
            this.chargeNodeDict.clear();

            // 二、判空
            if (nodeInfos == null || nodeInfos.isEmpty()) {
                return;
            }

            // 三、从持久化信息中获取点集合
            for (NodeInfoEntity entity : nodeInfos) {
                String nodeName = entity.getNodeName();
                NodeInfo nodeInfo = new NodeInfo(this.routeGroup, entity);
                // Each node starts unblocked and at infinite distance, so it is free and unreached
                // before any search.
                nodeInfo.getProxy().block(false);
                nodeInfo.setDist(RouteDefine.DIST_INFINITE_DEF);

                // 加入节点表
                this.nodeDict.put(nodeName, nodeInfo);

                // 加入不同类型点集合
                if (entity.getNodeType() == NodeType.CHARGE.getValue()) {
                    this.chargeNodeDict.put(nodeName, nodeInfo);
                } else if (entity.getNodeType() == NodeType.NORMAL.getValue()) {
                    this.normalNodeDict.put(nodeName, nodeInfo);
                }

                // 加入重要点或是避让点集合
                String nodeTag = entity.getNodeTag();
                // An untagged node is neither key nor avoid; matching is exact and case-sensitive,
                // so only "important" and "avoid" count.
                if (nodeTag == null) {
                    continue;
                }

                if (StrUtil.equals(nodeTag, "important")) {
                    this.keyNodeDict.put(nodeName, nodeInfo);
                } else if (StrUtil.equals(nodeTag, "avoid")) {
                    this.avoidNodeDict.put(nodeName, nodeInfo);
                }
            }
        } catch (Exception ex) {
            // An exception stops the loop: nodes read before it stay loaded, the rest are dropped,
            // and the caller is not told.
            log.error("[RouteGroupProxy.initNodeDict] catch an exception : {}", ex.getMessage());
        }
    }

    /**
     * Each path's own proxy is initialised as it is added, and a repeated path name keeps the last
     * record. A null list throws inside the try, which is logged and leaves pathDict empty.
     */
    private void initPathDict(List<PathInfoEntity> pathInfos) {
        try {
            this.pathDict.clear();

            // 初始化路径集合
            for (PathInfoEntity entity : pathInfos) {
                PathInfo pathInfo = new PathInfo(this.routeGroup, entity);
                pathInfo.getProxy().init();
                this.pathDict.put(entity.getPathName(), pathInfo);
            }
        } catch (Exception ex) {
            log.error("[RouteGroupProxy.initPathDict] catch an exception : {}", ex.getMessage());
        }
    }

    /**
     * Only areaDict is cleared. nodeAreaDict entries are overwritten per node name, so a node
     * listed under several areas maps to the last one, and a node name from an earlier load stays
     * mapped if this load omits it.
     */
    private void initAreaDict(List<NodeAreaEntity> areaInfos) {
        try {
            // 清空原有集合
            this.areaDict.clear();

            // Records sharing an area name share one NodeAreaInfo, built from the first such
            // record; later records only add their node.
            for (NodeAreaEntity entity : areaInfos) {
                NodeAreaInfo routeArea = null;
                if (this.areaDict.containsKey(entity.getAreaName())) {
                    routeArea = this.areaDict.get(entity.getAreaName());
                } else {
                    routeArea = new NodeAreaInfo(entity);
                    this.areaDict.put(entity.getAreaName(), routeArea);
                }

                NodeInfo nodeInfo = this.nodeDict.get(entity.getNodeName());
                // A record naming an unknown node still creates its area, but that record adds no
                // node and no nodeAreaDict entry.
                if (nodeInfo != null) {
                    routeArea.getProxy().addNode(nodeInfo);
                    this.nodeAreaDict.put(entity.getNodeName(), routeArea);
                }
            }

            log.info("Route area init finish");
        } catch (Exception ex) {
            log.error("[RouteFloor.initAreaDict] catch an exception : {}", ex.getMessage());
        }
    }

    /**
     * Links are directed: a path from A to B gives A an outgoing link to B and B an incoming link
     * from A.
     */
    private void initRelation() {
        // 变量定义
        NodeInfo startNode, endNode;

        // 遍历所有路径信息
        for (PathInfo path : this.pathDict.values()) {
            String startNodeName = path.getStartNode();
            String endNodeName = path.getEndNode();

            // 定义变量
            startNode = null;
            endNode = null;

            // 一、定义开始节点
            if (!this.nodeDict.containsKey(startNodeName)) {
                log.error("Can not Fount Start Node No : {}", startNodeName);
                // A missing endpoint skips only this path; the others are still linked.
                continue;
            }

            startNode = this.nodeDict.get(startNodeName);

            // 二、定义结束节点
            if (!this.nodeDict.containsKey(endNodeName)) {
                log.error("Can not Fount End Node No : {}", endNodeName);
                continue;
            }

            endNode = this.nodeDict.get(endNodeName);

            // 三、构造节点关系
            startNode.getProxy().addToNode(endNode);
            endNode.getProxy().addFromNode(startNode);
        }
    }

    private void initCongestion() {
        // Entries are overwritten by name, and names from earlier loads that no node has any more
        // are removed.
        for (NodeInfo nodeInfo : this.nodeDict.values()) {
            TrafficCongestion congestion = new TrafficCongestion(nodeInfo.getNodeName());
            this.congestionDict.put(nodeInfo.getNodeName(), congestion);
        }
        this.congestionDict.keySet().retainAll(this.nodeDict.keySet());
    }

    /**
     * Sets one RouteGroup tuning value named by paramName; null, empty and unknown names are
     * ignored. Booleans parse as true only for "true" in any letter case, so any other text, null
     * included, sets false. A number that fails to parse throws, is logged with the group number,
     * and leaves the old value in place.
     */
    public void configParams(ConfigParamsEntity params) {
        try {
            // 一、判空
            if (params == null) {
                return;
            }
            String paramsName = params.getParamName();

            // 二、判空
            if (StrUtil.isEmpty(paramsName)) {
                return;
            }

            // 三、获取参数名称
            String paramsValue = params.getParamValue();
            switch (paramsName) {
                // 启用分段调度参数
                case "segmentSchedule":
                    this.routeGroup.setSegmentSchedule(Boolean.parseBoolean(paramsValue));
                    break;
                // 是否启用避让判定
                case "needAvoidSchedule":
                    this.routeGroup.setNeedAvoidSchedule(Boolean.parseBoolean(paramsValue));
                    break;
                // 分段调度的步长
                case "segmentNodeNum":
                    this.routeGroup.setSegmentNodeNum(Integer.parseInt(paramsValue));
                    break;
                // 路径冲突的占用权重
                case "normalRetainDist":
                    this.routeGroup.setNormalRetainDist(Long.parseLong(paramsValue));
                    break;
                // 重复占有的权重
                case "normalStaticDist":
                    this.routeGroup.setNormalStaticDist(Long.parseLong(paramsValue));
                    break;
                // 停靠点权重
                case "storeNodeDist":
                    this.routeGroup.setStoreNodeDist(Long.parseLong(paramsValue));
                    break;
                // 直线与斜线的权重差值
                case "directDiffDist":
                    this.routeGroup.setDirectDiffDist(Long.parseLong(paramsValue));
                    break;
                // 曼哈顿距离权重
                case "manhattanCost":
                    this.routeGroup.setManhattanCost(Long.parseLong(paramsValue));
                    break;
                // 拥堵权重
                case "congestionCost":
                    this.routeGroup.setCongestionCost(Long.parseLong(paramsValue));
                    break;
                // 是否启用拥堵区域
                case "needCongestionDist":
                    this.routeGroup.setNeedCongestionDist(Boolean.parseBoolean(paramsValue));
                    break;
                // 是否启用曼哈顿距离
                case "needManhattanDist":
                    this.routeGroup.setNeedManhattanDist(Boolean.parseBoolean(paramsValue));
                    break;
                // 是否启用启发式距离
                case "needHeuristicDist":
                    this.routeGroup.setNeedHeuristicDist(Boolean.parseBoolean(paramsValue));
                    break;
                // 最大冲突等待次数
                case "maxTryRetainTimes":
                    this.routeGroup.setMaxTryRetainTimes(Long.parseLong(paramsValue));
                    break;
                case "httpRequestTimeOut":
                    this.routeGroup.setHttpRequestTimeOut(Long.parseLong(paramsValue));
                    break;
                case "scheduleWaitTimeOut":
                    this.routeGroup.setScheduleWaitTimeOut(Long.parseLong(paramsValue));
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            log.error("{} config params error : {}", this.routeGroup.getGroupNo(), ex.getMessage());
        }
    }

    // 刷新拥堵区域表
    public void onRefreshCongestionMap() {
        // Weights are zeroed first, so each refresh rebuilds them from the nodes occupied now
        // instead of adding to old values.
        for (TrafficCongestion congestion : this.congestionDict.values()) {
            congestion.setCongestionWeight(0);
        }

        for (NodeInfo nodeInfo : this.nodeDict.values()) {
            if (nodeInfo.isOccupied()) {
                recordCongestion(nodeInfo);
            }
        }
    }

    // 地图重载
    public boolean onReloadRoute(List<NodeInfoEntity> nodeInfos, List<PathInfoEntity> pathInfos) {
        boolean result = true;

        // Reload rebuilds nodes, paths, links and congestion entries; areas are not rebuilt.
        // initNodeDict and initPathDict log their own errors, and initRelation logs and skips a path
        // with a missing node. False therefore comes only from an exception thrown out of
        // initRelation or initCongestion.
        try {
            // 初始化点位集合
            initNodeDict(nodeInfos);

            // 初始化路径集合
            initPathDict(pathInfos);

            // 初始化关系
            initRelation();

            // 初始化拥堵表
            initCongestion();
        } catch (Exception ex) {
            result = false;
            log.error("[RouteFloor.onReloadRoute] catch an exception : {}", ex.getMessage());
        }

        return result;
    }

    // 计算需要被避让的节点
    public NodeInfo calculateNodeToAvoid(String robotName, NodeInfo currNode, List<String> avoidPoints, List<String> ignoreNodes) {
        // 判定是否启用避让调度
        if (!this.routeGroup.isNeedAvoidSchedule()) {
            // Null means there is no node to avoid. It is returned when avoidance is switched off,
            // the group has no avoid-tagged nodes, or no strategy is set; otherwise the strategy
            // chooses from the same arguments.
            return null;
        }

        // 判空
        if (this.avoidNodeDict.isEmpty()) {
            return null;
        }

        // 获取避让器
        IAvoidStrategy avoidStrategy = this.routeGroup.getAvoidStrategy();
        if (avoidStrategy == null) {
            return null;
        }

        // 返回计算结果
        return avoidStrategy.calculateAvoidNode(robotName, currNode, avoidPoints, ignoreNodes);
    }

    // 计算能够充电的节点
    public NodeInfo calculateNodeToCharge(String requestRobotName) {
        // Picks the first charge node in map iteration order that is free or already held by the
        // requester, not the nearest one; calculateChargeNode makes the distance-based choice.
        // Returns null when there are no charge nodes or all are held by other robots.
        NodeInfo chargeNode = null;
        for (NodeInfo selectNode : this.chargeNodeDict.values()) {
            String arrivedRobotName = selectNode.getArrivedRobotName();
            if (!selectNode.isOccupied() || StrUtil.equals(arrivedRobotName, requestRobotName)) {
                chargeNode = selectNode;
                break;
            }
        }
        return chargeNode;
    }

    // 计算路线
    public List<NodeInfo> calculateRoute(String startNodeName, String endNodeName, boolean hasPacked) {
        // 一、计算路径
        INavigator navigator = this.routeGroup.getNavigator();
        // PathDist.OCCUPIED is used when hasPacked is true and RETAIN otherwise. The navigator is
        // fetched from the group on every call and gets this tag with the two names.
        PathDist tag = PathDist.RETAIN;
        if (hasPacked) {
            tag = PathDist.OCCUPIED;
        }

        // 返回结果
        return navigator.calculateRoute(startNodeName, endNodeName, tag);
    }

    /**
     * [BFS] 广度遍历生成图关系
     * @param startNodeName 开始节点号
     */
    public HashMap<String, NodeInfo> createBFSNodeTree(String startNodeName) {
        // 一、判断开始节点是否存在
        if (!this.nodeDict.containsKey(startNodeName)) {
            // An unknown start gives null rather than an empty map. A null name throws
            // NullPointerException from ConcurrentHashMap.containsKey before this point, whereas
            // createDJSNodeTree returns null for it.
            log.debug("[RouteFloor.CreateBFSNodeTree] : Not Find Start Node : {}", startNodeName);
            return null;
        }

        // 实际构建BFS图表节点
        HashMap<String, NodeInfo> nodeTree = new HashMap<>();
        // Copies every node, not only those reachable from the start, so a search can mark visits
        // on the copies without touching the live graph. Distance -1 marks a copy as not yet
        // reached, and only the start gets 0. The outgoing links added to each copy are nodes from
        // nodeDict, so to reach a neighbour's copy, look it up by name in the returned map.
        for (NodeInfo item : this.nodeDict.values()) {
            NodeInfo node = item.cloneNode();
            node.setConfirmed(false);
            node.setNodeFrom(null);
            node.setKnown(false);
            node.setDist(-1L);

            // 转移图表信息
            for (NodeInfo toPoint : item.getToNodeList().values()) {
                node.getProxy().addToNode(toPoint);
            }

            // 设置开始节点
            if (node.getNodeName().equals(startNodeName)) {
                node.setDist(0L);
            }

            nodeTree.put(node.getNodeName(), node);
        }

        return nodeTree;
    }

    /**
     * 狄杰斯查生成树子结构
     * @param startNodeName 开始节点
     */
    public HashMap<String, NodeInfo> createDJSNodeTree(String startNodeName) {
        // 一、判空
        if (StrUtil.isEmpty(startNodeName)) {
            log.debug("[RouteFloor.CreateDJSNodeTree] : Start Node NULL : {}", startNodeName);
            return null;
        }

        // 二、判断开始节点是否存在
        if (!this.nodeDict.containsKey(startNodeName)) {
            log.debug("[RouteFloor.CreateDJSNodeTree] : Not Find Start Node : {}", startNodeName);
            return null;
        }

        // 实际构建狄杰斯查代码
        HashMap<String, NodeInfo> nodeTree = new HashMap<>();
        // Same copy as createBFSNodeTree, except that unreached copies start at
        // RouteDefine.DIST_INFINITE_DEF so a search can lower them by comparison; the start is 0
        // and the added links again point at the live nodes.
        for (NodeInfo item : this.nodeDict.values()) {
            NodeInfo node = item.cloneNode();
            node.setDist(RouteDefine.DIST_INFINITE_DEF);
            node.setConfirmed(false);
            node.setNodeFrom(null);
            node.setKnown(false);

            // 转移图表信息
            for (NodeInfo toPoint : item.getToNodeList().values()) {
                node.getProxy().addToNode(toPoint);
            }

            // 设置开始节点
            if (node.getNodeName().equals(startNodeName)) {
                node.setDist(0L);
            }

            nodeTree.put(node.getNodeName(), node);
        }

        return nodeTree;
    }

    // 获取节点对象
    public NodeInfo getNode(String nodeName) {
        // Null for an unknown name; a null name throws, because ConcurrentHashMap rejects null
        // keys, as do the other name lookups below.
        if (!this.nodeDict.containsKey(nodeName)) {
            return null;
        }

        return this.nodeDict.get(nodeName);
    }

    public PathInfo getPath(String pathName) {
        return this.pathDict.get(pathName);
    }

    /**
     * 创建路线地图的实时状态
     */
    public GroupStatusDto createGroupStatusObj() {
        // A node can appear in the retained, blocked and locked lists at once, and every node also
        // goes into nodes as a property copy. The occupied-path, area and congestion lists are
        // always sent empty. If the loop throws, the object is returned with none of these fields
        // set, the group name included.
        GroupStatusDto routeObj = new GroupStatusDto();

        try {
            // 定义变量
            StringBuilder retainInfo = new StringBuilder();
            List<GroupStatusDto.NodeInfo> allNodeArray = new ArrayList<>();
            List<GroupStatusDto.NodeDto> retainedArray = new ArrayList<>();
            List<GroupStatusDto.NodeDto> blockedArray = new ArrayList<>();
            List<GroupStatusDto.NodeDto> lockedArray = new ArrayList<>();
            List<GroupStatusDto.PathDto> occupiedArray = new ArrayList<>();
            List<GroupStatusDto.CongestionDto> congestionArray = new ArrayList<>();
            List<GroupStatusDto.AreaDto> routeAreaList = new ArrayList<>();

            // 节点占用
            for (NodeInfo node : this.nodeDict.values()) {
                if (node.isOccupied()) {
                    GroupStatusDto.NodeDto nodeObj = new GroupStatusDto.NodeDto();
                    nodeObj.setNode(node.getNodeName());
                    nodeObj.setRobot(node.getArrivedRobotName());
                    retainedArray.add(nodeObj);
                    retainInfo.append("(").append(node.getArrivedRobotName()).append(",").append(node.getNodeName()).append(")");
                }

                if (node.isBlocked()) {
                    GroupStatusDto.NodeDto nodeObj = new GroupStatusDto.NodeDto();
                    nodeObj.setNode(node.getNodeName());
                    nodeObj.setRobot(node.getArrivedRobotName());
                    blockedArray.add(nodeObj);
                }

                if (node.isLocked()) {
                    GroupStatusDto.NodeDto nodeObj = new GroupStatusDto.NodeDto();
                    nodeObj.setNode(node.getNodeName());
                    nodeObj.setRobot(node.getArrivedRobotName());
                    lockedArray.add(nodeObj);
                }

                // BeanUtil copies the properties with matching names onto the DTO; the name is
                // then set explicitly.
                GroupStatusDto.NodeInfo nodeInfo = BeanUtil.copyProperties(node, GroupStatusDto.NodeInfo.class);
                nodeInfo.setNodeName(node.getNodeName());
                allNodeArray.add(nodeInfo);
            }

            // 设置响应内容
            routeObj.setGroupName(this.routeGroup.getGroupName());
            routeObj.setNodes(allNodeArray);
            routeObj.setBlockedNodes(blockedArray);
            routeObj.setLockedNodes(lockedArray);
            routeObj.setRetainedNodes(retainedArray);
            routeObj.setOccupiedPaths(occupiedArray);
            routeObj.setRouteAreaList(routeAreaList);
            routeObj.setCongestionList(congestionArray);
        } catch (Exception ex) {
            log.error("[onRouteStatus] : Error :{}", ex.getMessage());
        }

        return routeObj;
    }

    public TrafficCongestion getCongestion(String nodeName) {
        return this.congestionDict.get(nodeName);
    }

    public NodeInfo getSegmentNodeNo(List<NodeInfo> routeNodes) {
        // 判断是否启用分段调度
        if (!this.routeGroup.isSegmentSchedule()) {
            return null;
        }

        // 定义变量
        NodeInfo segNode;

        try {
            Map<String, String> paramsObj = new HashMap<>();
            // The step count is passed as a string under the key segmentNodeNum, the only entry in
            // the map.
            paramsObj.put("segmentNodeNum", ("" + this.routeGroup.getSegmentNodeNum()));

            // 获取分段策略
            IRouteSegment segment = this.routeGroup.getRouteSegment();
            segNode = segment.calculateSegmentNode(routeNodes, paramsObj);
        } catch (Exception ex) {
            segNode = null;
        }

        return segNode;
    }

    public NodeAreaInfo getRouteAreaByNode(String nodeName) {
        return this.nodeAreaDict.get(nodeName);
    }

    public NodeAreaInfo getRouteAreaByNo(String areaName) {
        return this.areaDict.get(areaName);
    }

    /**
     * Spreads congestionCost from one occupied node onto every entry, divided by the Manhattan
     * distance with integer division. Example: with cost 100 and an occupied node at (0,0), an
     * entry at (3,4) is 7 away and gains 100/7 = 14. The node's own entry gains the full 100, and
     * entries more than 100 away gain 0. Weights from several occupied nodes add up.
     */
    private void recordCongestion(NodeInfo nodeInfo) {
        NodeInfo node = getNode(nodeInfo.getNodeName());
        for (TrafficCongestion congestion : this.congestionDict.values()) {
            NodeInfo congestionNode = getNode(congestion.getNodeName());

            long manhattanDist = Math.abs(node.getNodeCox() - congestionNode.getNodeCox())
                    + Math.abs(node.getNodeCoy() - congestionNode.getNodeCoy());
            long deltaWight;
            // Zero distance covers the node's own entry and any other node at the same
            // coordinates, and it avoids dividing by zero.
            if (manhattanDist == 0) {
                deltaWight = this.routeGroup.getCongestionCost();
            } else {
                deltaWight = this.routeGroup.getCongestionCost() / manhattanDist;
            }

            long currWeight = congestion.getCongestionWeight();

            congestion.setCongestionWeight(currWeight + deltaWight);
        }
    }

    // 计算最近充电点
    public NodeInfo calculateChargeNode(String currRobotName, NodeInfo currNode, List<String> ignoreNodes) {
        // Reads charge nodes through the group's getter rather than chargeNodeDict. A charge node
        // already held by this robot is returned at once, before any distance is compared.
        // ignoreNodes filters only free nodes, and a null list filters none.
        NodeInfo selectNode = null;

        try {
            // 定义寻找最近充电头变量
            NodeInfo nearestChargeNode = null;

            // 获取所有充电头
            Collection<NodeInfo> chargeNodeArray = this.routeGroup.getChargeNodeDict().values();

            // 过滤所有存在于ignoreNodes集合中的充电点
            List<NodeInfo> chargeNodeList = new LinkedList<>();
            for (NodeInfo tmpNode : chargeNodeArray) {
                String arrivedRobotName = tmpNode.getArrivedRobotName();
                if (tmpNode.isOccupied()) {
                    if (StrUtil.equals(arrivedRobotName, currRobotName)) {
                        return tmpNode;
                    }
                } else {
                    // 如果包含在忽略列表中,则过滤掉
                    if (ignoreNodes != null && ignoreNodes.contains(tmpNode.getNodeName())) {
                        continue;
                    }
                    chargeNodeList.add(tmpNode);
                }
            }

            // 计算最小距离的充电点
            long minDistPow = Long.MAX_VALUE;
            long deltaX, deltaY, deltaZ;
            long absDeltaX, absDeltaY, absDeltaZ;
            long currCox = currNode.getNodeCox();
            long currCoy = currNode.getNodeCoy();
            long currCoz = currNode.getNodeCoz();
            long chargeCox, chargeCoy, chargeCoz;
            long currDistPow;
            // Chooses the nearest node by squared straight-line distance over x, y and z, which
            // orders nodes the same as the true distance without a square root. Example: from
            // (0,0,0), a charger at (3,4,0) gives 25 and one at (1,1,5) gives 27, so the first is
            // chosen. On a tie the node met first is kept, and an empty list leaves null.
            for (NodeInfo tmpNode : chargeNodeList) {
                String arrivedRobotNo = tmpNode.getArrivedRobotName();
                // Occupancy is read again here, so a node that another robot took after the
                // filtering loop is skipped.
                if (tmpNode.isOccupied() && !StrUtil.equals(arrivedRobotNo, currRobotName)) {
                    continue;
                }

                chargeCox = tmpNode.getNodeCox();
                chargeCoy = tmpNode.getNodeCoy();
                chargeCoz = tmpNode.getNodeCoz();

                deltaX = currCox - chargeCox;
                deltaY = currCoy - chargeCoy;
                deltaZ = currCoz - chargeCoz;

                absDeltaX = Math.abs(deltaX);
                absDeltaY = Math.abs(deltaY);
                absDeltaZ = Math.abs(deltaZ);

                // Math.pow works in double, and the sum is cast back to long.
                currDistPow = (long) (Math.pow(absDeltaX, 2) + Math.pow(absDeltaY, 2) + Math.pow(absDeltaZ, 2));
                if (currDistPow < minDistPow) {
                    minDistPow = currDistPow;
                    nearestChargeNode = tmpNode;
                }
            }

            selectNode = nearestChargeNode;
        } catch (Exception ex) {
            // On an exception the method returns null, even if a nearest node had already been
            // found.
            log.error("Calculate charge node catch an exception : {}", ex.getMessage());
        }

        return selectNode;
    }

}
