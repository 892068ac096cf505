/*
 * Defines the lifter's status codes, each pairing a name with a numeric index, and maps an index
 * back to a name or a constant.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.lifter;

import lombok.Getter;

@Getter
public enum LifterStatus {
    DEVICE_STAND_BY("DEVICE_STAND_BY", 10),
    DEVICE_TRY_ACCESS("DEVICE_TRY_ACCESS", 20),
    DEVICE_ACCESSING("DEVICE_ACCESSING", 21),
    DEVICE_DRIVING("DEVICE_DRIVING", 30),
    UNDEFINED("UNDEFINED", 999);

    private final String statusName;
    private final int statusIndex;

    /**
     * Returns null for an index that no constant has: getName(21) gives "DEVICE_ACCESSING", while
     * getName(0) gives null.
     */
    public static String getName(int index) {
        for (LifterStatus c : LifterStatus.values()) {
            if (c.getStatusIndex() == index) {
                return c.statusName;
            }
        }
        return null;
    }

    /**
     * Falls back to UNDEFINED, so getBaseStatus(0) and getBaseStatus(999) both return UNDEFINED.
     */
    public static LifterStatus getBaseStatus(int index) {
        LifterStatus res = UNDEFINED;
        for (LifterStatus c : LifterStatus.values()) {
            if (c.getStatusIndex() == index) {
                res = c;
            }
        }
        return res;
    }


    LifterStatus(final String statusName, final int statusIndex) {
        this.statusName = statusName;
        this.statusIndex = statusIndex;
    }
}
