/*
 * Request naming a group and the run mode to switch it to, such as normal, wait or out.
 */
package com.brameto.zodiac.shuttle.services.beans;

import lombok.Data;

@Data
public class ChangeModeDto {
    private String groupName;
    private String runMode;
}
