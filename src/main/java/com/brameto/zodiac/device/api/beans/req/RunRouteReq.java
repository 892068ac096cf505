/*
 * Request bean asking a device to run a task along a route of nodes, each with x, y, z and an oper
 * value.
 */
package com.brameto.zodiac.device.api.beans.req;

import java.util.List;

import lombok.Data;

@Data
public class RunRouteReq {

    private String messageName;
    private String msgTime;
    private Integer deviceNo;
    private String warehouseCode;
    private Integer taskId;
    /**
     * Set on its own; nothing here keeps it equal to the size of modes.
     */
    private Integer nodeNum;
    private List<Node> modes;

    @Data
    public static class Node {
        private Integer nodeX;
        private Integer nodeY;
        private Integer nodeZ;
        private Integer oper;
    }
}
