/*
 * Request body for RgvApi.lifterTask: task id, device and warehouse plus start and end layer and
 * location; Lombok @Data generates accessors.
 */
package com.brameto.zodiac.device.api.beans.req;

import lombok.Data;

@Data
public class LifterTaskReq {
    
    private String messageName;
    
    private String msgTime;
    
    private Integer taskId;
    
    private Integer deviceNo;
    
    private String warehouseCode;
    
    private Integer startLayer;
    
    private Integer endLayer;
    
    private Integer startLocation;
    
    private Integer endLocation;
    
    private Integer model;
    
}
