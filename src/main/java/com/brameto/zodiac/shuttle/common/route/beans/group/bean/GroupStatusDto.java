package com.brameto.zodiac.shuttle.common.route.beans.group.bean;

import lombok.Data;

import java.util.List;
import java.util.Set;

/**
 * <p>
 * GroupStatus
 * </p>
 */
@Data
public class GroupStatusDto {

    /**
     * group name
     */
    private String groupName;

    /**
     * node info list
     */
    private List<NodeInfo> nodes;

    /**
     * Blocked Node
     */
    private List<NodeDto> blockedNodes;

    /**
     * Locked Node
     */
    private List<NodeDto> lockedNodes;

    /**
     * Held Node
     */
    private List<NodeDto> retainedNodes;

    /**
     * Occupied Path
     */
    private List<PathDto> occupiedPaths;

    /**
     * route area list
     */
    private List<AreaDto> routeAreaList;

    /**
     * congestion list
     */
    private List<CongestionDto> congestionList;

    /**
     * Lombok gives the primitive boolean fields isKnown, isConfirmed, isBlocked and isLocked
     * getters, not get-prefixed ones. No field is initialised, so objects and Strings start as
     * null and numbers as zero.
     */
    @Data
    public static class NodeInfo {

        /**
         * node name
         */
        private String nodeName;

        /**
         * dist
         */
        private long dist;

        /**
         * is known
         */
        private boolean known;

        /**
         * is confirmed
         */
        private boolean confirmed;

        /**
         * is blocked
         */
        private boolean blocked;

        /**
         * is locked
         */
        private boolean locked;

        /**
         * nodeFrom
         */
        private String nodeFrom;

        /**
         * arrivedRobotName
         */
        private String arrivedRobotName;

        /**
         * operation
         */
        private int operation;

        /**
         * nodeCox
         */
        private int nodeCox;

        /**
         * nodeCoy
         */
        private int nodeCoy;

        /**
         * nodeCoz
         */
        private int nodeCoz;

        /**
         * nodeType
         */
        private int nodeType;

        /**
         * nodeTag
         */
        private String nodeTag;

        /**
         * group number
         */
        private int groupNo;
    }

    /**
     * Lombok's equals and hashCode compare node and robot, so entries with the same pair are
     * equal.
     */
    @Data
    public static class NodeDto {

        /**
         * Node
         */
        private String node;

        /**
         * Robot
         */
        private String robot;
    }

    @Data
    public static class PathDto {

        /**
         * Path
         */
        private String path;

        /**
         * current distance
         */
        private long currDist;
    }

    /**
     * Lombok generates getIsOccupied and setIsOccupied here because isOccupied is a String, not a
     * boolean. nodeList is a Set, so a repeated node name is held only once.
     */
    @Data
    public static class AreaDto {

        /**
         * Route area
         */
        private String area;

        /**
         * 占用状态
         */
        private String isOccupied;

        /**
         * robot name
         */
        private String robot;

        /**
         * set of node names
         */
        private Set<String> nodeList;
    }

    /**
     * needCongestion is a String, so Lombok gives it getNeedCongestion rather than an is-prefixed
     * getter.
     */
    @Data
    public static class CongestionDto {
        /**
         * nodeNo
         */
        private String nodeNo;
        /**
         * needCongestion
         */
        private String needCongestion;
        /**
         * congestion
         */
        private long congestion;
    }
}
