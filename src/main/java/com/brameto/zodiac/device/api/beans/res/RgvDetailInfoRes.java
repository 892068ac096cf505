package com.brameto.zodiac.device.api.beans.res;

import lombok.Data;

/**
 * RGV 详细信息
 *
 */
@Data
public class RgvDetailInfoRes {

    /**
     * 电池电量
     */
    private Integer batteryStatus;
    /**
     * 里程
     */
    private String mileage;
    /**
     * 当前速度
     */
    private String currentSpeed;

}
