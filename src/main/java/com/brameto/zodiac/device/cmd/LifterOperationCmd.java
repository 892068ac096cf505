/*
 * Sends a lifterOperation request carrying the dto's operation to one lifter and reports the
 * outcome as an RC. run builds the LifterOperationReq stamped with the current time, gets a token
 * from TokenUtil and calls rgvApi.lifterOperation. It returns RC.ok(200) only for response code
 * 200; any other code is logged and returned as RC.error with the response code and message.
 */
package com.brameto.zodiac.device.cmd;

import cn.hutool.core.date.DateUtil;

import com.brameto.zodiac.core.command.Command;
import com.brameto.zodiac.core.command.ICommand;
import com.brameto.zodiac.core.command.RC;
import com.brameto.zodiac.device.api.RgvApi;
import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.LifterOperationReq;
import com.brameto.zodiac.device.service.beans.RdsLifterOperationDto;
import com.brameto.zodiac.device.util.TokenUtil;

import jakarta.annotation.Resource;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Command
public class LifterOperationCmd implements ICommand {

    private static final Logger log = LoggerFactory.getLogger(LifterOperationCmd.class);

    public static final String NAME = "lifterOps";

    @Resource
    private RgvApi rgvApi;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public RC run(Object params) {
        RdsLifterOperationDto dto = (RdsLifterOperationDto) params;
        LifterOperationReq req = new LifterOperationReq();
        req.setWarehouseCode("RDS");
        req.setDeviceNo(dto.getLifterNo());
        req.setMessageName("lifterOperation");
        // The message time is read from the clock when the request is built, rather than taken
        // from a dto commit time as the task commands do.
        req.setMsgTime(DateUtil.formatDateTime(new Date()));
        req.setOperation(dto.getOperation());

        String token = TokenUtil.getToken();
        RgvRes<?> res = rgvApi.lifterOperation(token, req);
        if (res.getCode() == 200) {
            return RC.ok(200);
        }
        log.error("[{}] Result: {} - {}", NAME, res.getCode(), res.getMsg());
        return RC.error(res.getCode(), res.getMsg());
    }

}
