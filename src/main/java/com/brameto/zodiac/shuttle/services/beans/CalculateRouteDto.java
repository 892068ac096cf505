/*
 * Carries route calculation requests and results together: each TaskObj names a robot, group,
 * start and destination node, and its routes list holds node numbers paired with distances.
 */
package com.brameto.zodiac.shuttle.services.beans;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 路线计算的任务参数及结果
 */
@Data
public class CalculateRouteDto {

    private List<TaskObj> taskList;

    @Data
    public static class TaskObj {
        private String robotName;
        private String groupName;
        private String startNode;
        private String destNode;
        private boolean hasPacket;
        private List<RouteNodeInfo> routes;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class RouteNodeInfo {
        private String nodeNo;
        private long dist;
    }
}
