/*
 * Maps each lifter ticket kind to a display name and an integer code, and looks a code back up to
 * its name or constant by scanning every value.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.lifter;

public enum TicketType {
    TICKET_ENTER("TICK_INTO", 10),
    TICKET_OUT("TICKET_OUT", 20),
    TICKET_STAY("TICKET_STAY", 30),
    UNDEFINED("UNDEFINED", 999);  //未定义

    /**
     * Returns the stored statusName, not the constant name, so 10 gives "TICK_INTO"; a code that
     * matches nothing, such as 40, gives null.
     */
    public static String getName(int index) {
        for (TicketType c : TicketType.values()) {
            if (c.getStatusIndex() == index) {
                return c.statusName;
            }
        }
        return null;
    }

    /**
     * Unlike getName, an unmatched code falls back to UNDEFINED, so this never returns null; 30
     * gives TICKET_STAY.
     */
    public static TicketType getType(int index) {
        TicketType res = TicketType.UNDEFINED;
        for (TicketType c : TicketType.values()) {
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
    private TicketType(String statusName, int statusIndex) {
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
