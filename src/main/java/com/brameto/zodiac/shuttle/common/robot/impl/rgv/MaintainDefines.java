/*
 * String keys for two maintenance states: charging and switching floors.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv;

public class MaintainDefines {
    // 正在充电
    public static final String CHARGING_STATE = "charging";
    // 正在切层
    public static final String SWITCH_FLOOR_STATE = "switch_floor";
}
