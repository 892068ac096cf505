/*
 * Holds one path between a start node and an end node, copied field by field from a PathInfoEntity
 * when it is built, along with a changeable distance dictionary keyed by PathDist and a PathProxy
 * bound to this object. The proxy takes the dictionary reference when it is built and both reads
 * and writes it, so the dictionary stays empty until the proxy's init fills it. Equality and hash
 * cover the copied fields and the entity, but not the dictionary or the proxy.
 */
package com.brameto.zodiac.shuttle.common.route.beans.path;

import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.database.entity.PathInfoEntity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 路径信息
 */
public class PathInfo implements Serializable {
    /**
     * Kept for equality and hashing only; the other fields are read from it once in the
     * constructor.
     */
    private final PathInfoEntity entity;

    /**
     * ID
     */
    private final String id;

    /**
     * 路径名称
     */
    private final String pathName;
    /**
     * 起始节点
     */
    private final String startNode;
    /**
     * 终点节点
     */
    private final String endNode;

    /**
     * 路径类型
     */
    private final int pathType;
    /**
     * 路径标签
     */
    private final String pathTag;
    /**
     * 地图组编号
     */
    private final int groupNo;
    /**
     * 地图组类
     */
    private final RouteGroup routeGroup;

    /**
     * 路径距离
     */
    private final long dist;

    /**
     * 路径链接距离字典
     */
    private final HashMap<PathDist, Long> pathDistDict = new HashMap<>();

    /**
     * Field initializers run in textual order, so pathDistDict already exists when PathProxy's
     * constructor reads it; moving pathDistDict below this line would give the proxy a null map.
     */
    private final PathProxy proxy = new PathProxy(this);


    /**
     * The entity is dereferenced at once, so it must be non-null; routeGroup may be null, which
     * PathProxy.getOccupiedDist checks for.
     */
    public PathInfo(RouteGroup routeGroup, PathInfoEntity entity) {
        this.entity = entity;
        this.groupNo = entity.getGroupNo();
        this.routeGroup = routeGroup;
        this.id = entity.getId();
        this.pathName = entity.getPathName();
        this.startNode = entity.getStartNodeName();
        this.endNode = entity.getEndNodeName();
        this.pathType = entity.getPathType();
        this.pathTag = entity.getPathTag();
        this.dist = entity.getDist();
    }

    /**
     * 获取路径名称
     *
     * @return pathName 路径名称
     */
    @Override
    public String toString() {
        return this.getPathName();
    }

    public String getId() {
        return this.id;
    }

    public String getPathName() {
        return this.pathName;
    }

    public String getStartNode() {
        return this.startNode;
    }

    public String getEndNode() {
        return this.endNode;
    }

    public int getPathType() {
        return this.pathType;
    }

    public String getPathTag() {
        return this.pathTag;
    }

    public int getGroupNo() {
        return this.groupNo;
    }

    public RouteGroup getRouteGroup() {
        return this.routeGroup;
    }

    public long getDist() {
        return this.dist;
    }

    /**
     * Returns the live map, not a copy, and PathProxy keeps this same reference, so a change made
     * through either one is seen by both.
     */
    public HashMap<PathDist, Long> getPathDistDict() {
        return this.pathDistDict;
    }

    public PathProxy getProxy() {
        return this.proxy;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PathInfo)) return false;
        final PathInfo other = (PathInfo) o;
        // canEqual lets a subclass refuse equality with a plain PathInfo, so that a.equals(b) and
        // b.equals(a) give the same answer.
        if (!other.canEqual(this)) return false;
        if (this.getPathType() != other.getPathType()) return false;
        if (this.getGroupNo() != other.getGroupNo()) return false;
        // Only the static dist copied from the entity is compared here; the dynamic values in the
        // dictionary are not.
        if (this.getDist() != other.getDist()) return false;
        final Object this$entity = this.entity;
        final Object other$entity = other.entity;
        // Two paths with identical copied fields are still unequal when their entities are not
        // equal, so the result also depends on PathInfoEntity.equals.
        if (this$entity == null ? other$entity != null : !this$entity.equals(other$entity)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$pathName = this.getPathName();
        final Object other$pathName = other.getPathName();
        if (this$pathName == null ? other$pathName != null : !this$pathName.equals(other$pathName)) return false;
        final Object this$startNode = this.getStartNode();
        final Object other$startNode = other.getStartNode();
        if (this$startNode == null ? other$startNode != null : !this$startNode.equals(other$startNode)) return false;
        final Object this$endNode = this.getEndNode();
        final Object other$endNode = other.getEndNode();
        if (this$endNode == null ? other$endNode != null : !this$endNode.equals(other$endNode)) return false;
        final Object this$pathTag = this.getPathTag();
        final Object other$pathTag = other.getPathTag();
        if (this$pathTag == null ? other$pathTag != null : !this$pathTag.equals(other$pathTag)) return false;
        final Object this$routeGroup = this.getRouteGroup();
        final Object other$routeGroup = other.getRouteGroup();
        if (this$routeGroup == null ? other$routeGroup != null : !this$routeGroup.equals(other$routeGroup))
            return false;
        // The distance dictionary, which init and setDist change, and the proxy, which is per
        // object, are left out, so equal entity data gives equal paths.
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PathInfo;
    }

    /**
     * Covers the fields of equals except routeGroup, whose own hash walks back into its paths; a
     * field added to equals is added here too.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getPathType();
        result = result * PRIME + this.getGroupNo();
        final long $dist = this.getDist();
        // Folds the long into an int by XORing its high and low halves; for example, dist 5 gives
        // 5, and dist 2^32 gives (1 ^ 2^32) cast to int, which is 1.
        result = result * PRIME + (int) ($dist >>> 32 ^ $dist);
        final Object $entity = this.entity;
        // 43 stands for a null field, so a null entity and a null id still change the hash in
        // different positions.
        result = result * PRIME + ($entity == null ? 43 : $entity.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $pathName = this.getPathName();
        result = result * PRIME + ($pathName == null ? 43 : $pathName.hashCode());
        final Object $startNode = this.getStartNode();
        result = result * PRIME + ($startNode == null ? 43 : $startNode.hashCode());
        final Object $endNode = this.getEndNode();
        result = result * PRIME + ($endNode == null ? 43 : $endNode.hashCode());
        final Object $pathTag = this.getPathTag();
        result = result * PRIME + ($pathTag == null ? 43 : $pathTag.hashCode());
        return result;
    }
}
