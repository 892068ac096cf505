/*
 * Wraps a single robot name in a bean with Lombok accessors.
 */
package com.brameto.zodiac.shuttle.services.beans;

import lombok.Data;

@Data
public class RobotDto {

    private String robotName;
}
