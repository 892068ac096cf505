/*
 * Maps integer codes to step kinds, each with a string name and index. The kinds cover load and
 * unload, charge, direction changes, drive start and stop, reset, wait, floor switch and lifter
 * moves.
 */
package com.brameto.zodiac.shuttle.common.robot.task.define;

public enum  StepTaskType {
    TASK_DEFINE_LOAD("TASK_LOAD", 1),
    TASK_DEFINE_UNLOAD("TASK_UNLOAD", 2),
    TASK_DEFINE_CHARGE("TASK_CHARGE", 3),
    TASK_DEFINE_DISCHARGE("TASK_DISCHARGE", 4),
    TASK_DEFINE_TO_Y_DIRECTION("TASK_TO_Y_DIRECTION", 5),
    TASK_DEFINE_TO_X_DIRECTION("TASK_TO_X_DIRECTION", 6),
    TASK_DEFINE_START_DRIVE_RGV("TASK_START_DRIVE_RGV", 21),
    TASK_DEFINE_STOP_DRIVE_RGV("TASK_STOP_DRIVE_RGV", 22),
    TASK_DEFINE_MOTION("TASK_MOTION", 200),
    TASK_DEFINE_RESET("TASK_RESET", 230),
    TASK_DEFINE_WAIT("TASK_WAIT", 250),
    TASK_DEFINE_SWITCH_FLOOR("TASK_SWITCH_FLOOR", 254),
    TASK_MOVE_LIFTER("TASK_MOVE_LIFTER", 260),
    UNDEFINED("UNDEFINED", 999);

    /**
     * Linear scan that keeps the last constant with a matching index. Codes are unique here, so
     * 260 gives TASK_MOVE_LIFTER, while an unlisted code such as 7 returns UNDEFINED rather than
     * null.
     */
    public static StepTaskType getTaskType(int index) {
        StepTaskType res = StepTaskType.UNDEFINED;

        for (StepTaskType c : StepTaskType.values()) {
            if (c.getIndex() == index) {
                res = c;
            }
        }
        return res;
    }

    private final String name;
    private final int index;

    // 构造器默认也只能是private, 从而保证构造函数只能在内部使用
    StepTaskType(final String name, final int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
