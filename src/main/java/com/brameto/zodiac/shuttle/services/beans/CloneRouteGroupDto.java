/*
 * Names a route group and the source and target floor numbers for cloning.
 */
package com.brameto.zodiac.shuttle.services.beans;

import lombok.Data;

@Data
public class CloneRouteGroupDto {

    private String groupName;

    private int sourceFloorNo;

    private int targetFloorNo;
}
