/*
 * Task lifecycle states, from init through moving, arrived and executing to finish, cancel or
 * error, each with a status name and a numeric index. Lookups by index return either the name or
 * the constant.
 */
package com.brameto.zodiac.shuttle.common.robot.task.define;

public enum  TaskStatus {
    TASK_STATUS_INIT("TASK_STATUS_INIT", 10),
    /**
     * The name string differs from the constant's own name, so getName(100) returns
     * "TASK_STATUS_RUNNING".
     */
    TASK_STATUS_MOVING("TASK_STATUS_RUNNING", 100),
    TASK_STATUS_ARRIVED("TASK_STATUS_ARRIVED", 110),
    TASK_STATUS_EXECUTING("TASK_STATUS_EXECUTING", 120),
    TASK_STATUS_FINISH("TASK_STATUS_FINISH", 200),
    TASK_STATUS_CANCEL("TASK_STATUS_CANCEL", 300),
    TASK_STATUS_ERROR("TASK_STATUS_ERROR", 500),
    UNDEFINED("UNDEFINED", 99);

    /**
     * Returns the name of the first matching constant, or null for an unlisted index such as 0.
     */
    public static String getName(int index) {
        for (TaskStatus c : TaskStatus.values()) {
            if (c.getStatusIndex() == index) {
                return c.statusName;
            }
        }
        return null;
    }

    /**
     * Falls back to UNDEFINED instead of null, so an index of 0 yields UNDEFINED.
     */
    public static TaskStatus getTaskStatus(int index) {
        TaskStatus res = TaskStatus.UNDEFINED;

        for (TaskStatus c : TaskStatus.values()) {
            if (c.getStatusIndex() == index) {
                res = c;
            }
        }
        return res;
    }

    private final String statusName;
    private final int statusIndex;

    // 构造器默认也只能是private, 从而保证构造函数只能在内部使用
    TaskStatus(final String statusName, final int statusIndex) {
        this.statusName = statusName;
        this.statusIndex = statusIndex;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getStatusIndex() {
        return statusIndex;
    }
}
