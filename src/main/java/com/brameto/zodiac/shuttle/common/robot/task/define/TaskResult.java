/*
 * Result codes for task requests, where index 200 marks success, the 500s mark errors and 99 is
 * UNDEFINED. Each constant can carry a message set at run time. Lookups by index return either the
 * name string or the constant itself.
 */
package com.brameto.zodiac.shuttle.common.robot.task.define;

public enum TaskResult {
    /**
     * Both OK constants share index 200 and the name "OK", so neither lookup by index can tell
     * them apart by name.
     */
    TASK_OK("OK", 200),
    TASK_OK_WITH_MSG("OK", 200),

    TASK_ERR_NOT_INIT_FINISH("TASK_ERR_NOT_INIT_FINISH", 500),
    TASK_ERR_NO_TASK_NO("TASK_ERR_NO_TASK_NO", 501),
    TASK_ERR_UNDEFINED_STATE("TASK_ERR_UNDEFINED_STATE", 502),
    TASK_ERR_HAS_MAIN_TASK("TASK_ERR_HAS_WMS_TASK", 503),
    TASK_ERR_NO_ACTION_FLOOR("TASK_ERR_NO_ACTION_FLOOR", 504),
    TASK_ERR_NO_ACTION_NODE("TASK_ERR_NO_ACTION_NODE", 505),
    TASK_ERR_NOT_FOUND_ACTION_NODE("TASK_ERR_NOT_FOUND_ACTION_NODE", 506),
    TASK_ERR_FORBID_STOP_ACTION_NODE("TASK_ERR_FORBID_STOP_ACTION_NODE", 507),
    TASK_ERR_NOT_FOUND_TASK_TYPE("TASK_ERR_NOT_FOUND_TASK_TYPE", 508),
    TASK_ERR_NOT_IN_MAINTAIN("TASK_ERR_NOT_IN_MAINTAIN", 509),
    TASK_ERR_IN_MAINTAIN("TASK_ERR_IN_MAINTAIN", 510),

    TASK_ERR_LOAD_ERROR("TASK_ERR_LOAD_ERROR", 520),
    TASK_ERR_UNLOAD_ERROR("TASK_ERR_UNLOAD_ERROR", 521),
    TASK_ERR_RUNNING_TASK("TASK_ERR_RUNNING_TASK", 522),
    TASK_ERR_NO_ROBOT("TASK_ERR_NO_ROBOT", 523),
    TASK_ERR_CURRENT_NODE("TASK_ERR_CURRENT_NODE", 524),

    UNDEFINED("UNDEFINED", 99);

    /**
     * Returns the name of the first constant with a matching index, or null when none matches; for
     * 200 that is "OK".
     */
    public static String getTaskResult(int index) {
        for (TaskResult c : TaskResult.values()) {
            if (c.getIndex() == index) {
                return c.getName();
            }
        }
        return null;
    }

    /**
     * Unlike getTaskResult, this keeps the last match and falls back to UNDEFINED instead of null.
     * So 200 resolves to TASK_OK_WITH_MSG and 404 resolves to UNDEFINED.
     */
    public static TaskResult getTaskDefine(int index) {
        TaskResult res = TaskResult.UNDEFINED;

        for (TaskResult c : TaskResult.values()) {
            if (c.getIndex() == index) {
                res = c;
            }
        }
        return res;
    }

    private final String name;
    private final int index;
    /**
     * Not final, and each enum constant is one shared instance, so a message set through setMsg is
     * seen by every holder of that constant until it is replaced.
     */
    private String msg;

    // 构造器默认也只能是private, 从而保证构造函数只能在内部使用
    TaskResult(final String name, final int index) {
        this.name = name;
        this.index = index;
    }

    public TaskResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public String getMsg() {
        return msg;
    }
}
