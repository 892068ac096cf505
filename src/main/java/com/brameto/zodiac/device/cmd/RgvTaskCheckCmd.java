/*
 * Asks the device API for the result of a task order and reports it as an RC. run builds an
 * OrderResultReq from the RdsCheckTaskDto and hands it to request. request makes at most two
 * orderResult calls, three seconds apart, and turns any exception into a code 500 response. run
 * then returns RC.ok(200) for code 200, or logs and returns RC.error with the final code and
 * message.
 */
package com.brameto.zodiac.device.cmd;

import com.brameto.zodiac.core.command.Command;
import com.brameto.zodiac.core.command.ICommand;
import com.brameto.zodiac.core.command.RC;
import com.brameto.zodiac.device.api.RgvApi;
import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.OrderResultReq;
import com.brameto.zodiac.device.service.beans.RdsCheckTaskDto;
import com.brameto.zodiac.device.util.TokenUtil;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Command
public class RgvTaskCheckCmd implements ICommand {
    private static final Logger log = LoggerFactory.getLogger(RgvTaskCheckCmd.class);

    public static final String NAME = "taskCheck";

    @Resource
    private RgvApi rgvApi;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public RC run(Object params) {
        RdsCheckTaskDto dto = (RdsCheckTaskDto) params;
        OrderResultReq req = new OrderResultReq();
        req.setWarehouseCode("RDS");
        req.setDeviceNo(dto.getRobotNo());
        req.setMsgTime(dto.getCommitTime());
        req.setMessageName("orderResult");
        req.setTaskId(dto.getTaskId());
        String token = TokenUtil.getToken();
        // When both attempts fail, the error is logged twice: once by request with "Retrying" and
        // once here.
        RgvRes<?> res = request(token, req);
        if (res.getCode() == 200) {
            return RC.ok(200);
        }
        log.error("[{}] Result: {} - {}", NAME, res.getCode(), res.getMsg());
        return RC.error(res.getCode(), res.getMsg());
    }

    // Queries the order result, retrying once after a pause if the first attempt fails
    private RgvRes<?> request(String token, OrderResultReq req) {
        try {
            RgvRes<?> res = rgvApi.orderResult(token, req);
            // The second result is returned whatever its code: first 503 then 200 gives 200, and
            // first 503 then 503 gives 503. A first 200 skips the pause and the second call.
            if (res.getCode() != 200) {
                log.error("[{}] Result: {} - {}, Retrying", NAME, res.getCode(), res.getMsg());
                // The pause blocks the calling thread for 3000 ms.
                Thread.sleep(3000);
                res = rgvApi.orderResult(token, req);
            }
            return res;
        } catch (Exception e) {
            // Any exception, including an interrupt during the pause, becomes code 500 with the
            // exception message and no data; an interrupt is kept on the thread.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return new RgvRes<>(500, e.getMessage(), null);
        }
    }

}
