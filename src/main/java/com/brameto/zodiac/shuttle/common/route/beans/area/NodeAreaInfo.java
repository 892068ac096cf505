/*
 * Holds one route area loaded from a database entity, with its nodes keyed by name and the robot
 * inside; occupancy lives in a proxy that shares this object's node map and arrived-robot field.
 */
package com.brameto.zodiac.shuttle.common.route.beans.area;

import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.database.entity.NodeAreaEntity;
import lombok.Data;

import java.util.HashMap;

@Data
public class NodeAreaInfo {

    private String arrivedRobotName;

    private final String areaName;

    private final int groupNo;

    private final int areaDensity;

    /**
     * key为node名称，value为node对象
     */
    private final HashMap<String,NodeInfo> areaNodes = new HashMap<>();

    /**
     * Must stay declared after areaNodes: initializers run in order, and the proxy reads
     * getAreaNodes() in its constructor.
     */
    private final NodeAreaProxy proxy = new NodeAreaProxy(this);

    public NodeAreaInfo(NodeAreaEntity entity) {
        this.areaName = entity.getAreaName();
        this.groupNo = entity.getGroupNo();
        this.areaDensity = entity.getAreaDensity().intValue();
    }

    public boolean isOccupied(){
        return proxy.getOccupied().get();
    }
}
