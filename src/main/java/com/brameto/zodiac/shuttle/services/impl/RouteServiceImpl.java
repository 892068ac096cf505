/*
 * Keeps one RouteGroup per available group in memory, keyed by group name, builds each from its
 * node, path and area records, and passes routing, status, congestion and node-state work to each
 * group's proxy. init() must run first, since every other method reads the shared group map and
 * finds nothing before it is filled. Route requests run in parallel on the injected executor, and
 * results are cached in Redis by group, start, destination and load flag. Floor cloning writes new
 * node and path records through the database services and does not change the in-memory groups.
 * Release checks hand occupied nodes and areas to the RGV service and ask the WMS service whether
 * blocked nodes are still blocked.
 */
package com.brameto.zodiac.shuttle.services.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.core.except.CustomException;
import com.brameto.zodiac.core.redis.RedisUtil;
import com.brameto.zodiac.shuttle.common.route.beans.area.NodeAreaInfo;
import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupAreaDto;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupNodeDto;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupStatusDto;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathDist;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathInfo;
import com.brameto.zodiac.shuttle.database.entity.ConfigParamsEntity;
import com.brameto.zodiac.shuttle.database.entity.GroupInfoEntity;
import com.brameto.zodiac.shuttle.database.entity.NodeAreaEntity;
import com.brameto.zodiac.shuttle.database.entity.NodeInfoEntity;
import com.brameto.zodiac.shuttle.database.entity.PathInfoEntity;
import com.brameto.zodiac.shuttle.database.services.IConfigParamsService;
import com.brameto.zodiac.shuttle.database.services.IGroupInfoService;
import com.brameto.zodiac.shuttle.database.services.INodeAreaService;
import com.brameto.zodiac.shuttle.database.services.INodeInfoService;
import com.brameto.zodiac.shuttle.database.services.IPathInfoService;
import com.brameto.zodiac.shuttle.services.IRgvService;
import com.brameto.zodiac.shuttle.services.IRouteService;
import com.brameto.zodiac.shuttle.services.beans.BlockNodeDto;
import com.brameto.zodiac.shuttle.services.beans.CalculateRouteDto;
import com.brameto.zodiac.shuttle.services.beans.CloneRouteGroupDto;
import com.brameto.zodiac.shuttle.services.beans.ReleaseNodeDto;
import com.brameto.zodiac.shuttle.services.beans.UnavailableNodeDto;
import com.brameto.zodiac.wms.service.IWmsService;
import com.brameto.zodiac.wms.service.beans.CheckNodeDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
@Slf4j
public class RouteServiceImpl implements IRouteService {
    private final IGroupInfoService groupInfoService;
    private final INodeInfoService nodeInfoService;
    private final IPathInfoService pathInfoService;
    private final INodeAreaService nodeAreaService;
    private final IConfigParamsService configParamsService;
    /**
     * Runs each route calculation task in onCalculateRoutes, so tasks in one request are computed
     * concurrently.
     */
    private final Executor taskExecutor;
    /**
     * Holds cached route results under keys built in onCalculateRoutes, each kept for 720 minutes.
     */
    private final RedisUtil redisUtil;
    private final IRgvService rgvService;
    private final IWmsService wmsService;
    
    /**
     * 小组字典
     */
    private final ConcurrentHashMap<String, RouteGroup> groupDict = new ConcurrentHashMap<>();
    
    /**
     * 初始化 小车任务监控类
     */
    @Override
    public void init() {
        // The order matters: groups must exist before parameters or robot positions can be
        // attached to them. An exception in any step is logged and the later steps are skipped, so
        // a failed group load also leaves parameters and robot positions unset.
        try {
            createRouteGroups();// 创建小组
    
            loadConfigParams(); // 加载小组参数
    
            initRgvLoc();   // 初始化小车位置
        } catch (Exception ex) {
            log.error("[RouteMonitor.init] Catch an exception:{}", ex.getMessage());
        }
    }
    
