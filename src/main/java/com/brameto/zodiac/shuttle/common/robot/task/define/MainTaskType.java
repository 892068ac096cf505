/*
 * Maps integer codes to main task kinds, each with a string name and a numeric index used for
 * lookup.
 */
package com.brameto.zodiac.shuttle.common.robot.task.define;

public enum  MainTaskType {
    TASK_DEFINE_LOAD("TASK_LOAD", 1),
    TASK_DEFINE_UNLOAD("TASK_UNLOAD", 2),
    TASK_DEFINE_CHARGE("TASK_CHARGE", 3),
    TASK_DEFINE_DISCHARGE("TASK_DISCHARGE", 4),
    TASK_DEFINE_MOTION("TASK_MOTION", 200),
    TASK_DEFINE_AVOID("TASK_AVOID", 201),
    TASK_DEFINE_SWITCH_FLOOR("TASK_SWITCH_FLOOR", 254),
    UNDEFINED("UNDEFINED", 999);

    /**
     * Scans every constant and keeps the last one whose index equals the argument. Indices here
     * are distinct, so 254 yields TASK_DEFINE_SWITCH_FLOOR, and an unlisted code such as 5 falls
     * back to UNDEFINED rather than null.
     */
    public static MainTaskType getTaskType(int index) {
        MainTaskType res = MainTaskType.UNDEFINED;

        for (MainTaskType c : MainTaskType.values()) {
            if (c.getIndex() == index) {
                res = c;
            }
        }
        return res;
    }

    private final String name;
    private final int index;

    // 构造器默认也只能是private, 从而保证构造函数只能在内部使用
    MainTaskType(final String name, final int index) {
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
