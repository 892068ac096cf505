/*
 * Request body for RgvApi.deviceLifterStatus, with the same fields as DeviceRgvStatusReq; Lombok
 * generates accessors.
 */
package com.brameto.zodiac.device.api.beans.req;

import lombok.Data;

@Data
public class DeviceLifterStatusReq {
    
    private String messageName;
    
    private String msgTime;
    
    private Integer deviceNo;
    
    private String warehouseCode;
    
}
