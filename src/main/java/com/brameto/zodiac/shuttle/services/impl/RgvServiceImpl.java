/*
 * Loads the enabled rail vehicles from the robot table and sends each external request to the
 * robot named in it. init must run first. It fills a name-keyed concurrent map, choosing one of
 * two robot classes for each row, and then builds a task pool sized from the map. Requests for one
 * robot (release, maintain, clear, retry, restore, relocate, assign) look the robot up by name.
 * When the robot is absent or the call throws, they return false or an error TaskResult instead of
 * throwing. Periodic triggers walk every robot to query device state, hand scheduling to the pool,
 * and collect status objects.
 */
package com.brameto.zodiac.shuttle.services.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.brameto.zodiac.core.config.PublicTaskExecutor;
import com.brameto.zodiac.device.service.IRdsService;
import com.brameto.zodiac.device.service.beans.RdsRelocateRobotDto;
import com.brameto.zodiac.device.service.beans.RdsRgvDevStateDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.IRgv;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignActionTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvReleaseLifterDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvStatusDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.impl.RgvQuin;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.impl.RgvSara;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTask;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskResult;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupAreaDto;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupNodeDto;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.database.entity.RobotInfoEntity;
import com.brameto.zodiac.shuttle.database.services.IRobotInfoService;
import com.brameto.zodiac.shuttle.services.IRgvService;
import com.brameto.zodiac.shuttle.services.beans.ResponseDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * @className: RgvServiceImpl
 * @description: Rgv组实现类
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class RgvServiceImpl implements IRgvService {
    /** ------------------------------------- 字段 ---------------------------------- **/

    /**
     * Rgv信息服务类
     */
    private final IRobotInfoService robotInfoService;

    /**
     * RDS调度系统
     * */
    private final IRdsService rdsService;

    /**
     * rgv字典
     * */
    private final ConcurrentHashMap<String, IRgv> rgvDict = new ConcurrentHashMap<>();

    /**
     * 任务线程池
     * */
    private PublicTaskExecutor executor;

    /** ------------------------------------- 重写方法 ---------------------------------- **/

    /**
     * 初始化Rgv管理类
     * */
    @Override
    public void init() {
        // The order matters because the pool size comes from the number of loaded robots. With 4
        // robots the executor is built with 8 and 12, and with none both values are 0.
        try {
            initRobotsDict();
            initTaskExecutor();
        } catch (Exception ex) {
            // Only the message is logged. If loading throws, initTaskExecutor is skipped and the
            // executor field keeps whatever value it had before.
            log.error("[RobotService.init] catch an exception : {}", ex.getMessage());
        }
    }

    /**
     * 初始化机器人字典
     * */
    private void initRobotsDict() {
        // 1.清空数据
        rgvDict.clear();

        // 2.从数据库加载数据
        List<RobotInfoEntity> robots =
                robotInfoService.list(Wrappers.<RobotInfoEntity>lambdaQuery()
                .eq(RobotInfoEntity::getRobotEnabled, 1));
        // Only rows whose enabled flag equals 1 reach this loop. Robots are keyed by name, so when
        // two rows share a name only the later one stays in the map.
        for (RobotInfoEntity entity: robots) {
            // 3.创建对象
            IRgv robot;
            // 4.判断类型
            String robotUrl = StrUtil.nullToEmpty(entity.getRobotUrl());
            String robotName = entity.getRobotName();
            // Type 1 builds an RgvQuin, and every other type value falls through to RgvSara.
            if (entity.getRobotType() == 1) {
                // Quin类型
                robot = new RgvQuin(entity.getRobotNo(), entity.getRobotName());
            } else {
                // Sara类型
                robot = new RgvSara(entity.getRobotNo(), entity.getRobotName());
            }
            // 5.加载对象参数
            robot.setRobotEnabled(entity.getRobotEnabled());
            // init runs on the robot before this row's avoid points are assigned to it.
            robot.init();
            // RobotUrl is read as a dash-separated list of avoid points, e.g. "A-B-C" gives [A, B,
            // C]. A null RobotUrl is read like the column default "".
            String[] avoidPoints = robotUrl.split("-");

            // Arrays.asList returns a fixed-size list, so copying it into a LinkedList gives the
            // robot a list that can grow or shrink.
            List<String> avoidPointList = new LinkedList<>(Arrays.asList(avoidPoints));
            robot.setAvoidPoints(avoidPointList);

            // 6.添加到字典中
            rgvDict.put(robotName, robot);
        }
        // 7.打印数据
        log.info("[RobotService.init] Contain Robots Number : [{}]", rgvDict.size());
    }

    /**
     * 初始化任务线程
     * */
    private void initTaskExecutor() {
        // 1.获取机器人数量
        int poolSize = rgvDict.size() * 2;
        // 2.创建线程池
        executor = new PublicTaskExecutor("RgvService", poolSize, poolSize + rgvDict.size());
    }

    /**
     * 初始化RgvNode
     *
     * @param nodeInfo 节点信息
     */
    @Override
    public void initRobotNode(NodeInfo nodeInfo) {
        // Every robot gets the same NodeInfo instance as its current node, whatever floor it is
        // on.
        for (IRgv robot: rgvDict.values()) {
            // 1.设置起始点
            robot.setCurrentNode(nodeInfo);
        }
    }

    /**
     * Rgv释放点
     *
     * @param dto 释放Node
     */
    @Override
    public boolean onRobotReleaseNode(GroupNodeDto dto) {
        try {
            // 1.根据机器人名称获取Rgv
            IRgv robot = rgvDict.get(dto.getRobotName());
            // A name missing from the map returns false here. A null name makes the
            // ConcurrentHashMap lookup throw, and the catch also turns that into false.
            if (robot == null) {
                // 2.如果没有找到则返回
                log.error("RobotService release node error : robot not found");
                return false;
            }

            // 3.判断释放的Node是否正常
            robot.onReleaseNodeCheck(dto);
            // true only means the robot's check ran without throwing; the check's own verdict is
            // not passed back.
            return true;
        } catch (Exception ex) {
            log.error("RobotService release node error : {}", ex.getMessage());
            return false;
        }
    }

    /**
     * Rgv释放区域
     *
     * @param dto 释放Area
     */
    @Override
    public boolean onRobotReleaseArea(GroupAreaDto dto) {
        try {
            // 1.根据机器人名称获取Rgv
            IRgv robot = rgvDict.get(dto.getRobotName());
            // Same contract as node release: false for an unknown robot or an exception, true once
            // onReleaseAreaCheck returns.
            if (robot == null) {
                // 2.如果没有找到则返回
                log.error("RobotService release area error : robot not found");
                return false;
            }

            // 3.判断释放的Area是否正常
            robot.onReleaseAreaCheck(dto);
            return true;
        } catch (Exception ex) {
            log.error("RobotService release area error : {}", ex.getMessage());
            return false;
        }
    }

    /**
     * 不同层的RgvList
     *
     * @param floorNo 楼层号
     */
    @Override
    public List<String> rgvListOnFloor(int floorNo) {
        // Linear scan over all robots, with results in map iteration order rather than database
        // order.
        List<String> floorRobots = new LinkedList<>();
        for (IRgv robot: rgvDict.values()) {
            // Each robot's current floor is read at call time, so the list is a snapshot.
            if (robot.getCurrFloorNo() == floorNo) {
                floorRobots.add(robot.getRobotName());
            }
        }
        return floorRobots;
    }

    /**
     * 所有楼层的RgvList
     */
    @Override
    public List<String> rgvListAllFloors() {
        List<String> robotList = new LinkedList<>();
        for (IRgv robot: rgvDict.values()) {
            robotList.add(robot.getRobotName());
        }
        return robotList;
    }

    /**
     * 获取所有Rgv
     */
    @Override
    public List<IRgv> findRgv() {
        // Returns a new list, so callers can add or remove entries without changing the map, but
        // the robot objects themselves are shared.
        return new LinkedList<>(rgvDict.values());
    }

    /**
     * 查找指定机器人
     *
     * @param robotName 机器人名称
     */
    @Override
    public IRgv findRgv(String robotName) {
        // Returns null when no robot by that name was loaded.
        return rgvDict.get(robotName);
    }

    /**
     * 机器人开始维护
     *
     * @param robotName 机器人名称
     */
    @Override
    public boolean onRgvStartMaintain(String robotName) {
        try {
            // 1.获取机器人
            IRgv robot = rgvDict.get(robotName);
            if (robot == null) {
                // 2.如果没有找到则返回
                log.error("RobotService start to maintain error : robot not found");
                return false;
            }

            // Any exception from the robot is logged and reported as false, the same as an unknown
            // name.
            robot.onRobotStartMaintain();
            return true;
        } catch (Exception ex) {
            log.error("RobotService start to maintain error : {}", ex.getMessage());
            return false;
        }
    }

    /**
     * 机器人结束维护
     *
     * @param robotName 机器人名称
     */
    @Override
    public boolean onRgvStopMaintain(String robotName) {
        try {
            // 1.获取机器人
            IRgv robot = rgvDict.get(robotName);
            if (robot == null) {
                // 2.如果没有找到则返回
                log.error("RobotService stop to maintain error : robot not found");
                return false;
            }
            robot.onRobotStopMaintain();
            return true;
        } catch (Exception ex) {
            log.error("RobotService end maintenance error : {}", ex.getMessage());
            return false;
        }
    }

    /**
     * 清除RGV任务
     *
     * @param taskInfo 任务信息
     */
    @Override
    public boolean onRgvClearTask(AssignTaskDto taskInfo) {
        try {
            // 1.判断是否存在状态
            if (taskInfo == null) {
                return false;
            }

            // 2.获取机器人
            IRgv robot = rgvDict.get(taskInfo.getRobotName());
            if (robot == null) {
                log.error("RobotService clear task error : robot not found");
                return false;
            }

            // 3.指定任务号，这里需要判断当前执行的任务号是否一致
            if (StrUtil.isNotBlank(taskInfo.getTaskNo())) {
                RobotTask task = robot.getRgvInfo().getCurrTask();
                if (task == null) {
                    return true;
                }
                // 4.如果任务号与执行的任务不一样，则直接退出
                if (!task.getWmsTaskNo().equals(taskInfo.getTaskNo())) {
                    return true;
                }
            }
            // Reached only when no task number was given or the given number matched the running
            // task.
            robot.onRobotClearTask();
            return true;
        } catch (Exception ex) {
            log.error("RobotService clear task error : {}", ex.getMessage());
            return false;
        }
    }

    /**
     * 重新尝试任务
     *
     * @param robotName 机器人名称
     */
    @Override
    public TaskResult onRgvRetryTask(String robotName) {
        try {
            // 1.获取机器人
            IRgv robot = rgvDict.get(robotName);
            if (robot == null) {
                // 2.如果没有找到则返回
                log.error("RobotService retry task error : robot not found");
                // Separates an unknown robot from a thrown exception, which yields UNDEFINED
                // instead.
                return TaskResult.TASK_ERR_NO_ROBOT;
            }

            // 3.重新尝试任务
            return robot.onRgvRetryTask();
        } catch (Exception ex) {
            log.error("RobotService retry task error : {}", ex.getMessage());
            return TaskResult.UNDEFINED;
        }
    }

    /**
     * RGV恢复状态
     *
     * @param robotName 机器人名称
     */
    @Override
    public boolean onRgvRestoreState(String robotName) {
        try {
            // 1.获取机器人
            IRgv robot = rgvDict.get(robotName);
            if (robot == null) {
                // 2.如果没有找到则返回
                log.error("RobotService restore state error : robot not found");
                return false;
            }

            // 3.恢复机器人状态
            robot.onRobotRestoreState();
            return true;
        } catch (Exception ex) {
            log.error("RobotService restore state error : {}", ex.getMessage());
            return false;
        }
    }

    /**
     * 释放设备
     *
     * @param dto Lifter释放
     */
    @Override
    public void onRobotReleaseLifter(RgvReleaseLifterDto dto) {
        try {
            // 1.根据名称获取Rgv
            IRgv robot = rgvDict.get(dto.getRobotName());
            // Unlike the other handlers, an unknown robot is ignored without logging, and nothing
            // is returned to the caller.
            if (robot == null) {
                return;
            }

            // 2.释放Lifter
            robot.onReleaseDeviceCheck(dto);
        } catch (Exception ex) {
            log.error("RobotMonitor release device error : {}", ex.getMessage());
        }
    }

    /**
     * 重定位机器人
     *
     * @param dto 机器人重定位信息
     */
    @Override
    public boolean onRobotRelocation(RdsRelocateRobotDto dto) {
        try {
            // 1.获取机器人
            IRgv rgv = rgvDict.get(dto.getRobotName());
            // The robot object only confirms that the name is known. The relocation itself is the
            // RDS request built from the same dto.
            if (rgv == null) {
                log.error("RobotService relocation robot error : robot not found");
                return false;
            }

            // 2.重定位机器人
            ResponseDto<?> responseObj = rdsService.commitRelocateRobot(dto);
            // Only a response code of 200 counts as success, and any other code gives false.
            return responseObj.getCode() == 200;
        } catch (Exception ex) {
            log.error("RobotMonitor relocation robot error : {}", ex.getMessage());
            return false;
        }
    }

    /**
     * 分配任务
     *
     * @param taskInfo 任务参数
     */
    @Override
    public TaskResult onAssignTask(AssignTaskDto taskInfo) {
        try {
            String taskNo = taskInfo.getTaskNo();
            String robotName = taskInfo.getRobotName();
            // 1.判断请求参数是否正常
            if (StrUtil.isEmpty(robotName)) {
                log.error("RobotService {} take task {} error : no robotNo found", robotName, taskNo);
                return TaskResult.TASK_ERR_NO_ROBOT;
            }

            // 2.根据名称获取机器人
            IRgv selectRobot = rgvDict.get(robotName);
            if (selectRobot == null) {
                log.error("RobotService {} take task {} error : robot not found", robotName, taskNo);
                return TaskResult.TASK_ERR_NO_ROBOT;
            }

            // 3.机器人接收主任务
            return selectRobot.onTakeMainTask(taskInfo);
        } catch (Exception ex) {
            log.error("RobotService take task error : {}", ex.getMessage());
            return TaskResult.UNDEFINED;
        }
    }

    /**
     * 分配子任务
     *
     * @param dto 分配子任务
     */
    @Override
    public TaskResult onAssignActionTask(AssignActionTaskDto dto) {
        try {
            String taskNo = dto.getTaskNo();
            String robotName = dto.getRobotName();
            // There is no emptiness check here. A null name throws in the lookup and returns
            // UNDEFINED, while an unknown name returns TASK_ERR_NO_ROBOT.
            IRgv selectRobot = rgvDict.get(robotName);
            if (selectRobot == null) {
                log.error("RobotService {} take task {} error : robot not found", robotName, taskNo);
                return TaskResult.TASK_ERR_NO_ROBOT;
            }

            // 2.机器人接收子任务
            return selectRobot.onTakeActionTask(dto);
        } catch (Exception ex) {
            log.error("RobotMonitor take action task error : {}", ex.getMessage());
            return TaskResult.UNDEFINED;
        }
    }

    /**
     * 触发查询Rgv状态
     */
    @Override
    public void toQueryRgvState() {
        for (IRgv rgv: rgvDict.values()) {
            // A fresh dto is built for each robot and carries only its robot number; the robot
            // object is passed to the RDS service alongside it.
            RdsRgvDevStateDto dto = new RdsRgvDevStateDto();
            dto.setRobotNo(rgv.getRobotNo());
            rdsService.commitQueryRgvDevStateCmd(rgv, dto);
        }
    }

    /**
     * 触发定时调度Rgv
     */
    @Override
    public void toScheduleRobots() {
        for (IRgv rgv: rgvDict.values()) {
            // Each robot's scheduling is submitted as its own pool task, so robots are scheduled
            // concurrently and this method returns without waiting. It relies on init having
            // created the executor.
            executor.execute(rgv::onScheduleRobot);
        }
    }

    /**
     * 触发提交Rgv状态
     */
    @Override
    public List<RgvStatusDto> toCommitRobotStatus() {
        List<RgvStatusDto> robotsArray = new ArrayList<>();
        // 1.遍历机器人
        for (IRgv rgv: rgvDict.values()) {
            // The schedule check runs before the status object is built, so the status is created
            // after any change that check makes.
            rgv.onCheckNeedSchedule();
            // 2.生成状态对象并加入列表
            RgvStatusDto robotObj = rgv.createRobotStatusObj();
            // One status object is added per loaded robot, in map iteration order.
            robotsArray.add(robotObj);
        }
        return robotsArray;
    }

    /**
     * 恢复未完成的任务的状态
     */
    @Override
    public void onRecoverTask() {
        for (IRgv rgv: rgvDict.values()) {
            // Recovery runs for one robot at a time on the calling thread.
            rgv.autoAutoRecovery();
        }
    }
}
