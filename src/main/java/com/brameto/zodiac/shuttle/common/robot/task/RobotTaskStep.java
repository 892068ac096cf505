/*
 * Holds one step of a robot task. The task id, robot number, creation time and commit time have no
 * public setters, because Lombok setters are suppressed for them. The step type, destination node,
 * status, distance, start time and timeout stay writable. The status is what RobotTaskSub reads
 * when it moves its cursor past finished steps.
 */
package com.brameto.zodiac.shuttle.common.robot.task;

import com.brameto.zodiac.shuttle.common.robot.task.define.StepTaskType;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskStatus;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

import java.util.Date;

/**
 * 任务步骤
 *
 */
@Data
public class RobotTaskStep {
    /**
     * 任务id
     */
    @Setter(AccessLevel.NONE)
    private int taskId;
    /**
     * 任务所有人
     */
    @Setter(AccessLevel.NONE)
    private int robotNo;
    /**
     * 创建时间
     */
    @Setter(AccessLevel.NONE)
    private Date createTime;
    /**
     * 提交时间
     */
    @Setter(AccessLevel.NONE)
    private long commitTime;
    /**
     * 任务类型
     */
    private StepTaskType stepTaskType;
    /**
     * 任务节点
     */
    private String destNodeName;
    /**
     * 任务状态
     */
    private TaskStatus stepTaskStatus;
    /**
     * 行走距离
     */
    private long taskDist;
    /**
     * 开始时间
     */
    private long startRunTime;
    /**
     * 任务超时时间
     */
    private long taskTimeOut;
    /**
     * Stamps createTime with the wall-clock time at construction. commitTime stays 0 until
     * updateCommitTime is called.
     */
    public RobotTaskStep(int taskId){
        this.createTime = new Date();
        this.taskId = taskId;
    }

    /**
     * 更新提交时间
     */
    public void updateCommitTime(){
     // Stores epoch milliseconds, unlike createTime, which is a Date. Each call overwrites the
     // earlier value.
     this.commitTime = System.currentTimeMillis();
    }

    public void setStepTaskType(StepTaskType stepTaskType) {
        this.stepTaskType = stepTaskType;
    }

    public void setDestNodeName(String destNodeName) {
        this.destNodeName = destNodeName;
    }

    /**
     * refreshCurrentStep in RobotTaskSub skips a step only when this value equals
     * TASK_STATUS_FINISH, so a null status counts as unfinished.
     */
    public void setStepTaskStatus(TaskStatus stepTaskStatus) {
        this.stepTaskStatus = stepTaskStatus;
    }

    public void setTaskDist(long taskDist) {
        this.taskDist = taskDist;
    }

    public void setStartRunTime(long startRunTime) {
        this.startRunTime = startRunTime;
    }

    public void setTaskTimeOut(long taskTimeOut) {
        this.taskTimeOut = taskTimeOut;
    }
}
