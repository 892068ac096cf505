/*
 * Lombok bean for a node and robot, whose two flags start false and tryTimes zero until set.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean;

import lombok.Data;

@Data
public class RgvRetainNodeDto {
    private String nodeNo;
    private String robotNo;
    private boolean retainRes;
    private boolean blocked;
    private long tryTimes;
}
