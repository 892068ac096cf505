package com.brameto.zodiac.device.service.beans;

import lombok.Data;

/**
 * 任务复位
 */
@Data
public class RdsResetTaskDto {
    /**
     * 唯一标识码
     */
    private String requestUUID;

    /**
     * 任务ID
     */
    private int taskId;

    /**
     * 机器人编号
     */
    private int robotNo;

    /**
     * 提交时间
     */
    private String commitTime;
}
