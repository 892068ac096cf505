/*
 * Enumerates the vehicle's internal states, each with a name and a numeric index grouped by phase:
 * 10 standby, 20s route preparation and node movement, 30s actions, 40s reset, 50s rescheduling,
 * 60s lifter, 101–102 maintenance and charging, and 400s errors. The static lookups turn a numeric
 * index back into a name or a constant.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 为避免与普通状态name相同造成混淆，补充ROBOT_表现为ROBOT内部状态
 */
@Getter
@AllArgsConstructor
public enum RgvState {
    // 待机状态
    ROBOT_STAND_BY("ROBOT_STAND_BY", 10), // 表现为未工作

    // 路径准备阶段
    ROUTE_INITIALIZED("ROUTE_INITIALIZED", 20),
    ROUTE_CALCULATED("ROUTE_CALCULATED", 21),
    ROUTE_CHECKED("ROUTE_CHECKED", 22),
    ROUTE_CONFIRMED("ROUTE_CONFIRMED", 23),

    // 路径运动阶段
    NODE_MOVING("NODE_MOVING", 24),
    NODE_ARRIVED("NODE_ARRIVED", 25),

    // 动作准备阶段
    ACTION_INITIALIZED("ACTION_INITIALIZED", 30),
    ACTION_CONFIRMED("ACTION_CONFIRMED", 31),

    // 动作执行阶段
    ACTION_EXECUTING("ACTION_EXECUTING", 32),
    ACTION_EXECUTED("ACTION_EXECUTED", 33),

    // 任务重置阶段
    TASK_RESET_START("TASK_RESET_START", 41),
    TASK_RESET_FINISH("TASK_RESET_FINISH", 42),

    // 重新调度阶段
    RESCHEDULE_RESET("RESCHEDULE_RESET", 51),

    // 升降机延时执行阶段
    LIFTER_INITIALIZED("LIFTER_INITIALIZED", 60),
    LIFTER_CONFIRMED("LIFTER_CONFIRMED", 61),

    // 维护状态
    ROBOT_MAINTENANCE("ROBOT_MAINTENANCE", 101),

    // 充电状态
    ROBOT_CHARGE("ROBOT_CHARGE", 102),

    // 以下状态代表错误状态
    ROBOT_ERROR_ROUTE("ROBOT_ERROR_ROUTE", 401), // 找不到路径的错
    ROBOT_ERROR_MOTION("ROBOT_ERROR_MOTION", 402), // 运动错误
    ROBOT_ERROR_ACTION("ROBOT_ERROR_ACTION", 403), // 动作错误
    ROBOT_ERROR_CHARGE("ROBOT_ERROR_CHARGE", 404), // 充电错误
    ROBOT_ERROR_PALLET("ROBOT_ERROR_PALLET", 405), // 托盘错误
    ROBOT_ERROR_INIT("ROBOT_ERROR_INIT", 406), // 初始化错误
    ROBOT_ERROR_RESET("ROBOT_ERROR_RESET", 407), // 重置错误

    UNDEFINED("UNDEFINED", 999); // 未定义状态

    /**
     * The error codes 401–407 lie inside this inclusive range, and no other constant does.
     */
    public static final int ERROR_STATUS_START = 400;
    public static final int ERROR_STATUS_END = 499;

    private final String statusName;
    private final int statusIndex;

    /**
     * Returns null for an unknown index, e.g. getName(0), whereas getBaseStatus falls back to
     * UNDEFINED.
     */
    public static String getName(int index) {
        for (RgvState c : RgvState.values()) {
            if (c.getStatusIndex() == index) {
                return c.statusName;
            }
        }
        return null;
    }

    /**
     * Indexes are distinct, so the last match is the only match; getBaseStatus(25) gives
     * NODE_ARRIVED, and an unknown index such as 0 gives UNDEFINED.
     */
    public static RgvState getBaseStatus(int index) {
        RgvState res = UNDEFINED;
        for (RgvState c : RgvState.values()) {
            if (c.getStatusIndex() == index) {
                res = c;
            }
        }
        return res;
    }
}
