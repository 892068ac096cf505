/*
 * Carries one robot's status snapshot as a plain mutable bean. Lombok @Data generates getters,
 * setters, equals, hashCode and toString for every field, and the outer class keeps a no-argument
 * constructor.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
public class RgvStatusDto {

    private int robotNo;
    private String robotName;
    private boolean hasPacket;
    private String currNode;
    private int currFloor;
    private int scheduleCnt;
    private int routeCalcCnt;
    private int rgvDevStatus;
    private long batteryLevel;
    private int waitBlkNodeCnt;

    private String currStatus;
    private int trayStatus;
    private int hasPallet;
    private String idleTime;
    private long stateTime;

    private String taskNo;
    private String taskName;
    // 剩余路径距离
    private long taskDist;
    private int reserveStatus;
    private int direction;

    private List<String> currRoutes;
    // 保留节点
    private List<String> retainNodes;
    // 经过完成的路径点
    private List<String> passedNodes;
    // 失效的path
    private List<String> avoidNodes;

    /**
     * Errors attached to this snapshot, held as ErrorInfo entries.
     */
    private List<ErrorInfo> currErrs;

    @Data
    @AllArgsConstructor
    public static class ErrorInfo{
        private int errCode;
        private String errName;
        private String taskNo;
        private String errMsg;
    }
}
