/*
 * Carries one lifter action request; Lombok generates getters, setters, equals, hashCode and
 * toString over all ten fields.
 */
package com.brameto.zodiac.device.service.beans;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lifter动作的数据
 *
 */
@ToString
@Data
@EqualsAndHashCode
public class RdsLifterActionDto {

    private String requestUUID;

    private int taskId;

    private int taskType;

    private int lifterNo;

    private String commitTime;

    private int destFloor;

    private int currFloor;

    private int modelType;

    private int startLocation;

    private int endLocation;
}
