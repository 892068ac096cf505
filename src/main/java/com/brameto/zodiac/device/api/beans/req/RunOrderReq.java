/*
 * Request bean asking one device to run a task to a single node given by integer x, y and z
 * coordinates.
 */
package com.brameto.zodiac.device.api.beans.req;

import lombok.Data;

@Data
public class RunOrderReq {
    private String messageName;
    private String msgTime;
    private Integer deviceNo;
    private String warehouseCode;
    private Integer taskId;
    private Integer nodeX;
    private Integer nodeY;
    private Integer nodeZ;

}
