/*
 * Lombok @Data bean naming a lifterNo, an int operation code and a robotName.
 */
package com.brameto.zodiac.device.service.beans;

import lombok.Data;

@Data
public class RdsLifterOperationDto {

    private String requestUUID;

    private int lifterNo;

    private int operation;

    private String robotName;
}
