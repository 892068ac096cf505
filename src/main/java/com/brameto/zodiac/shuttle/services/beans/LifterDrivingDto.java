/*
 * Holds a lifter name with its current and destination floor numbers.
 */
package com.brameto.zodiac.shuttle.services.beans;

import lombok.Data;

@Data
public class LifterDrivingDto {

    private String lifterName;

    private int currFloor;

    private int destFloor;
}
