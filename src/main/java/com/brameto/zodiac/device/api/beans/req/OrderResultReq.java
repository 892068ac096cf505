/*
 * Request tying a task id to a device and warehouse, with message name and time.
 */
package com.brameto.zodiac.device.api.beans.req;

import lombok.Data;

@Data
public class OrderResultReq {
    private String messageName;
    private String msgTime;
    private Integer deviceNo;
    private String warehouseCode;
    private Integer taskId;
}
