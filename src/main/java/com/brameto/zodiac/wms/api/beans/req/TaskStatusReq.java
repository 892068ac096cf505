package com.brameto.zodiac.wms.api.beans.req;

import lombok.Data;

/**
 * <p>
 * 任务状态通知请求对象
 */
@Data
public class TaskStatusReq {

    /**
     * 任务编号
     */
    private String taskNo;
    /**
     * 任务状态
     */
    private String taskStatus;
}
