/*
 * Lombok bean holding a robot name, task number, integer task type and node name.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean;

import lombok.Data;

@Data
public class AssignTaskDto {
    private String robotName;
    private String taskNo;
    private int taskType;
    private String actionNodeName;
}
