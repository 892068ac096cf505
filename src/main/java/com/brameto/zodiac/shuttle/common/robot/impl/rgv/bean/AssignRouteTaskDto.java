/*
 * Lombok bean pairing a task number and robot name with a floor and node name.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean;

import lombok.Data;

@Data
public class AssignRouteTaskDto {
    private String taskNo;
    private String robotName;
    private int actionFloor;
    private String actionNodeName;
}
