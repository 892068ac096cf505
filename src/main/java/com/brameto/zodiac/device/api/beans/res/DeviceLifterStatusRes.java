package com.brameto.zodiac.device.api.beans.res;

import java.util.List;

import lombok.Data;

/**
 * 升降机 状态
 *
 */
@Data
public class DeviceLifterStatusRes {

    /**
     * 任务编号
     */
    private Integer taskNo;
    /**
     * 当前楼
     */
    private Integer curFloor;
    /**
     * 是否空闲
     */
    private Integer readyState;
    /**
     * 是否有车
     */
    private Integer haveCar;
    /**
     * 是否有货
     */
    private String haveCargo;
    /**
     * 完成任务编号
     */
    private Integer completeTaskNo;
    /**
     * 运行标志
     */
    private Integer runningState;
    /**
     * 锁定状态
     */
    private Integer lockStatus;
    /**
     * 错误状态
     */
    private List<String> errorStatus;
    /**
     * 各楼信息
     */
    private List<FloorInfo> floors;



    /**
     * 楼信息
     */
    @Data
    public static class FloorInfo {

        /**
         * 楼层
         */
        private Integer floor;
        /**
         * 是否在此楼
         */
        private Integer location;
        /**
         * 是否运行中
         */
        private Integer run;
        /**
         * 是否有故障
         */
        private Integer error;
        /**
         * 货物状态
         */
        private String cargoStatus;

    }

}
