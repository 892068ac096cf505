/*
 * Models a sub-task on one floor as an ordered list of steps plus a cursor, currentStepIndex.
 * getCurrentStep reads the step at the cursor and getNextStep looks one place ahead without
 * moving. refreshCurrentStep moves the cursor forward past finished steps, so it changes what the
 * other two methods return.
 */
package com.brameto.zodiac.shuttle.common.robot.task;

import cn.hutool.core.util.IdUtil;

import com.brameto.zodiac.shuttle.common.robot.task.define.SubTaskType;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskStatus;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

import java.util.List;
import java.util.Objects;

/**
 * 子任务
 *
 */
@Data
public class RobotTaskSub {
    /**
     * 子任务编号
     */
    @Setter(AccessLevel.NONE)
    private String subTaskNo;
    /**
     * 子任务索引号
     */
    private int index;
    /**
     * 执行楼层
     */
    private int floorNo;
    /**
     * 子任务类型
     */
    private SubTaskType subTaskType;
    /**
     * 子任务起始点
     */
    private String startNodeName;
    /**
     * 子任务目标点
     */
    private String destNodeName;
    /**
     * 子任务状态
     */
    private String subTaskStatus;
    /**
     * 步骤子任务集合
     */
    private List<RobotTaskStep> stepTaskList;

    /**
     * 当前步骤任务索引
     */
    private int currentStepIndex;
    public RobotTaskSub( int index){
        // Adds the prefix "S" to a hutool fastUUID string, and the id has no public setter
        // afterwards.
        this.subTaskNo = "S" + IdUtil.fastUUID();
        this.index = index;
    }
    /**
     * 获取当前步骤任务
     */
    public RobotTaskStep getCurrentStep(){
        // A null or empty list yields null. Otherwise the cursor is not checked, so it must lie
        // within 0 to size-1 or get throws IndexOutOfBoundsException.
        if(Objects.nonNull(stepTaskList) && !stepTaskList.isEmpty()){
            return stepTaskList.get(currentStepIndex);
        }else{
            return null;
        }
    }

    /**
     * 获取下一个步骤任务
     */
    public RobotTaskStep getNextStep(){
        if(Objects.nonNull(stepTaskList) && !stepTaskList.isEmpty()){
            // With three steps and the cursor at 2, 2+1 >= 3 holds, so the last step has no next
            // step and null is returned.
            if(currentStepIndex + 1 >= stepTaskList.size()){
                return null;
            }
            return stepTaskList.get(currentStepIndex + 1);
        }else{
            return null;
        }
    }

    /**
     * 刷新当前步骤
     */
    public RobotTaskStep refreshCurrentStep(){
        if(Objects.nonNull(stepTaskList) && !stepTaskList.isEmpty()){
            // The scan starts at the cursor, so earlier steps are never checked again. With
            // statuses FINISH, FINISH, RUNNING and the cursor at 0, the cursor becomes 2 and the
            // third step is returned.
            for (int i = currentStepIndex; i < stepTaskList.size(); i++) {
                RobotTaskStep taskStep = stepTaskList.get(i);
                if (taskStep.getStepTaskStatus() != TaskStatus.TASK_STATUS_FINISH) {
                    currentStepIndex = i;
                    return taskStep;
                }
            }
            // When every remaining step is finished, null is returned and the cursor keeps its old
            // value.
            return null;
        }else{
            return null;
        }
    }
}