    /**
     * 创建小组
     */
    private void createRouteGroups() {
        // A null list leaves the group map empty, so later lookups by group name return null.
        List<GroupInfoEntity> groups = groupInfoService.getAvailabilityGroups();
        if (groups == null) {
            return;
        }
        
        groups.forEach((group) -> {
            int groupNo = group.getGroupNo();
            String groupName = group.getGroupName();
            
            // Each group is fully initialised with its nodes, paths and areas before it is
            // published in the map, so readers never see a half-built group.
            RouteGroup routeGroup = new RouteGroup(groupNo, groupName);
    
    
            List<NodeInfoEntity> nodeInfos = nodeInfoService.selectNodeListByGroupNo(groupNo);
            List<PathInfoEntity> pathInfos = pathInfoService.selectPathListByGroupNo(groupNo);
            List<NodeAreaEntity> areaInfos = nodeAreaService.selectNodeAreaListByGroupNo(groupNo);
    
            routeGroup.getProxy()
                      .init(nodeInfos, pathInfos, areaInfos);
    
            // The map is keyed by name, not number; two records with the same name leave only the
            // last one built.
            groupDict.put(groupName, routeGroup);
        });
    }
    
    /**
     * 加载组别参数
     */
    @Override
    public void loadConfigParams() {
        // 加载策略
        List<ConfigParamsEntity> paramsList = configParamsService.list();
        // Each parameter record is matched by its group name; records for groups not in the map
        // are ignored, and a later record for the same group is applied after an earlier one.
        for (ConfigParamsEntity params : paramsList) {
            String groupNo = params.getGroupName();
            
            RouteGroup routeGroup = groupDict.get(groupNo);
            if (routeGroup != null) {
                routeGroup.getProxy()
                          .configParams(params);
            }
        }
    }
    
    /**
     * 初始化小车位置
     */
    private void initRgvLoc() {
        // Only one group and one node are used: whichever the map iteration yields first. Nothing
        // happens if there are no groups or the first group has no nodes.
        groupDict.values()
                 .stream()
                 .findFirst()
                 .ifPresent(group -> {
                     Map<String, NodeInfo> nodeMap = group.getNodeDict();
                     if (nodeMap != null && !nodeMap.isEmpty()) {
                         nodeMap.values()
                                .stream()
                                .findFirst()
                                .ifPresent(rgvService::initRobotNode);
                     }
                 });
    }
    
    /**
     * 获取小组信息
     */
    @Override
    public RouteGroup getRouteGroup(String groupName) {
        // Returns null for an unknown name; callers below check for this, except the route task,
        // where the failure is caught and logged per task.
        return groupDict.get(groupName);
    }
    
    /**
     * 创建小组状态map
     */
    @Override
    public Map<String, GroupStatusDto> buildRouteStatus() {
        // A fresh map is built on each call, so callers get a snapshot keyed by group name and may
        // change it freely.
        Map<String, GroupStatusDto> routeStatusObj = new HashMap<>();
        
        for (RouteGroup group : groupDict.values()) {
            // 获得当前分组名称
            String groupName = group.getGroupName();
            // 获取当前分组状态
            GroupStatusDto groupStatusDto = group.getProxy()
                                                 .createGroupStatusObj();
            // 将当前分组 数据添加到map中
            routeStatusObj.put(groupName, groupStatusDto);
        }
        
        return routeStatusObj;
    }
    
    /**
     * 自动释放节点检查
     */
    @Override
    public void toAutoReleaseCheck(boolean isAutoRelease) {
        // When auto release is off, the whole check is skipped, including the blocked-node
        // cleanup.
        if (!isAutoRelease) {
            return;
        }
        
        for (RouteGroup group : groupDict.values()) {
            for (NodeInfo node : group.getNodeDict()
                                      .values()) {
                // 检查是否已占用
                if (node.isOccupied()) {
                    GroupNodeDto releaseObj = new GroupNodeDto();
                    releaseObj.setRobotName(node.getArrivedRobotName());
                    releaseObj.setNodeName(node.getNodeName());
                    releaseObj.setFloorNo(node.getNodeCoz());
                    
                    rgvService.onRobotReleaseNode(releaseObj);
                }
                
                // 检测是否已阻塞
                if (node.isBlocked()) {
                    CheckNodeDto requestObj = new CheckNodeDto();
                    requestObj.setNodeName(node.getNodeName());
                    requestObj.setFloorNo(node.getNodeCoz());
                    
                    // The WMS check decides whether the block still holds; a false answer clears
                    // it at once and skips the time-based check below.
                    boolean blocked = wmsService.commitCheckNode(null, requestObj);
                    if (!blocked) {
                        node.getProxy()
                            .block(false);
                        
                        log.info("Auto unblock node [{}] success!", node.getNodeName());
                        continue;
                    }
                    
                    // DateUtil.between counts whole minutes, so a node the WMS still reports as
                    // blocked is cleared only after more than 60 minutes: 61 minutes clears it, 60
                    // does not.
                    long blockedMinutes = DateUtil.between(node.getBlockTime(), new Date(), DateUnit.MINUTE);
                    if (blockedMinutes > 60) {
                        node.getProxy()
                            .block(false);
                        
                        log.info("Auto clean unblock node [{}] success!", node.getNodeName());
                    }
                }
            }
            
            for (NodeAreaInfo area : group.getAreaDict()
                                          .values()) {
                // Areas are released the same way as nodes, for the robot recorded as having
                // arrived in the area.
                if (area.isOccupied()) {
                    GroupAreaDto releaseObj = new GroupAreaDto();
                    releaseObj.setRobotName(area.getArrivedRobotName());
                    releaseObj.setAreaName(area.getAreaName());
                    
                    rgvService.onRobotReleaseArea(releaseObj);
                }
            }
        }
    }
    
