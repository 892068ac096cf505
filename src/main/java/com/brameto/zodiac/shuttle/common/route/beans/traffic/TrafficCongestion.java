/*
 * Holds a congestion weight for one node, whose name is fixed at construction; Lombok generates
 * the accessors, equality and toString.
 */
package com.brameto.zodiac.shuttle.common.route.beans.traffic;

import lombok.Data;
import lombok.ToString;

/**
 * 交通拥堵系数
 */
@Data
@ToString
public class TrafficCongestion {

    /**
     * 节点编号
     */
    private final String nodeName;

    /**
     * 拥堵系数
     */
    private long congestionWeight;

    public TrafficCongestion(String nodeNo) {
        this.nodeName = nodeNo;
    }
}
