/*
 * Maps integer codes to the node-move and floor-move sub-task kinds, with UNDEFINED as the
 * fallback.
 */
package com.brameto.zodiac.shuttle.common.robot.task.define;

public enum  SubTaskType {
    TASK_DEFINE_MOVE_NODE("TASK_MOVE_NODE", 1),
    TASK_DEFINE_MOVE_FLOOR("TASK_MOVE_FLOOR", 2),

    UNDEFINED("UNDEFINED", 999);

    /**
     * Keeps the last constant whose index matches, so 2 gives TASK_DEFINE_MOVE_FLOOR and an
     * unlisted code such as 0 gives UNDEFINED.
     */
    public static SubTaskType getTaskType(int index) {
        SubTaskType res = SubTaskType.UNDEFINED;

        for (SubTaskType c : SubTaskType.values()) {
            if (c.getIndex() == index) {
                res = c;
            }
        }
        return res;
    }

    private final String name;
    private final int index;

    // 构造器默认也只能是private, 从而保证构造函数只能在内部使用
    SubTaskType(final String name, final int index) {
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
