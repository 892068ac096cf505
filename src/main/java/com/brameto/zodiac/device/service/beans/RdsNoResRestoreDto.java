package com.brameto.zodiac.device.service.beans;

import lombok.Data;

/**
 * 任务恢复
 */
@Data
public class RdsNoResRestoreDto {

    /**
     * 任务编号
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
