/*
 * Computes routing costs for one PathInfo from the distance dictionary it shares with that path.
 * init must run before any getter, because the getters unbox map values and would throw on a
 * missing key; setDist and clearDist only change keys that init created. The cost types build on
 * each other: STATIC alone, RETAIN adds the retained cost, and OCCUPIED adds the occupied cost,
 * with the total capped at DIST_INFINITE_DEF.
 */
package com.brameto.zodiac.shuttle.common.route.beans.path;

import com.brameto.zodiac.shuttle.common.route.RouteDefine;
import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeType;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PathProxy {

    private static final Logger log = LoggerFactory.getLogger(PathProxy.class);

    private final PathInfo pathInfo;

    private final HashMap<PathDist, Long> pathDistDict;

    public PathProxy(PathInfo pathInfo) {
        this.pathInfo = pathInfo;
        this.pathDistDict = pathInfo.getPathDistDict();
    }

    /**
     * 初始化路径链接距离字典
     */
    public void init() {
        try {
            long staticDist = pathInfo.getDist();
            // A stored distance of 0 or less becomes 1, so every path costs at least 1.
            if (staticDist <= 1) {
                staticDist = 1;
            }
            pathDistDict.put(PathDist.STATIC, staticDist);
            pathDistDict.put(PathDist.RETAIN, RouteDefine.DIST_EMPTY_DEF);
            pathDistDict.put(PathDist.OCCUPIED, RouteDefine.DIST_EMPTY_DEF);
        } catch (Exception ex) {
            log.error(ex.getMessage());
        }
    }

    /**
     * 设置动态距离
     * @param pathDist 动态距离类型
     * @param distWeight 路径距离
     */
    public void setDist(PathDist pathDist, long distWeight) {
        // Before init runs, the dictionary has no keys, so this call does nothing.
        if (pathDistDict.containsKey(pathDist)) {
            pathDistDict.put(pathDist, distWeight);
        }
    }

    /**
     * 清除动态距离
     * @param pathDist 动态距离类型
     */
    public void clearDist(PathDist pathDist) {
        if (pathDistDict.containsKey(pathDist)) {
            pathDistDict.put(pathDist, RouteDefine.DIST_EMPTY_DEF);
        }
    }

    /**
     * 获取路径动态距离
     * @param name 距离参数名
     * @return 路径距离
     */
    public long getDist(String name) {
        // An unrecognised name makes fromValue return null, and the cost is then 0, not an error.
        PathDist pathDist = PathDist.fromValue(name);
        if (pathDist == null) {
            return 0L;
        }
        return getDist(pathDist);
    }


    public long getDist(PathDist pathDist) {
        long dist = switch (pathDist) {
            case STATIC -> getStaticDist();
            // For example, with STATIC 10, RETAIN 5 and OCCUPIED 20 (and no store weight added),
            // STATIC gives 10, RETAIN gives 15 and OCCUPIED gives 35.
            case RETAIN -> getStaticDist() + getRetainDist();
            case OCCUPIED -> getStaticDist() + getRetainDist() + getOccupiedDist();
        };

        // 限制最大值
        if (dist > RouteDefine.DIST_INFINITE_DEF) {
            dist = RouteDefine.DIST_INFINITE_DEF;
        }
        return dist;
    }

    /**
     * 获取静态距离
     * @return 静态距离
     */
    public long getStaticDist() {
        return pathDistDict.get(PathDist.STATIC);
    }

    /**
     * 获取预占距离
     * @return 预占距离
     */
    public long getRetainDist() {
        return pathDistDict.get(PathDist.RETAIN);
    }

    /**
     * 获取占用距离
     * @return 占用距离
     */
    public long getOccupiedDist() {
        // 获取占用动态距离
        long occupiedWeight = pathDistDict.get(PathDist.OCCUPIED);
        // 占用距离未达到上限时，叠加终点节点的权重
        if (occupiedWeight < RouteDefine.DIST_BLOCKED_DEF) {
            RouteGroup routeGroup = this.pathInfo.getRouteGroup();
            if (routeGroup != null) {
                String endNode = this.pathInfo.getEndNode();
                // The end node is looked up by name in the path's route group, so that group must
                // contain a node under that name.
                NodeInfo toNode = routeGroup.getProxy().getNode(endNode);
                // 终点为非避让点的存储节点时增加权重
                if (toNode.getNodeType() == NodeType.STORE.getValue()) {
                    if (!toNode.getProxy().isAvoidNode()) {
                        // For example, an occupied weight of 0 with a group store-node distance of
                        // 50 returns 50; a weight already at or above DIST_BLOCKED_DEF is returned
                        // unchanged.
                        occupiedWeight += routeGroup.getStoreNodeDist();
                    }
                }
            }
        }
        return occupiedWeight;
    }

}
