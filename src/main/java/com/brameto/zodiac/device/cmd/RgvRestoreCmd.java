/*
 * Sends a fixed restore-status action to one RGV as an actionOrder request. run fills an
 * ActionOrderReq with RdsCoreDefines.RDS_ACTION_RESTORE_STATUS and the dto's robot number, commit
 * time and task id. It posts the request with rgvApi.actionOrder under a token from TokenUtil and
 * returns RC.ok(200) for code 200, or a logged RC.error with the response code and message
 * otherwise.
 */
package com.brameto.zodiac.device.cmd;

import com.brameto.zodiac.core.command.Command;
import com.brameto.zodiac.core.command.ICommand;
import com.brameto.zodiac.core.command.RC;
import com.brameto.zodiac.device.api.RgvApi;
import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.ActionOrderReq;
import com.brameto.zodiac.device.service.beans.RdsNoResRestoreDto;
import com.brameto.zodiac.device.util.TokenUtil;
import com.brameto.zodiac.shuttle.common.robot.core.RdsCoreDefines;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Command
public class RgvRestoreCmd implements ICommand {

    private static final Logger log = LoggerFactory.getLogger(RgvRestoreCmd.class);

    public static final String NAME = "statusReset";

    @Resource
    private RgvApi rgvApi;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public RC run(Object params) {
        RdsNoResRestoreDto dto = (RdsNoResRestoreDto) params;

        ActionOrderReq req = new ActionOrderReq();
        req.setWarehouseCode("RDS");
        req.setDeviceNo(dto.getRobotNo());
        req.setMsgTime(dto.getCommitTime());
        req.setMessageName("actionOrder");
        req.setAction(RdsCoreDefines.RDS_ACTION_RESTORE_STATUS);
        req.setTaskId(dto.getTaskId());
        // The remark is set to 1 unconditionally, whereas actionTo and operate first keep any
        // remark already present.
        req.setRemark(1);

        String token = TokenUtil.getToken();
        RgvRes<?> res = rgvApi.actionOrder(token, req);
        if (res.getCode() == 200) {
            return RC.ok(200);
        }
        log.error("[{}] Result: {} - {}", NAME, res.getCode(), res.getMsg());
        return RC.error(res.getCode(), res.getMsg());
    }

}
