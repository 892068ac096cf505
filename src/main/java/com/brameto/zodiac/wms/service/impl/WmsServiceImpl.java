/*
 * Turns each dto into a WmsApi request bean and sends it to the warehouse system. Route checks and
 * task status reports are marked @Async. A route check hands its outcome back through
 * rgv.onCheckedRoute, while a node check blocks and returns a boolean. Each task status is cached
 * in Redis whether or not the remote call succeeds.
 */
package com.brameto.zodiac.wms.service.impl;

import com.brameto.zodiac.core.redis.RedisUtil;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.IRgv;
import com.brameto.zodiac.shuttle.services.beans.ResponseDto;
import com.brameto.zodiac.shuttle.services.defines.AutomaticDefine;
import com.brameto.zodiac.wms.api.WmsApi;
import com.brameto.zodiac.wms.api.beans.req.CheckNodeReq;
import com.brameto.zodiac.wms.api.beans.req.CheckRouteReq;
import com.brameto.zodiac.wms.api.beans.req.TaskStatusReq;
import com.brameto.zodiac.wms.api.beans.res.CheckNodeRes;
import com.brameto.zodiac.wms.api.beans.res.CheckRouteRes;
import com.brameto.zodiac.wms.service.IWmsService;
import com.brameto.zodiac.wms.service.beans.CheckNodeDto;
import com.brameto.zodiac.wms.service.beans.CheckRouteDto;
import com.brameto.zodiac.wms.service.beans.TaskStatusDto;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@RequiredArgsConstructor
@Service
public class WmsServiceImpl implements IWmsService {

	private static final Logger log = LoggerFactory.getLogger(WmsServiceImpl.class);

	private final WmsApi wmsApi;
	private final RedisUtil redisUtil;
	
	/**
	 * When called through the Spring proxy, this runs on another thread and the caller returns at
	 * once, so the result arrives only through onCheckedRoute.
	 */
	@Async
	@Override
	public void commitCheckRoute(IRgv rgv, CheckRouteDto dto) {
		//=== 响应结果携带请求的业务编号，供回调方核对 ===//
		ResponseDto<CheckRouteRes> res = new ResponseDto<>(dto.getRequestUUID(), 0);
		try {
			CheckRouteReq req = new CheckRouteReq();
			req.setRequestUUID(dto.getRequestUUID());
			req.setRouteList(dto.getRouteList());
			
			//=== 执行远程调用、并返回结果 ===//
			CheckRouteRes routeRes = wmsApi.checkRoute(req);
			// Only code 200 counts as success; a null reply or any other code becomes 500 with no
			// data.
			if (routeRes != null && routeRes.getCode() == 200) {
				res.setCode(200);
				res.setData(routeRes);
			} else {
				res.setCode(500);
			}
		} catch (Exception ex) {
			// On an exception, the error code comes from setErrorInfo, and the finally block still
			// delivers res to the vehicle.
			res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
			log.error("Catch an exception : " + ex.getMessage());
		} finally {
			//=== 执行回调函数 ===//
			rgv.onCheckedRoute(res);
		}
	}

	@Override
	public boolean commitCheckNode(IRgv rgv, CheckNodeDto dto) {
		//=== 通过返回的结果（布尔值）确认对应的货位上是否有物料
		boolean isOccupied = true;		//默认货位上有物料
		ResponseDto<?> res = new ResponseDto<>();
		try {
			CheckNodeReq req = new CheckNodeReq();
			// The floor number is sent as a decimal string, so floor 3 becomes "3".
			req.setFloorNo("" + dto.getFloorNo());
			req.setNodeNo(dto.getNodeName());
			
			//=== 执行远程调用、并返回结果 ===//
			CheckNodeRes nodeRes = wmsApi.checkNode(req);
			// Any failure, including a null reply or a code other than 200, counts as occupied.
			isOccupied = nodeRes.getCode() != 200 || nodeRes.isHasOccupied();
		} catch (Exception ex) {
			// res is filled but never returned; the caller sees only isOccupied, which stays at
			// its default of true.
			res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
			log.error("Catch an exception : " + ex.getMessage());
		}
		
		return isOccupied;
	}

	@Async
	@Override
	public void commitTaskStatus(IRgv rgv, TaskStatusDto dto) {
		ResponseDto<?> res = new ResponseDto<>();
		try {
			TaskStatusReq req = new TaskStatusReq();
			req.setTaskNo(dto.getTaskId());
			req.setTaskStatus(dto.getStatus());
			
			//=== 执行远程调用 ===//
			wmsApi.taskStatus(req);
		} catch (Exception ex) {
			res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
			// The status is still cached below after a failure, so the cache holds the status that
			// was sent, not one the warehouse system confirmed.
			log.error("Catch an exception : " + ex.getMessage());
		} finally {
			//=== 缓存任务状态一天 ===//
			redisUtil.set("ScheduleTaskStatus:" + dto.getTaskId(), 
					dto.getStatus(), 24L * 60 * 60);
		}
	}
}
