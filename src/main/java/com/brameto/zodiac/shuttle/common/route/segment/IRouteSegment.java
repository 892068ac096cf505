package com.brameto.zodiac.shuttle.common.route.segment;

import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;

import java.util.List;
import java.util.Map;

/**
 * 路由细分接口
 */
public interface IRouteSegment {

    /**
     * 名称
     * @return
     */
    String getName();

    /**
     * 计算拆分节点
     * @param routeNodes 路由列表
     * @param paramsObj 参数
     */
    NodeInfo calculateSegmentNode(List<NodeInfo> routeNodes, Map<String, String> paramsObj);

}
