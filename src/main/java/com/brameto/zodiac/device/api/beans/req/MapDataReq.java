/*
 * Request bean carrying a warehouse map: message name, time and warehouse code, plus nodes that
 * each hold ground codes, a type, integer coordinates and offsets.
 */
package com.brameto.zodiac.device.api.beans.req;

import java.util.List;

import lombok.Data;

@Data
public class MapDataReq {
    private String messageName;
    private String msgTime;
    private String warehouseCode;
    /**
     * Uninitialised, so null until set.
     */
    private List<Node> nodes;

    @Data
    public static class Node {
        private String groundCodeX;
        private String groundCodeY;
        private String nodeType;
        private Integer nodeX;
        private Integer nodeY;
        private Integer nodeZ;
        private Integer offsetX;
        private Integer offsetY;
    }
}
