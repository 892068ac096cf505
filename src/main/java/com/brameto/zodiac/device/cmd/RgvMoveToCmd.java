/*
 * Sends a runOrder request that targets one node, given by x, y and z coordinates from an
 * RdsMotionToDto. run copies the robot number, commit time, task id and the three coordinates into
 * a RunOrderReq, then posts it with rgvApi.runOrder under a token from TokenUtil. Code 200 maps to
 * RC.ok(200); any other code maps to a logged RC.error with the response code and message.
 */
package com.brameto.zodiac.device.cmd;

import com.brameto.zodiac.core.command.Command;
import com.brameto.zodiac.core.command.ICommand;
import com.brameto.zodiac.core.command.RC;
import com.brameto.zodiac.device.api.RgvApi;
import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.RunOrderReq;
import com.brameto.zodiac.device.service.beans.RdsMotionToDto;
import com.brameto.zodiac.device.util.TokenUtil;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Command
public class RgvMoveToCmd implements ICommand {

    private static final Logger log = LoggerFactory.getLogger(RgvMoveToCmd.class);

    public static final String NAME = "motionTo";

    @Resource
    private RgvApi rgvApi;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public RC run(Object params) {
        // params must be an RdsMotionToDto, or the cast throws ClassCastException.
        RdsMotionToDto dto = (RdsMotionToDto) params;
        RunOrderReq req = new RunOrderReq();
        req.setWarehouseCode("RDS");
        req.setDeviceNo(dto.getRobotNo());
        req.setMsgTime(dto.getCommitTime());
        req.setMessageName("runOrder");
        req.setTaskId(dto.getTaskId());
        req.setNodeX(dto.getNodeX());
        req.setNodeY(dto.getNodeY());
        req.setNodeZ(dto.getNodeZ());

        String token = TokenUtil.getToken();
        RgvRes<?> res = rgvApi.runOrder(token, req);
        if (res.getCode() == 200) {
            return RC.ok(200);
        }
        log.error("[{}] Result: {} - {}", NAME, res.getCode(), res.getMsg());
        return RC.error(res.getCode(), res.getMsg());
    }

}
