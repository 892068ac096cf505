/*
 * Carries the node name and floor number for an occupancy check.
 */
package com.brameto.zodiac.wms.service.beans;

import lombok.Data;

@Data
public class CheckNodeDto {
	
	private String nodeName;
	
	/**
	 * 楼层层号
	 */
	private int floorNo; 
}
