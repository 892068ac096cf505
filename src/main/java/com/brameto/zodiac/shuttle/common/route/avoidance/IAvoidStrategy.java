package com.brameto.zodiac.shuttle.common.route.avoidance;

import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;

import java.util.List;

/**
 * An implementation may return null when no avoid point fits; NearestAvoidStrategy does so.
 */
public interface IAvoidStrategy {
    String getName();

    /**
     * 获取避让点列表中要设置的避让点
     *
     * @param currRobotName 当前 Robot 的编号
     * @param currNode 当前位置点
     * @param avoidPoints 可选的避让点列表
     * @param ignoreNodes 要忽略的避让点
     */
    NodeInfo calculateAvoidNode(String currRobotName, NodeInfo currNode, List<String> avoidPoints,
            List<String> ignoreNodes);
}
