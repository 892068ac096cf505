/*
 * Holds one lifter's status as a Lombok @Data bean, with generated getters, setters, equals,
 * hashCode and toString. lifterNo and accessType are primitive ints, so they read 0 when unset,
 * while the other numeric fields are Integer and stay null. Per-floor entries in floors use the
 * API response type DeviceLifterStatusRes.FloorInfo.
 */
package com.brameto.zodiac.device.service.beans;

import com.brameto.zodiac.device.api.beans.res.DeviceLifterStatusRes;
import lombok.Data;

import java.util.List;

/**
 * 电梯状态
 */
@Data
public class RdsLifterStatusDto {

    /**
     * 电梯编号
     */
    private int lifterNo;

    /**
     * 存取类型
     */
    private int accessType;

    /**
     * 当前任务号
     */
    private Integer taskNo;

    /**
     * 当前楼层
     */
    private Integer curFloor;

    /**
     * 就绪状态
     */
    private Integer readyState;

    /**
     * 有无载具
     */
    private Integer haveCar;

    /**
     * 是否有货
     */
    private String haveCargo;

    /**
     * 最后完成的任务号
     */
    private Integer completeTaskNo;

    /**
     * 运行状态
     */
    private Integer runningState;

    /**
     * 锁机状态
     */
    private Integer lockStatus;

    /**
     * 电梯异常列表
     */
    private List<String> errorStatus;

    /**
     * 电梯楼层状态列表
     */
    private List<DeviceLifterStatusRes.FloorInfo> floors;

    /**
     * Each field is boxed or a String, so a floor value that was never set reads as null rather
     * than 0.
     */
    @Data
    public static class FloorInfo {

        /**
         * 楼层编号
         */
        private Integer floor;

        /**
         * 位置
         */
        private Integer location;

        /**
         * 停靠状态
         */
        private Integer run;

        /**
         * 存取点异常状态
         */
        private Integer error;

        /**
         * 货物状态
         */
        private String cargoStatus;
    }
}
