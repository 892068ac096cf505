/*
 * Lombok bean grouping a task number, integer task type, robot name and integer remark.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean;

import lombok.Data;

@Data
public class AssignActionTaskDto {
    private String taskNo;
    private int taskType;
    private String robotName;
    private int remark;
}
