/*
 * Holds a main task as an ordered list of subtasks plus the index of the active one. The
 * navigation methods read steps through that index, and only refreshCurrentSubTaskStep moves it
 * forward. The task number is generated in the constructor with an "M" prefix and has no setter,
 * so it keeps its value for the object's lifetime.
 */
package com.brameto.zodiac.shuttle.common.robot.task;

import cn.hutool.core.util.IdUtil;

import com.brameto.zodiac.shuttle.common.robot.task.define.MainTaskType;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

/**
 * 主任务，包含按顺序执行的子任务列表
 */
@Data
public class RobotTask {
    /**
     * Lombok generates a getter only, so the constructor is the only place this value is assigned.
     */
    @Setter(AccessLevel.NONE)
    private String mainTaskNo;
    private String wmsTaskNo;
    private String mainTaskGroup;
    private int mainTaskPriority;
    private MainTaskType mainTaskType;
    private String finalNodeName;
    private int mainActionType;
    private String mainTaskStatus;
    private String robotName;
    private List<RobotTaskSub> subTaskList;
    /**
     * Index into subTaskList of the active subtask; it starts at 0 by default.
     */
    private int currentSubTaskIndex;

    public RobotTask() {
        this.mainTaskNo = "M" + IdUtil.fastUUID();
    }

    /**
     * 获取当前子任务内容
     *
     * @return 子任务内容
     */
    public RobotTaskSub getCurrentSubTask() {
        // A null or empty subtask list means no current subtask, so null is returned.
        if (subTaskList == null || subTaskList.isEmpty()) {
            return null;
        }
        return subTaskList.get(currentSubTaskIndex);
    }

    /**
     * 获取当前子任务步骤
     *
     * @return 子任务步骤
     */
    public RobotTaskStep getCurrentSubTaskStep() {
        RobotTaskSub taskSub = getCurrentSubTask();
        if (taskSub == null) {
            return null;
        }
        return taskSub.getCurrentStep();
    }

    /**
     * 获取下一个子任务步骤
     *
     * @return 下一个子任务步骤
     */
    public RobotTaskStep getNextSubTaskStep() {
        // Looks ahead without moving the index. It first tries the next step in the current
        // subtask, then the current step of the following subtask; with two subtasks and index 1,
        // only subtask 1's own next step can be returned.
        RobotTaskSub taskSub = getCurrentSubTask();
        if (taskSub == null) {
            return null;
        }
        RobotTaskStep step = taskSub.getNextStep();
        if (step != null) {
            return step;
        }
        // 下一个任务
        if (subTaskList == null || subTaskList.isEmpty()) {
            return null;
        }
        if (currentSubTaskIndex + 1 >= subTaskList.size()) {
            return null;
        }
        taskSub = subTaskList.get(currentSubTaskIndex + 1);
        if (taskSub == null) {
            return null;
        }
        return taskSub.getCurrentStep();
    }

    /**
     * 刷新当前子任务步骤
     *
     * @return 刷新当前子任务步骤
     */
    public RobotTaskStep refreshCurrentSubTaskStep() {
        // Scans forward from the current index, and the first subtask whose refreshCurrentStep
        // returns a step becomes current. For example, at index 1, if subtask 1 returns null and
        // subtask 2 returns a step, the index becomes 2; if none returns a step, the index stays
        // unchanged.
        RobotTaskSub taskSub = getCurrentSubTask();
        if (taskSub == null) {
            return null;
        }
        // 从当前子任务开始进行刷新，不处理比当前子任务还靠前的任务
        for (int i = currentSubTaskIndex; i < subTaskList.size(); i++) {
            taskSub = subTaskList.get(i);
            RobotTaskStep step = taskSub.refreshCurrentStep();
            if (step != null) {
                this.currentSubTaskIndex = i;
                return step;
            }
        }
        return null;
    }
}