    /**
     * 刷新所有组节点地图占用情况
     */
    @Override
    public void createCongestionMap() {
        // Each group rebuilds its own congestion map; groups are refreshed one after another on
        // the calling thread.
        for (RouteGroup group : groupDict.values()) {
            group.getProxy()
                 .onRefreshCongestionMap();
        }
    }
    
    /**
     * 计算路径任务
     */
    @Override
    public CalculateRouteDto onCalculateRoutes(CalculateRouteDto reqBody) {
        try {
            List<CalculateRouteDto.TaskObj> taskList = reqBody.getTaskList();
            // One async task is created per request item. Each writes its result into its own
            // TaskObj, so the request object is filled in place and returned as the response.
            List<CompletableFuture<Void>> futures = taskList.stream()
                                                                 .map(taskObj -> CompletableFuture.runAsync(() -> {
                                                                     try {
                                                                         String groupName = taskObj.getGroupName();
                                                                         String startNode = taskObj.getStartNode();
                                                                         String destNode = taskObj.getDestNode();
    
                                                                         boolean hasPacket = taskObj.isHasPacket();
    
                                                                         // For example, group "G1" from "A" to "B" with a
                                                                         // load gives the key "RouteCache:G1-A-B-true", so
                                                                         // loaded and empty trips are cached apart.
                                                                         String cacheKey = "RouteCache:" + groupName + "-" + startNode + "-" + destNode + "-" + hasPacket;
                                                                         Object value = redisUtil.get(cacheKey);
                                                                         if (value != null) {
                                                                             // A cache hit is used as it is, without checking the
                                                                             // group's current blocked or occupied state.
                                                                             taskObj.setRoutes((List<CalculateRouteDto.RouteNodeInfo>) value);
                                                                         } else {
                                                                             RouteGroup group = this.getRouteGroup(groupName);
                                                                             List<NodeInfo> routes = group.getProxy()
                                                                                                          .calculateRoute(startNode, destNode, hasPacket);
                                                                             // A null route is neither set on the task nor
                                                                             // cached, so the next request for the same pair
                                                                             // computes it again.
                                                                             if (routes != null) {
                                                                                 List<CalculateRouteDto.RouteNodeInfo> routeList = routes.stream()
                                                                                                                                                         .map(node -> new CalculateRouteDto.RouteNodeInfo(node.getNodeName(), node.getDist()))
                                                                                                                                                         .collect(Collectors.toList());
                                                                                 taskObj.setRoutes(routeList);
    
                                                                                 // The cached value is the name-and-distance list,
                                                                                 // the same type that a cache hit casts back to.
                                                                                 redisUtil.set(cacheKey, routeList, 720, TimeUnit.MINUTES);
                                                                             }
                                                                         }
                                                                     } catch (Exception e) {
                                                                         // A failure here affects only this task: its routes
                                                                         // stay unset while the other tasks still complete.
                                                                         log.error("Error calculating route for task: {}", taskObj.getGroupName(), e);
                                                                     }
                                                                 }, taskExecutor))
                                                                 .toList();
    
            // join() blocks until every task has finished; since each task catches its own
            // exceptions, join does not throw for task failures.
            CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]))
                             .join();
    
            return reqBody;
        } catch (Exception ex) {
            log.error("calculate route error: [{}]", ex.getMessage());
            // Null is returned only when the request itself cannot be processed, for example when
            // the task list is null.
            return null;
        }
    }
    
    /**
     * 重新加载路径
     */
    @Override
    public boolean onReloadRoute() {
        try {
            for (RouteGroup group : groupDict.values()) {
                int groupNo = group.getGroupNo();
                
                // Only nodes and paths are reloaded; areas and config parameters stay as they were
                // loaded.
                List<NodeInfoEntity> nodeInfos = nodeInfoService.selectNodeListByGroupNo(groupNo);
                List<PathInfoEntity> pathInfos = pathInfoService.selectPathListByGroupNo(groupNo);
                
                if (!group.getProxy()
                          .onReloadRoute(nodeInfos, pathInfos)) {
                    log.error("Group reload route error");
                    // The first failing group stops the loop, but groups already reloaded keep
                    // their new routes while later groups keep the old ones.
                    throw new CustomException(groupNo + " reload route error");
                }
            }
            
            return true;
        } catch (Exception ex) {
            log.error("reload route error : [{}]", ex.getMessage());
            return false;
        }
    }
    
    /**
     * 释放节点
     */
    @Override
    public boolean onReleaseNode(ReleaseNodeDto reqBody) {
        try {
            String groupName = reqBody.getGroupName();
            RouteGroup group = groupDict.get(groupName);
            if (group == null) {
                log.error("Group not found");
                return false;
            }
            
            try {
                String nodeName = reqBody.getNodeName();
                NodeInfo node = group.getNodeDict()
                                     .get(nodeName);
                if (node == null) {
                    log.error("node [{}] not found", nodeName);
                    return false;
                }
                
                String robotName = reqBody.getRobotName();
                String arrivedRobotName = node.getArrivedRobotName();
                // The release is refused unless the requesting robot is the one recorded as
                // arrived on the node; a node with no arrived robot is also refused.
                if (arrivedRobotName == null || !arrivedRobotName.equals(robotName)) {
                    log.error("node [{}] arrive robot [{}] error", nodeName, arrivedRobotName);
                    return false;
                }
                
                // The node object itself is passed along with its floor, so the RGV service can
                // act on it without another lookup.
                rgvService.onRobotReleaseNode(new GroupNodeDto(robotName, nodeName, node.getNodeCoz(), node));
                
                return true;
            } catch (Exception ex) {
                log.error("reload route error : [{}]", ex.getMessage());
                return false;
            }
        } catch (Exception ex) {
            log.error("release node error : [{}]", ex.getMessage());
            return false;
        }
    }
    
    /**
     * 克隆小组楼层节点关系
     */
    @Override
    public boolean onCloneRouteFloor(CloneRouteGroupDto reqBody) {
        try {
            String groupName = reqBody.getGroupName();
            int sourceFloorNo = reqBody.getSourceFloorNo();
            int targetFloorNo = reqBody.getTargetFloorNo();
            
            RouteGroup group = groupDict.get(groupName);
            if (group == null) {
                log.error("Group not found");
                return false;
            }
            
            for (NodeInfo nodeInfo : group.getNodeDict()
                                          .values()) {
                // Only nodes on the source floor are copied; nodes on other floors, including the
                // target floor, are left alone.
                if (nodeInfo.getNodeCoz() != sourceFloorNo) {
                    continue;
                }
                
                // The new name is built from the node's coordinates and the target floor, e.g.
                // x=3, y=5 copied to floor 2 gives "X3Y5Z2".
                String targetNodeName = "X" + nodeInfo.getNodeCox() + "Y" + nodeInfo.getNodeCoy() + "Z" + targetFloorNo;
                boolean flag = nodeInfoService.checkNodeExist(targetNodeName);
                // An existing node with that name is kept as it is, so running the clone twice
                // does not create duplicates.
                if (flag) {
                    continue;
                }
                
                NodeInfoEntity nodeEntity = NodeInfoEntity.builder()
                                                          .nodeName(targetNodeName)
                                                          .groupNo(nodeInfo.getGroupNo())
                                                          .nodeCox(nodeInfo.getNodeCox())
                                                          .nodeCoy(nodeInfo.getNodeCoy())
                                                          .nodeCoz(targetFloorNo)
                                                          .nodeTag(nodeInfo.getNodeTag())
                                                          .nodeType(nodeInfo.getNodeType())
                                                          .build();
                // Nodes are inserted before paths, so the path records below name nodes that
                // already exist in the database.
                nodeInfoService.insertNodeEntity(nodeEntity);
            }
            
            // Only paths with both ends on the source floor are mapped; both ends are rebuilt on the
            // target floor and joined as "start-end", e.g. "X3Y5Z2-X4Y5Z2", keeping the static
            // distance.
            for (PathInfo pathInfo : group.getPathDict()
                                          .values()) {
                // 格式化起点与终点
                NodeInfo startNode = group.getProxy()
                                          .getNode(pathInfo.getStartNode());
                NodeInfo endNode = group.getProxy()
                                        .getNode(pathInfo.getEndNode());
                if (startNode.getNodeCoz() != sourceFloorNo || endNode.getNodeCoz() != sourceFloorNo) {
                    continue;
                }
                String toStartNodeName = "X" + startNode.getNodeCox() + "Y" + startNode.getNodeCoy() + "Z" + targetFloorNo;
                
                String toEndNodeName = "X" + endNode.getNodeCox() + "Y" + endNode.getNodeCoy() + "Z" + targetFloorNo;
                
                String toPathName = toStartNodeName + "-" + toEndNodeName;
                
                // As with nodes, an existing path name is skipped, so repeated clones add only the
                // missing paths.
                boolean flag = pathInfoService.checkPathExist(toPathName);
                if (flag) {
                    continue;
                }
                
                PathInfoEntity entity = PathInfoEntity.builder()
                                .pathName(toPathName)
                                .startNodeName(toStartNodeName)
                                .endNodeName(toEndNodeName)
                                .pathTag(pathInfo.getPathTag())
                                .pathType(pathInfo.getPathType())
                                .groupNo(pathInfo.getRouteGroup().getGroupNo())
                                .dist(pathInfo.getProxy().getDist(PathDist.STATIC))
                                .build();
                pathInfoService.insertPathEntity(entity);
            }
            
            return true;
        } catch (Exception ex) {
            log.error("clone route floor error : [{}]", ex.getMessage());
            return false;
        }
    }
    
    /**
     * 设置节点阻塞与锁定状态
     */
    @Override
    public boolean onBlockOrLockNode(BlockNodeDto dto) {
        // A null request or blank group name returns false without changing any node.
        if (dto == null || StrUtil.isBlank(dto.getGroupName())) {
            return false;
        }
        
        RouteGroup group = this.getRouteGroup(dto.getGroupName());
        if (group == null) {
            return false;
        }
        
        NodeInfo nodeInfo = group.getProxy()
                                 .getNode(dto.getNodeName());
        if (nodeInfo == null) {
            return false;
        }
        
        // Block and lock are handled separately: a null value leaves that state unchanged, so one
        // call can set either one or both.
        if (dto.getBlock() != null) {
            nodeInfo.getProxy()
                    .block(dto.getBlock());
        }
        
        if (dto.getLock() != null) {
            nodeInfo.getProxy()
                    .lock(dto.getLock());
        }
        
        // The log line shows the requested values, including nulls for any state left unchanged.
        log.debug("Set Node [{}] is block: {}, lock: {}", dto.getNodeName(), dto.getBlock(), dto.getLock());
        
        return true;
    }
    
    /**
     * 获取不可用节点列表
     */
    @Override
    public List<UnavailableNodeDto> onUnavailableNodeList(String groupName, String nodeName) {
        // Null is returned for a blank or unknown group, while a known group with no matching
        // nodes gives an empty list.
        if (StrUtil.isBlank(groupName)) {
            return null;
        }
        
        RouteGroup group = this.getRouteGroup(groupName);
        if (group == null) {
            return null;
        }
        
        List<UnavailableNodeDto> blockNodeList = new ArrayList<>();
        for (NodeInfo nodeInfo : group.getNodeDict()
                                      .values()) {
            // A non-blank name is a substring filter, e.g. "Z2" matches every node whose name
            // contains "Z2"; a blank name keeps every node.
            if ((StrUtil.isNotBlank(nodeName) && !nodeInfo.getNodeName()
                                                          .contains(nodeName))) {
                continue;
            }
            
            // A node is listed if it is blocked, occupied or locked; free nodes are skipped.
            if (!nodeInfo.isBlocked() && !nodeInfo.isOccupied() && !nodeInfo.isLocked()) {
                continue;
            }
            
            UnavailableNodeDto nodeObj = BeanUtil.copyProperties(nodeInfo, UnavailableNodeDto.class);
            // The occupied flag is set from isOccupied() after the bean copy, so the result always
            // matches the node's live occupied state.
            nodeObj.setOccupied(nodeInfo.isOccupied());
            
            blockNodeList.add(nodeObj);
        }
        
        return blockNodeList;
    }
}
