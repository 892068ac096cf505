/*
 * Describes one node by name with its known, confirmed, blocked, occupied and locked flags and the
 * arrived robot's name.
 */
package com.brameto.zodiac.shuttle.services.beans;

import lombok.Data;

@Data
public class UnavailableNodeDto {
    private String nodeName;
    private boolean known;
    private boolean confirmed;
    private boolean blocked;
    private boolean occupied;
    private boolean locked;
    private String arrivedRobotName;
}
