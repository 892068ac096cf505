/*
 * Lombok-generated status snapshot of one lifter: device number, info, current floor, accessing
 * robot and device status.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.lifter.beans;

import com.brameto.zodiac.shuttle.common.robot.impl.lifter.LifterInfo;
import lombok.Data;

@Data
public class LifterStatusDto {

    private String deviceNo;

    private LifterInfo lifterInfo;

    private int currFloor;

    private String accessRobot;

    private String deviceStatus;
}
