/*
 * Sends a reset-task action order for one robot to the RGV API and turns the reply into an RC
 * result. run casts its parameter to RdsResetTaskDto and fills an ActionOrderReq with the fixed
 * warehouse code, message name and reset action code. It sends the order with the token held in
 * TokenUtil, and maps a 200 reply to RC.ok and any other code to a logged RC.error.
 */
package com.brameto.zodiac.device.cmd;

import com.brameto.zodiac.core.command.Command;
import com.brameto.zodiac.core.command.ICommand;
import com.brameto.zodiac.core.command.RC;
import com.brameto.zodiac.device.api.RgvApi;
import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.ActionOrderReq;
import com.brameto.zodiac.device.service.beans.RdsResetTaskDto;
import com.brameto.zodiac.device.util.TokenUtil;
import com.brameto.zodiac.shuttle.common.robot.core.RdsCoreDefines;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

/**
 * RGV小车指令
 *
 */
@Command
@Slf4j
public class RgvTaskResetCmd implements ICommand {

    public static final String NAME = "taskReset";

    @Resource
    private RgvApi rgvApi;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public RC run(Object params) {
        // A params object of another type throws ClassCastException, and a null one fails with
        // NullPointerException at the first getter.
        RdsResetTaskDto dto = (RdsResetTaskDto) params;
        ActionOrderReq req = new ActionOrderReq();

        req.setWarehouseCode("RDS");
        req.setDeviceNo(dto.getRobotNo());
        req.setMsgTime(dto.getCommitTime());
        req.setMessageName("actionOrder");
        req.setAction(RdsCoreDefines.RDS_ACTION_RESET_RDS_TASK);
        req.setTaskId(dto.getTaskId());
        req.setRemark(1);

        String token = TokenUtil.getToken();
        RgvRes<?> res = rgvApi.actionOrder(token, req);

        // Only code 200 counts as success; otherwise the reply's own code and message are passed
        // through to the caller.
        if (res.getCode() == 200) {
            return RC.ok(200);
        } else {
            log.error("[{}] Result: {} - {}", NAME, res.getCode(), res.getMsg());
            return RC.error(res.getCode(), res.getMsg());
        }

    }
}
