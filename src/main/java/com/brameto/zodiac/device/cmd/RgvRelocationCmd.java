/*
 * Asks the device API to set one robot's location to a given node. run converts the dto's node
 * number to a device coordinate with RdsUtil.getRdsLocationFromNodeNo and sends it in a
 * changeLocation request stamped with the current time. It returns RC.ok(200) for response code
 * 200, or a logged RC.error with the response code and message otherwise.
 */
package com.brameto.zodiac.device.cmd;

import cn.hutool.core.date.DateUtil;

import com.brameto.zodiac.core.command.Command;
import com.brameto.zodiac.core.command.ICommand;
import com.brameto.zodiac.core.command.RC;
import com.brameto.zodiac.device.api.RgvApi;
import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.ChangeLocationReq;
import com.brameto.zodiac.device.service.beans.RdsRelocateRobotDto;
import com.brameto.zodiac.device.util.RdsUtil;
import com.brameto.zodiac.device.util.TokenUtil;

import jakarta.annotation.Resource;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Command
public class RgvRelocationCmd implements ICommand {

    private static final Logger log = LoggerFactory.getLogger(RgvRelocationCmd.class);

    public static final String NAME = "relocateRobot";

    @Resource
    private RgvApi rgvApi;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public RC run(Object params) {
        RdsRelocateRobotDto dto = (RdsRelocateRobotDto) params;

        ChangeLocationReq req = new ChangeLocationReq();
        req.setWarehouseCode("RDS");
        req.setMessageName("changeLocation");
        req.setMsgTime(DateUtil.formatDateTime(new Date()));
        req.setDeviceNo(dto.getRobotNo());
        // The node number is converted by RdsUtil before sending; the dto's node number itself
        // never goes into the request.
        req.setCoord(RdsUtil.getRdsLocationFromNodeNo(dto.getNodeNo()));

        String token = TokenUtil.getToken();
        RgvRes<?> res = rgvApi.changeLocation(token, req);
        if (res.getCode() == 200) {
            return RC.ok(200);
        }
        log.error("[{}] Result: {} - {}", NAME, res.getCode(), res.getMsg());
        return RC.error(res.getCode(), res.getMsg());
    }

}
