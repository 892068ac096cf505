/*
 * Stores robot task rows through MyBatis-Plus, setting a create or update time on each write, and
 * offers lookups by id, task number, robot number and status threshold. The two async methods find
 * rows by task number and copy a new status onto the first match. The store variant inserts the
 * given entity when no row exists; the renew variant does not. Both return an already completed
 * future and turn exceptions into a log entry and false.
 */
package com.brameto.zodiac.shuttle.database.services.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brameto.zodiac.core.mybatis.QueryGenerator;
import com.brameto.zodiac.shuttle.database.entity.RobotTaskEntity;
import com.brameto.zodiac.shuttle.database.mapper.RobotTaskMapper;
import com.brameto.zodiac.shuttle.database.services.IRobotTaskService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class RobotTaskServiceImpl extends ServiceImpl<RobotTaskMapper, RobotTaskEntity> implements IRobotTaskService {

    private static final Logger log = LoggerFactory.getLogger(RobotTaskServiceImpl.class);

    @Override
    public RobotTaskEntity selectTaskRobotByTaskId(String taskId) {
        return this.getById(taskId);
    }

    @Override
    public List<RobotTaskEntity> selectRobotTaskNotInStatus(int robotNo, int status) {
        // Stays null if the query throws, so callers get null rather than an empty list on error.
        List<RobotTaskEntity> list = null;
        // The comparison is strict: with status 3, a task at status 2 is returned and one at
        // status 3 is not.
        try {
            // 查询该机器人状态值小于传入状态的任务
            list = this.list(Wrappers.<RobotTaskEntity>lambdaQuery()
                    .lt(RobotTaskEntity::getTaskStatus, status)
                    .eq(RobotTaskEntity::getRobotNo, robotNo));

        } catch (Exception ex) {
            log.error("Robot task query Error : [{}]", ex.getMessage());
        }
        return list;
    }

    @Override
    public List<RobotTaskEntity> selectTaskRobotList(RobotTaskEntity taskRobot) {
        return list(QueryGenerator.<RobotTaskEntity>initQueryWrapper(taskRobot, null));
    }

    @Override
    public boolean insertTaskRobot(RobotTaskEntity taskRobot) {
        // Overwrites any createTime the caller already set.
        taskRobot.setCreateTime(new Date());
        return this.save(taskRobot);
    }

    @Override
    public boolean updateTaskRobot(RobotTaskEntity taskRobot) {
        // Both async methods write through here, so every status change also refreshes updateTime.
        taskRobot.setUpdateTime(new Date());
        return this.updateById(taskRobot);
    }

    @Override
    public boolean deleteTaskRobotByTaskIds(String[] taskIds) {
        // A null array throws before any delete is attempted, and that exception is not caught
        // here.
        return this.removeByIds(Arrays.stream(taskIds).toList());
    }

    @Override
    public boolean deleteTaskRobotByTaskId(String taskId) {
        return this.removeById(taskId);
    }

    @Override
    public List<RobotTaskEntity> selectTaskRobotNyTaskNo(String taskNo) {
        // Task number is not treated as unique here; the async callers take only the first row.
        return this.list(Wrappers.<RobotTaskEntity>lambdaQuery().eq(RobotTaskEntity::getTaskNo, taskNo));
    }

    @Override
    @Async
    public CompletableFuture<Boolean> taskOfRobotToStore(RobotTaskEntity taskRobot) {
        try {
            List<RobotTaskEntity> currTaskList = selectTaskRobotNyTaskNo(taskRobot.getTaskNo());
            // 1 update data from DB
            if (CollectionUtil.isNotEmpty(currTaskList)) {
                // When several rows share the task number, only the first one returned is changed
                // and the rest keep their status.
                RobotTaskEntity task = currTaskList.get(0);
                // Only the status is taken from the incoming entity; its other fields are ignored
                // for an existing row.
                task.setTaskStatus(taskRobot.getTaskStatus());

                boolean result = updateTaskRobot(task);
                if (!result) {
                    log.error("{} update data from db error", taskRobot.getTaskNo());
                }
                return CompletableFuture.completedFuture(result);
            }
            // 2 insert to DB
            else {
                // The incoming entity is saved as given, apart from the createTime set by
                // insertTaskRobot.
                boolean result = insertTaskRobot(taskRobot);
                if (!result) {
                    log.error(taskRobot.getTaskNo() + " insert into db error");
                }
                return CompletableFuture.completedFuture(result);
            }
        } catch (Exception ex) {
            log.error(ex.getMessage());
        }
        // Reached only after an exception, so false here means an error was thrown rather than a
        // write that reported failure.
        return CompletableFuture.completedFuture(false);
    }

    @Async
    @Override
    public CompletableFuture<Boolean> taskOfRobotToRenew(String taskNo, int taskStatus) {
        try {
            List<RobotTaskEntity> currTaskList = selectTaskRobotNyTaskNo(taskNo);
            // Unlike taskOfRobotToStore, nothing is inserted when no row matches; control falls
            // through to the false result.
            if (currTaskList != null && !currTaskList.isEmpty()) {
                RobotTaskEntity taskRobot = currTaskList.get(0);
                taskRobot.setTaskStatus(taskStatus);

                boolean result = updateTaskRobot(taskRobot);
                if (!result) {
                    log.error("{} update data from db error : {}", taskNo, taskStatus);
                }
                return CompletableFuture.completedFuture(result);
            }
        } catch (Exception ex) {
            log.error(ex.getMessage());
        }
        // Reached both when no row has this task number and after an exception, so false does not
        // tell the two apart.
        return CompletableFuture.completedFuture(false);
    }
}
