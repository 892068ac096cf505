/*
 * Reads one RGV's status from the device API and copies selected fields onto the caller's
 * RdsRgvDevStateDto. run sends a deviceRgvStatus request stamped with the current time. It then
 * checks, in order, the response code, a non-empty data list and a non-empty device location on
 * the first entry. The first failing check returns an RC.error and leaves the dto untouched. On
 * success the location is converted to a node number with RdsUtil, and the dto is returned in
 * RC.ok(200, dto).
 */
package com.brameto.zodiac.device.cmd;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.core.command.Command;
import com.brameto.zodiac.core.command.ICommand;
import com.brameto.zodiac.core.command.RC;
import com.brameto.zodiac.device.api.RgvApi;
import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.DeviceRgvStatusReq;
import com.brameto.zodiac.device.api.beans.res.DeviceRgvStatusRes;
import com.brameto.zodiac.device.service.beans.RdsRgvDevStateDto;
import com.brameto.zodiac.device.util.RdsUtil;
import com.brameto.zodiac.device.util.TokenUtil;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Command
public class RgvDeviceStateCmd implements ICommand {

    private static final Logger log = LoggerFactory.getLogger(RgvDeviceStateCmd.class);

    public static final String NAME = "rgvDeviceState";

    @Resource
    private RgvApi rgvApi;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public RC run(Object params) {
        RdsRgvDevStateDto dto = (RdsRgvDevStateDto) params;
        DeviceRgvStatusReq req = new DeviceRgvStatusReq();
        req.setWarehouseCode("RDS");
        req.setDeviceNo(dto.getRobotNo());
        req.setMsgTime(DateUtil.formatDateTime(new Date()));
        req.setMessageName("deviceRgvStatus");

        String token = TokenUtil.getToken();
        RgvRes<DeviceRgvStatusRes> res = rgvApi.deviceRgvStatus(token, req);
        if (res.getCode() != 200) {
            return RC.error(res.getCode(), res.getMsg());
        }
        List<DeviceRgvStatusRes> data = res.getData();
        // Null or empty data yields 500 "No Status Feedback" even when the code was 200.
        if (CollectionUtil.isEmpty(data)) {
            return RC.error(500, "No Status Feedback");
        }

        DeviceRgvStatusRes status = data.get(0);
        String deviceLocation = status.getDeviceLocation();
        // StrUtil.isEmpty treats both null and "" as missing, giving 500 "No device location".
        if (StrUtil.isEmpty(deviceLocation)) {
            return RC.error(500, "No device location");
        }

        dto.setCurrNodeNo(RdsUtil.getNodeNoFromRdsLocation(deviceLocation));
        dto.setRdsDevStatus(status.getDeviceStatus());
        dto.setHasPallet(status.getHasPallet());
        dto.setPalletStatus(status.getPalletStatus());
        dto.setReserveStatus(status.getReserveStatus());
        // A null direction is stored as 0; the other status fields are copied as received, nulls
        // included.
        dto.setDirection(status.getDirection() == null ? 0 : status.getDirection());
        dto.setBattery(status.getBattery());

        return RC.ok(200, dto);
    }

}
