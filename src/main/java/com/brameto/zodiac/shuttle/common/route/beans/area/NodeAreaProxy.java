/*
 * Guards an area as a lock owned by one robot name and edits the area's node map, which is the
 * same map instance the area holds, so nodes added here show up in the area. retain and release
 * are synchronized on this proxy, so their check-then-set steps do not interleave, while the
 * occupied flag can still be read without the lock.
 */
package com.brameto.zodiac.shuttle.common.route.beans.area;

import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NodeAreaProxy {

    private final AtomicBoolean occupied = new AtomicBoolean(false);

    /**
     * 主实例对象
     */
    private final NodeAreaInfo info;

    /**
     * key为node名称，value为node对象
     */
    private final HashMap<String, NodeInfo> areaNodes;

    public NodeAreaProxy(NodeAreaInfo info) {
        this.info = info;
        this.areaNodes = info.getAreaNodes();
    }

    public NodeInfo getAreaNode(String nodeNo) {
        return areaNodes.get(nodeNo);
    }

    public boolean containNode(String nodeNo){
        return areaNodes.containsKey(nodeNo);
    }

    public void addNode(NodeInfo nodeInfo) {
        areaNodes.put(nodeInfo.getNodeName(), nodeInfo);
    }

    public List<String> areaNodeList(){
        // Returns a copy of the node names, so changing the list leaves the map untouched.
        return new ArrayList<>(areaNodes.keySet());
    }

    /**
     * 释放锁
     */
    public synchronized Boolean release(String robotName) {
        if( StrUtil.isBlank(robotName) ){
            return false;
        }
        String arrivedRobotName = info.getArrivedRobotName();
        // Only the current holder can release; with holder "R1", release("R2") returns false and
        // the area stays occupied.
        if ( arrivedRobotName != null && StrUtil.equals(arrivedRobotName,robotName) ){
            occupied.set(false);
            info.setArrivedRobotName(null);
            return true;
        }
        return false;
    }

    /**
     * 获取锁，加锁失败返回false
     */
    public synchronized Boolean retain(String robotName){
        String arrivedRobotName = info.getArrivedRobotName();
        // Re-entrant without a count: a robot already holding the area gets true again, and one
        // release frees it.
        if ( arrivedRobotName != null && StrUtil.equals(arrivedRobotName,robotName) ){
            return true;
        }
        if(occupied.get()){
            return false;
        }else {
            occupied.set(true);
            info.setArrivedRobotName(robotName);
            return true;
        }
    }

    public AtomicBoolean getOccupied() {
        return occupied;
    }
}
