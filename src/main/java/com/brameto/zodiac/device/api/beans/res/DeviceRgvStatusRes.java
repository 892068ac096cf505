/*
 * Carries one RGV's reported state as a flat response object whose getters, setters, equals,
 * hashCode and toString are generated by Lombok's @Data.
 */
package com.brameto.zodiac.device.api.beans.res;

import lombok.Data;

/**
 * RGV 状态
 *
 */
@Data
public class DeviceRgvStatusRes {

    /**
     * 设备号
     */
    private Integer deviceNo;
    /**
     * 设备状态
     */
    private Integer deviceStatus;
    /**
     * 托盘状态
     */
    private Integer palletStatus;
    /**
     * 预占用状态
     */
    private Integer reserveStatus;
    /**
     * 运动方向
     */
    private Integer direction;
    /**
     * 当前位置
     */
    private String deviceLocation;
    /**
     * 电池电量
     */
    private Integer battery;
    /**
     * 地面二维码
     */
    private String groundCode;
    /**
     * 是否有托盘
     */
    private Integer hasPallet;

    /**
     * Held as free text, and like every field here it stays null until a setter fills it.
     */
    private String version;

    /**
     * A text form of the state, held apart from the numeric deviceStatus; nothing in this class
     * keeps the two in step.
     */
    private String statusDescription;

}
