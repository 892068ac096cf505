package com.brameto.zodiac.shuttle.database.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.brameto.zodiac.shuttle.database.entity.RobotTaskEntity;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * @Title IRobotTaskService
 * @Description 机器人任务表(RobotTaskEntity)Service 接口
 */
public interface IRobotTaskService extends IService<RobotTaskEntity> {

    /**
     * @Title selectTaskRobotByTaskId
     * @Description 通过taskId查询对应数据
     * @param: taskId 主键Id
     * @return: com.brameto.zodiac.shuttle.database.entity.RobotTaskEntity
     */
    public RobotTaskEntity selectTaskRobotByTaskId(String taskId);

    /**
     * @Title selectRobotTaskNotInStatus
     * @Description 查询小于当前任务的所有排号任务
     * @param: no, status
     * @return: List<com.brameto.zodiac.shuttle.database.entity.RobotTaskEntity>
     */
    List<RobotTaskEntity> selectRobotTaskNotInStatus(int no, int status);

    /**
     * @Title selectTaskRobotList
     * @Description 查询列表
     * @param: entity
     * @return: java.util.List<com.brameto.zodiac.shuttle.database.entity.RobotTaskEntity>
     */
    public List<RobotTaskEntity> selectTaskRobotList(RobotTaskEntity entity);

    /**
     * @Title insertTaskRobot
     * @Description 新增
     * @param: entity
     * @return: boolean
     */
    public boolean insertTaskRobot(RobotTaskEntity entity);

    /**
     * @Title updateTaskRobot
     * @Description 修改
     * @param: entity
     * @return: boolean
     */
    public boolean updateTaskRobot(RobotTaskEntity entity);

    /**
     * @Title deleteTaskRobotByTaskIds
     * @Description 批量删除
     * @param: taskIds 需要删除的数据主键集合
     * @return: boolean
     */
    public boolean deleteTaskRobotByTaskIds(String[] taskIds);

    /**
     * @Title deleteTaskRobotByTaskId
     * @Description 单个删除
     * @param: taskId 主键Id
     * @return: boolean
     */
    public boolean deleteTaskRobotByTaskId(String taskId);

    /**
     * @Title selectTaskRobotNyTaskNo
     * @Description 通过TaskNO查询对应数据
     * @param: taskNo 主键Id
     * @return: java.util.List<com.brameto.zodiac.shuttle.database.entity.RobotTaskEntity>
     */
    List<RobotTaskEntity> selectTaskRobotNyTaskNo(String taskNo);
    /**
     * @Title taskOfRobotToStore
     * @Description 保存任务数据
     * @param: task 任务表数据
     * @return: 异步完成的保存结果
     */
    CompletableFuture<Boolean> taskOfRobotToStore(RobotTaskEntity task);
    /**
     * @Title taskOfRobotToRenew
     * @Description 更新任务信息，同时复制一条新的数据在任务表中
     * @param: taskId查询原有数据，status：更新后的状态
     * @return: 异步完成的更新结果
     */
    CompletableFuture<Boolean> taskOfRobotToRenew(String taskId ,int status);

}
