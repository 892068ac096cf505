/*
 * Carries a warehouse code, a node count and a list of route nodes, each with x, y and z
 * coordinates and an oper value.
 */
package com.brameto.zodiac.shuttle.services.beans;

import java.util.List;

import lombok.Data;

@Data
public class TestRouteInfo {
    private String warehouseCode;
    private int nodeNum;
    private List<RouteNodeInfo> modes;

    @Data
    public static class RouteNodeInfo {
        private int nodeX;
        private int nodeY;
        private int nodeZ;
        private int oper;
    }
}
