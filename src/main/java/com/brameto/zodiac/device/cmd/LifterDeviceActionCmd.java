/*
 * Turns an RdsLifterActionDto into a lifterTask request for the device API and reports the outcome
 * as an RC. run builds the LifterTaskReq from the dto, gets a token from TokenUtil and calls
 * rgvApi.lifterTask. Response code 200 becomes RC.ok(200); every other code is logged and returned
 * as RC.error with the response code and message.
 */
package com.brameto.zodiac.device.cmd;

import com.brameto.zodiac.core.command.Command;
import com.brameto.zodiac.core.command.ICommand;
import com.brameto.zodiac.core.command.RC;
import com.brameto.zodiac.device.api.RgvApi;
import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.LifterTaskReq;
import com.brameto.zodiac.device.service.beans.RdsLifterActionDto;
import com.brameto.zodiac.device.util.TokenUtil;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Command
public class LifterDeviceActionCmd implements ICommand {

    private static final Logger log = LoggerFactory.getLogger(LifterDeviceActionCmd.class);

    public static final String NAME = "devStateRequest";

    @Resource
    private RgvApi rgvApi;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public RC run(Object params) {
        // params must be an RdsLifterActionDto, otherwise the cast throws ClassCastException.
        RdsLifterActionDto dto = (RdsLifterActionDto) params;
        LifterTaskReq req = new LifterTaskReq();
        req.setWarehouseCode("RDS");
        // Model starts at 1 and is replaced only when the dto's modelType is non-zero: modelType 0
        // sends 1, and modelType 2 sends 2.
        req.setModel(1);
        req.setDeviceNo(dto.getLifterNo());
        // The message time is the dto's commit time, not the time of sending.
        req.setMsgTime(dto.getCommitTime());
        req.setMessageName("lifterTask");
        req.setStartLayer(dto.getCurrFloor());
        req.setEndLayer(dto.getDestFloor());
        req.setStartLocation(dto.getStartLocation());
        req.setEndLocation(dto.getEndLocation());
        req.setTaskId(dto.getTaskId());
        if (dto.getModelType() != 0) {
            req.setModel(dto.getModelType());
        }
        String token = TokenUtil.getToken();
        RgvRes<?> res = rgvApi.lifterTask(token, req);
        if (res.getCode() == 200) {
            return RC.ok(200);
        }
        log.error("[{}] Result: {} - {}", NAME, res.getCode(), res.getMsg());
        return RC.error(res.getCode(), res.getMsg());
    }

}
