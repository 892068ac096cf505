/*
 * Request carrying an action code and a remark for a task on one device in a warehouse.
 */
package com.brameto.zodiac.device.api.beans.req;

import lombok.Data;

@Data
public class ActionOrderReq {
    private String messageName;
    private String msgTime;
    private Integer deviceNo;
    private String warehouseCode;
    private Integer taskId;
    private Integer action;
    private Integer remark;
}
