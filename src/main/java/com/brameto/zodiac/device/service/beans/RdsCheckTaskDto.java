/*
 * Lombok @Data bean identifying a taskId on a robotNo, with request UUID.
 */
package com.brameto.zodiac.device.service.beans;

import lombok.Data;

@Data
public class RdsCheckTaskDto {
    private String requestUUID;

    private int taskId;

    private int robotNo;

    private String commitTime;

}
