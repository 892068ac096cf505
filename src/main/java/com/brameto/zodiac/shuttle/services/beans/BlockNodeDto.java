package com.brameto.zodiac.shuttle.services.beans;

import lombok.Data;

/**
 * Blocks or locks one node of a group; a null flag leaves that state as it is.
 */
@Data
public class BlockNodeDto {
    private String groupName;
    private String nodeName;
    private Boolean block;
    private Boolean lock;
}
