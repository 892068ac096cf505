/*
 * Sends the dto's actionType unchanged as the action code of an actionOrder request, without the
 * StepTaskType mapping that actionTo applies. run fills an ActionOrderReq from the RdsActionToDto
 * and posts it with rgvApi.actionOrder under a token from TokenUtil. It returns RC.ok(200) for
 * code 200, or a logged RC.error with the response code and message otherwise.
 */
package com.brameto.zodiac.device.cmd;

import com.brameto.zodiac.core.command.Command;
import com.brameto.zodiac.core.command.ICommand;
import com.brameto.zodiac.core.command.RC;
import com.brameto.zodiac.device.api.RgvApi;
import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.ActionOrderReq;
import com.brameto.zodiac.device.service.beans.RdsActionToDto;
import com.brameto.zodiac.device.util.TokenUtil;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Command
public class RgvOperateCmd implements ICommand {

    private static final Logger log = LoggerFactory.getLogger(RgvOperateCmd.class);

    public static final String NAME = "operate";

    @Resource
    private RgvApi rgvApi;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public RC run(Object params) {
        RdsActionToDto dto = (RdsActionToDto) params;
        ActionOrderReq req = new ActionOrderReq();
        req.setWarehouseCode("RDS");
        req.setDeviceNo(dto.getRobotNo());
        req.setMsgTime(dto.getCommitTime());
        req.setMessageName("actionOrder");
        req.setAction(dto.getActionType());
        req.setTaskId(dto.getTaskId());
        // Keeps a remark already on the new request and falls back to 1 when it is null.
        req.setRemark(req.getRemark() != null ? req.getRemark() : 1);

        String token = TokenUtil.getToken();
        RgvRes<?> res = rgvApi.actionOrder(token, req);
        if (res.getCode() == 200) {
            return RC.ok(200);
        }
        log.error("[{}] Result: {} - {}", NAME, res.getCode(), res.getMsg());
        return RC.error(res.getCode(), res.getMsg());
    }

}
