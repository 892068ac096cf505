/*
 * Names a node in a group and the robot that releases it.
 */
package com.brameto.zodiac.shuttle.services.beans;

import lombok.Data;

@Data
public class ReleaseNodeDto {
    private String groupName;
    private String nodeName;
    private String robotName;
}
