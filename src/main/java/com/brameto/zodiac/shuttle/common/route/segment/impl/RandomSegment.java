/*
 * Chooses a split node on a route: the configured segment count plus a random 0 to 2 gives the
 * position, and null means no split is made.
 */
package com.brameto.zodiac.shuttle.common.route.segment.impl;

import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.segment.IRouteSegment;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class RandomSegment implements IRouteSegment {

    @Override
    public String getName() {
        return "random";
    }

    @Override
    public NodeInfo calculateSegmentNode(List<NodeInfo> routeNodes, Map<String, String> paramsObj) {
        //分段距离
        String value = paramsObj.getOrDefault("segmentNodeNum", "0");
        //分段数
        int segmentNodeNum = Integer.parseInt(value);
        // 未配置分段时不分段
        if (segmentNodeNum <= 0) {
            return null;
        }
        // 路由列表长度
        int routeSize = routeNodes.size();
        // 分段边界值
        int count = routeSize / segmentNodeNum;
        // With 10 nodes and segmentNodeNum 3, count is 3 and the node at index 2, 3 or 4 is
        // returned; with 5 nodes count is 1, so null is returned.
        if (count <= 1) {
            return null;
        }
        // 进行随机范围封装
        Random random = new Random();
        int randomNum = random.nextInt(3);
        // 随机分段
        int segmentNum = segmentNodeNum + randomNum;
        // 进行分段
        return routeNodes.get(segmentNum - 1);
    }
}
