/*
 * Translates a step task type from an RdsActionToDto into an RGV action code and sends it as an
 * actionOrder request. run resolves the dto's actionType through StepTaskType.getTaskType and maps
 * the result to one of the RdsCoreDefines action constants. It then builds the ActionOrderReq and
 * posts it with rgvApi.actionOrder under a token from TokenUtil. Code 200 becomes RC.ok(200); any
 * other code becomes a logged RC.error with the response code and message.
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
import com.brameto.zodiac.shuttle.common.robot.core.RdsCoreDefines;
import com.brameto.zodiac.shuttle.common.robot.task.define.StepTaskType;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Command
public class RgvActionToCmd implements ICommand {

    private static final Logger log = LoggerFactory.getLogger(RgvActionToCmd.class);

    public static final String NAME = "actionTo";

    @Resource
    private RgvApi rgvApi;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public RC run(Object params) {
        RdsActionToDto dto = (RdsActionToDto) params;
        StepTaskType taskType = StepTaskType.getTaskType(dto.getActionType());
        // Map the step task type to the RGV action code
        int actionCmd = switch (taskType) {
            case TASK_DEFINE_LOAD -> RdsCoreDefines.RDS_ACTION_PALLET_LIFT_UP;
            case TASK_DEFINE_UNLOAD -> RdsCoreDefines.RDS_ACTION_PALLET_TAKE_DOWN;
            case TASK_DEFINE_CHARGE -> RdsCoreDefines.RDS_ACTION_START_CHARGE;
            case TASK_DEFINE_DISCHARGE -> RdsCoreDefines.RDS_ACTION_STOP_CHARGE;
            case TASK_DEFINE_START_DRIVE_RGV -> RdsCoreDefines.RDS_ACTION_START_DRIVE_RGV;
            case TASK_DEFINE_STOP_DRIVE_RGV -> RdsCoreDefines.RDS_ACTION_STOP_DRIVE_RGV;
            // Any task type outside the six listed cases sends action code 0.
            default -> 0;
        };
        ActionOrderReq req = new ActionOrderReq();
        req.setWarehouseCode("RDS");
        req.setDeviceNo(dto.getRobotNo());
        req.setMsgTime(dto.getCommitTime());
        req.setMessageName("actionOrder");
        // The mapped actionCmd is sent, not the dto's actionType; the operate command, by
        // contrast, sends actionType unchanged.
        req.setAction(actionCmd);
        req.setTaskId(dto.getTaskId());
        // Keeps a remark already present on the new request; when it is null, the remark is set to
        // 1.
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
