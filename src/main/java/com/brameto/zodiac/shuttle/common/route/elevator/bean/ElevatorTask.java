/*
 * Carries one elevator move for a vehicle and task number from a start floor to a target floor;
 * Lombok generates the accessors and a constructor taking all fields in declaration order.
 */
package com.brameto.zodiac.shuttle.common.route.elevator.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

/**
 * 电梯任务
 */
@Data
@ToString
@AllArgsConstructor
public class ElevatorTask {

    /**
     * 小车ID
     */
    private String rgvId;

    /**
     * 电梯任务号
     */
    private String taskNo;

    /**
     * 起始楼层
     */
    private int startFloor;

    /**
     * 目标楼层
     */
    private int targetFloor;


    /**
     * 是否为上行
     *
     * @return true：上行，false：下行
     */
    public boolean isGoingUp() {
        // A task whose start and target floors are equal counts as not going up.
        return targetFloor > startFloor;
    }
}
