package com.brameto.zodiac.device.service.beans;

import lombok.Data;

/**
 * 机器人重定位
 */
@Data
public class RdsRelocateRobotDto {

    /**
     * 机器人编号
     */
    private int robotNo;

    /**
     * 机器人名称
     */
    private String robotName;

    /**
     * 站点编号
     */
    private String nodeNo;
}
