/*
 * Lists pallet tray states with numeric values and maps a value back to its name or constant.
 * Unknown values give null from getName and UNDEFINED from getTrayStatus, e.g. getTrayStatus(1) is
 * PALLET_TRAY_RISEN.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum RgvTrayStatus {

    PALLET_TRAY_DOWN("PALLET_TRAY_DOWN", 0),
    PALLET_TRAY_RISEN("PALLET_TRAY_RISEN", 1),
    PALLET_TRAY_ERROR("PALLET_TRAY_ERROR", 2),
    PALLET_TRAY_UNKNOWN("PALLET_TRAY_UNKNOWN", 3),

    UNDEFINED("UNDEFINED", 999); // 未定义状态

    private final String statusName;
    private final int statusValue;

    public static String getName(int index) {
        for (RgvTrayStatus c : RgvTrayStatus.values()) {
            if (c.getStatusValue() == index) {
                return c.statusName;
            }
        }
        return null;
    }

    /**
     * Values are distinct, so keeping the last match gives the same constant as the first.
     */
    public static RgvTrayStatus getTrayStatus(int index) {
        RgvTrayStatus res = UNDEFINED;
        for (RgvTrayStatus c : RgvTrayStatus.values()) {
            if (c.getStatusValue() == index) {
                res = c;
            }
        }
        return res;
    }
}
