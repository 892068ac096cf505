/*
 * Carries a robot name, area name and floor number, with Lombok-generated accessors.
 */
package com.brameto.zodiac.shuttle.common.route.beans.group.bean;

import lombok.Data;

/**
 * 群组区域信息
 */
@Data
public class GroupAreaDto {
    private String robotName;
    private String areaName;
    private int floorNo;
}
