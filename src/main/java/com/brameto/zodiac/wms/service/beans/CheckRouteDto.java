/*
 * Carries a request identifier and a route node list for a route check.
 */
package com.brameto.zodiac.wms.service.beans;

import java.util.List;

import lombok.Data;

@Data
public class CheckRouteDto {
	
	private String requestUUID;
	
	private List<String> routeList;

}
