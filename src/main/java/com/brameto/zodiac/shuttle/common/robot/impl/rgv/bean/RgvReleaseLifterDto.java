/*
 * Lombok bean built in one call, with constructor arguments ordered lifter name, robot name, then
 * lifter nodes.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class RgvReleaseLifterDto {
    private String lifterName;
    private String robotName;
    private List<String> lifterNodes;
}
