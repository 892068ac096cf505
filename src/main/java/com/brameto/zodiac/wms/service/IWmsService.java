/*
 * Declares the calls an IRgv makes to the warehouse system: a route check, a node occupancy check
 * that answers with a boolean, and a task status report.
 */
package com.brameto.zodiac.wms.service;

import com.brameto.zodiac.shuttle.common.robot.impl.rgv.IRgv;
import com.brameto.zodiac.wms.service.beans.CheckNodeDto;
import com.brameto.zodiac.wms.service.beans.CheckRouteDto;
import com.brameto.zodiac.wms.service.beans.TaskStatusDto;

public interface IWmsService {

	/**
	 * WMS SERVICE：天车查询路径
	 */
	void commitCheckRoute(IRgv rgv, CheckRouteDto dto);
	
	/**
	 * WMS SERVICE：天车查询下一节点是否有料
	 */
	boolean commitCheckNode(IRgv rgv, CheckNodeDto dto);
	
	/**
	 * WMS SERVICE：上报任务状态
	 */
	void commitTaskStatus(IRgv rgv, TaskStatusDto dto);
}
