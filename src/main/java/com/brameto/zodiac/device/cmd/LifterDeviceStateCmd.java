/*
 * Queries one lifter's status from the device API and writes it back onto the caller's
 * RdsLifterStatusDto. run sends a deviceLifterStatus request stamped with the current time. A code
 * other than 200 is returned as RC.error with the API's code and message. Otherwise the first
 * status entry is copied onto the dto, and that same dto is returned in RC.ok(200, dto).
 */
package com.brameto.zodiac.device.cmd;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;

import com.brameto.zodiac.core.command.Command;
import com.brameto.zodiac.core.command.ICommand;
import com.brameto.zodiac.core.command.RC;
import com.brameto.zodiac.device.api.RgvApi;
import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.DeviceLifterStatusReq;
import com.brameto.zodiac.device.api.beans.res.DeviceLifterStatusRes;
import com.brameto.zodiac.device.service.beans.RdsLifterStatusDto;
import com.brameto.zodiac.device.util.TokenUtil;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Command
public class LifterDeviceStateCmd implements ICommand {

    private static final Logger log = LoggerFactory.getLogger(LifterDeviceStateCmd.class);

    public static final String NAME = "devStateQuery";

    @Resource
    private RgvApi rgvApi;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public RC run(Object params) {
        RdsLifterStatusDto dto = (RdsLifterStatusDto) params;
        DeviceLifterStatusReq req = new DeviceLifterStatusReq();
        req.setMessageName("deviceLifterStatus");
        // DateUtil.formatDateTime renders the current time in the yyyy-MM-dd HH:mm:ss pattern.
        req.setMsgTime(DateUtil.formatDateTime(new Date()));
        req.setDeviceNo(dto.getLifterNo());
        req.setWarehouseCode("RDS");
        String token = TokenUtil.getToken();
        RgvRes<DeviceLifterStatusRes> res = rgvApi.deviceLifterStatus(token, req);
        if (res.getCode() != 200) {
            return RC.error(res.getCode(), res.getMsg());
        }
        List<DeviceLifterStatusRes> data = res.getData();
        // A null or empty data list counts as failure even under code 200; it gives 500 "No Status
        // Feedback" and leaves the dto unchanged.
        if (CollectionUtil.isEmpty(data)) {
            return RC.error(500, "No Status Feedback");
        }
        DeviceLifterStatusRes status = data.get(0);
        // BeanUtil.copyProperties copies the same-named properties of the first entry onto the dto
        // in place; later entries are ignored.
        BeanUtil.copyProperties(status, dto);
        return RC.ok(200, dto);
    }

}
