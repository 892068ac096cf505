/*
 * Lists codes 1 to 5 plus 999 for whether and how a shuttle carries a pallet. Each code is paired
 * with a name that equals its constant name. Lookups scan values() in order.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv;

public enum RgvHasPallet {
    PALLET_NORMAL_CARRIED("PALLET_NORMAL_CARRIED", 1),
    PALLET_NONE_CARRIED("PALLET_NONE_CARRIED", 2),
    PALLET_INCLINE_CARRIED("PALLET_INCLINE_CARRIED", 3),
    PALLET_EXCEPTION("PALLET_EXCEPTION", 4),
    PALLET_NOT_OPEN("PALLET_NOT_OPEN", 5),
    UNDEFINED("UNDEFINED", 999);  //未定义

    /**
     * Returns null for a code outside the list, such as 0 or 6.
     */
    public static String getName(int index) {
        for (RgvHasPallet c : RgvHasPallet.values()) {
            if (c.getStatusIndex() == index) {
                return c.statusName;
            }
        }
        return null;
    }

    /**
     * Falls back to UNDEFINED for any unmatched code, so 6 gives UNDEFINED while 2 gives
     * PALLET_NONE_CARRIED; callers never receive null.
     */
    public static RgvHasPallet getHasPallet(int index) {
        RgvHasPallet res = RgvHasPallet.UNDEFINED;
        for (RgvHasPallet c : RgvHasPallet.values()) {
            if (c.getStatusIndex() == index) {
                res = c;
            }
        }
        return res;
    }

    // 成员变量
    private final String statusName;
    private final int statusIndex;

    // 构造方法
    private RgvHasPallet(String statusName, int statusIndex) {
        this.statusName = statusName;
        this.statusIndex = statusIndex;
    }

    // get 方法
    public String getStatusName() {
        return statusName;
    }

    public int getStatusIndex() {
        return statusIndex;
    }
}
