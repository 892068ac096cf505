package com.brameto.zodiac.device.service.beans;

import lombok.Data;

/**
 * 移动到指定站点
 */
@Data
public class RdsMotionToDto {
    /**
     * 唯一标识码
     */
    private String requestUUID;

    /**
     * 任务ID
     */
    private int taskId;

    /**
     * X 坐标
     */
    private int nodeX;

    /**
     * Y 坐标
     */
    private int nodeY;

    /**
     * Z 坐标
     */
    private int nodeZ;

    /**
     * 机器人编号
     */
    private int robotNo;

    /**
     * 站点名称
     */
    private String nodeName;

    /**
     * 提交时间
     */
    private String commitTime;
}
