/*
 * Lombok @Data bean with generated accessors; remark alone is boxed, so it may be null.
 */
package com.brameto.zodiac.device.service.beans;

import lombok.Data;

@Data
public class RdsActionToDto {
    private String requestUUID;

    private int taskId;

    private int actionType;

    private String actionName;

    private int robotNo;

    private String commitTime;

    private Integer remark;

}
