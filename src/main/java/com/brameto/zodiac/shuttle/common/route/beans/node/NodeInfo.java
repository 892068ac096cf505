/*
 * Holds one route node: fixed attributes copied from its database entity at construction, mutable
 * routing flags such as blocked, locked and the robot that arrived, and maps of incoming and
 * outgoing neighbours keyed by node name. Lombok generates the accessors, equals and hashCode.
 * Changes that must also update path distances go through the attached NodeProxy, while NodeStats
 * keeps the counters.
 */
package com.brameto.zodiac.shuttle.common.route.beans.node;

import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.database.entity.NodeInfoEntity;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

@Data
public class NodeInfo implements Serializable {
    private long dist;
    private boolean known;
    private boolean confirmed;
    private boolean blocked;
    private boolean locked;
    private String nodeFrom; // 来自哪个节点
    private String arrivedRobotName;
    private int operation;
    private Date blockTime;
    @Getter(AccessLevel.NONE)
    private final NodeInfoEntity entity;
    private final String nodeName;
    private final int nodeCox;
    private final int nodeCoy;
    private final int nodeCoz;
    private final int nodeType;
    private final String nodeTag;
    private final int groupNo;
    // The group and the neighbours point back at this node, so equals and hashCode leave them out.
    @EqualsAndHashCode.Exclude
    private final RouteGroup routeGroup;
    @EqualsAndHashCode.Exclude
    private final ConcurrentHashMap<String, NodeInfo> fromNodeList = new ConcurrentHashMap<>();
    @EqualsAndHashCode.Exclude
    private final ConcurrentHashMap<String, NodeInfo> toNodeList = new ConcurrentHashMap<>();
    private final NodeStats nodeStats = new NodeStats();
    /**
     * Must stay after the two neighbour maps: field initializers run in declaration order, and the
     * NodeProxy constructor reads both maps through their getters, so moving this line above them
     * would give it null.
     */
    private final NodeProxy proxy = new NodeProxy(this);
    public NodeInfo(RouteGroup routeGroup, NodeInfoEntity entity){
        this.entity = entity;
        this.routeGroup = routeGroup;
        this.nodeName = entity.getNodeName();
        this.nodeCox = entity.getNodeCox();
        this.nodeCoy = entity.getNodeCoy();
        this.nodeCoz = entity.getNodeCoz();
        this.nodeType = entity.getNodeType();
        this.nodeTag = entity.getNodeTag();
        this.groupNo = entity.getGroupNo();
    }

    /**
     * Read from the entity on every call rather than copied in the constructor, so it always
     * reflects the entity's current value.
     */
    public int getNodeStatus(){
        return this.entity.getNodeStatus();
    }

    public boolean isOccupied(){
        return this.proxy.getOccupied().get();
    }

    /**
     * The copy shares group and entity but starts with default flags, empty neighbour maps, zeroed
     * stats and its own unoccupied proxy.
     */
    public NodeInfo cloneNode(){
        return new NodeInfo(this.routeGroup,this.entity);
    }

    @Override
    public String toString() {
        return this.getNodeName();
    }
}
