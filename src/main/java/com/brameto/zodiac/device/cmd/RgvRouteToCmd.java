/*
 * Sends a multi-node route to one RGV as a runRoute request. run rejects a dto with no route list,
 * copies each RdsRouteListDto.Node into a new RunRouteReq.Node by matching property names, and
 * records the node count. It then posts the request with rgvApi.runRoute under a token from
 * TokenUtil. Code 200 becomes RC.ok(200); any other code becomes a logged RC.error with the
 * response code and message.
 */
package com.brameto.zodiac.device.cmd;

import cn.hutool.core.bean.BeanUtil;

import com.brameto.zodiac.core.command.Command;
import com.brameto.zodiac.core.command.ICommand;
import com.brameto.zodiac.core.command.RC;
import com.brameto.zodiac.device.api.RgvApi;
import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.RunRouteReq;
import com.brameto.zodiac.device.service.beans.RdsRouteListDto;
import com.brameto.zodiac.device.util.TokenUtil;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Command
public class RgvRouteToCmd implements ICommand {

    private static final Logger log = LoggerFactory.getLogger(RgvRouteToCmd.class);

    public static final String NAME = "routeList";

    @Resource
    private RgvApi rgvApi;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public RC run(Object params) {
        RdsRouteListDto dto = (RdsRouteListDto) params;
        List<RdsRouteListDto.Node> routes = dto.getRoutes();
        // Only a null list is refused, with 500 "translate params error"; an empty list is still
        // sent, with nodeNum 0.
        if (routes == null) {
            return RC.error(500, "translate params error");
        }
        RunRouteReq req = new RunRouteReq();
        req.setWarehouseCode("RDS");
        req.setDeviceNo(dto.getRobotNo());
        req.setMsgTime(dto.getCommitTime());
        req.setMessageName("runRoute");
        req.setTaskId(dto.getTaskId());
        // nodeNum comes from the same list that fills modes, so a 3-node route sends nodeNum 3 and
        // three modes in route order.
        req.setNodeNum(routes.size());

        List<RunRouteReq.Node> modes = routes.stream().map(node -> {
            RunRouteReq.Node mode = new RunRouteReq.Node();
            // Only same-named properties are copied; fields of the new node with no match in the
            // source keep their initial values.
            BeanUtil.copyProperties(node, mode);
            return mode;
        }).collect(Collectors.toList());
        req.setModes(modes);

        String token = TokenUtil.getToken();
        RgvRes<?> res = rgvApi.runRoute(token, req);
        if (res.getCode() == 200) {
            return RC.ok(200);
        }
        log.error("[{}] Result: {} - {}", NAME, res.getCode(), res.getMsg());
        return RC.error(res.getCode(), res.getMsg());
    }

}
