/*
 * Declares the contract for one shuttle robot on top of IRobot. Accessors expose its number, name,
 * floor and RgvInfo, and setters change its current node, enabled flag and avoidance points. Main
 * and action tasks enter through the take methods, and clear, retry and restore act on the task or
 * state already held. The remaining on-methods are notifications: RDS device-state and task
 * results, route calculation, platform route, motion and action confirmations, and asynchronous
 * replies to requests to hold or release nodes, areas and lifters. createRobotStatusObj and
 * findTaskByLifter build a status object and look up a task step by lifter.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv;

import com.brameto.zodiac.device.service.beans.RdsRgvDevStateDto;
import com.brameto.zodiac.shuttle.common.robot.base.IRobot;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignActionTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvReleaseLifterDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvRetainNodeDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvStatusDto;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTaskStep;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskResult;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupAreaDto;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupNodeDto;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.services.beans.ResponseDto;
import com.brameto.zodiac.wms.api.beans.res.CheckRouteRes;

import java.util.List;

/**
 * Only onTakeMainTask, onTakeActionTask and onRgvRetryTask return a TaskResult to their caller.
 * Every other on-method returns void, so an implementation has to act on the reported outcome
 * itself rather than hand it back. Most callbacks receive a ResponseDto, either typed or wildcard,
 * and the release and retain checks receive route-group or shuttle beans.
 */
public interface IRgv extends IRobot {
    /**
     * 初始化
     */
    void init();

    /**
     * 获取小车编号
     */
    int getRobotNo();

    /**
     * 获取小车名称
     */
    String getRobotName();

    /**
     * 返回shuttle小车对象
     */
    RgvInfo getRgvInfo();

    /**
     * 获取所在层号
     */
    int getCurrFloorNo();

    /**
     * 设置当前点位
     */
    void setCurrentNode(NodeInfo lastNode);

    /**
     * 修改小车使能状态
     */
    void setRobotEnabled(Integer enabled);

    /**
     * 更新躲避绘制点集合
     */
    void setAvoidPoints(List<String> avoidPoints);

    /**
     * 小车领任务
     */
    TaskResult onTakeMainTask(AssignTaskDto assignTask);

    /**
     * 小车领取动作任务
     */
    TaskResult onTakeActionTask(AssignActionTaskDto takeActionTaskDto);

    /**
     * 清除小车任务信息
     */
    void onRobotClearTask();

    /**
     * 重试小车任务
     */
    TaskResult onRgvRetryTask();

    /**
     * 恢复小车状态
     */
    void onRobotRestoreState();

    /**
     * 开始异常判定监测
     */
    void onRobotStartMaintain();

    /**
     * 停止异常判定监测
     */
    void onRobotStopMaintain();

    /**
     * RDS通知小车状态
     */
    void onRgvDeviceStatus(ResponseDto<RdsRgvDevStateDto> responseDto);

    /**
     * RDS任务重置通知推送
     */
    void onRdsTaskResetResult(ResponseDto<?> responseDto);

    /**
     * 调度小车
     */
    void onScheduleRobot();

    /**
     * RDS通知点位和执行点
     */
    void onRdsTaskCheckResult(ResponseDto<?> responseDto);

    /**
     * 占点/占区域/占电梯请求完成异步响应
     */
    void onRetainAsyncResult(RgvRetainNodeDto rgvRetainNodeDto);

    /**
     * 释放小车点位
     */
    void onReleaseNodeCheck(GroupNodeDto groupNodeDto);

    /**
     * 释放小车区域
     */
    void onReleaseAreaCheck(GroupAreaDto releaseAreaDto);

    /**
     * 释放小车电梯
     */
    void onReleaseDeviceCheck(RgvReleaseLifterDto thisReleaseLifterDto);

    /**
     * 路线计算结果
     */
    void onCheckedRoute(ResponseDto<CheckRouteRes> response);

    /**
     * 平台发任务确认
     */
    void onConfirmRoute(ResponseDto<?> response);

    /**
     * 平台发运动接口
     */
    void onConfirmMotion(ResponseDto<String> response);

    /**
     * RDS发起动作确认
     */
    void onConfirmAction(ResponseDto<?> response);

    /**
     * 检查是否需要调度
     */
    void onCheckNeedSchedule();

    /**
     * 创建小车状态对象
     */
    RgvStatusDto createRobotStatusObj();

    /**
     * 根据电梯查询rds的任务
     */
    RobotTaskStep findTaskByLifter();

    /**
     * 车端恢复模式
     */
    void autoAutoRecovery();
}
