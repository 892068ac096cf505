package com.brameto.zodiac.shuttle.common.robot.impl.lifter;

import com.brameto.zodiac.core.api.Callback;
import com.brameto.zodiac.device.service.beans.RdsLifterStatusDto;
import com.brameto.zodiac.shuttle.common.robot.base.IRobot;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.beans.LifterStatusDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvReleaseLifterDto;
import com.brameto.zodiac.shuttle.common.route.elevator.IElevatorStrategy;
import com.brameto.zodiac.shuttle.services.beans.ResponseDto;

import java.util.List;

/**
 * Lifter contract. The on... methods take results and checks pushed from the RDS side; the try...
 * methods report whether the request was accepted.
 */
public interface ILifter extends IRobot {
    /**
     * 初始化参数
     * @param options 新的选项配置
     */
    public void init(List<String> options);

    /**
     * 电梯编号
     * @return 电梯编号
     */
    public int getDeviceNo();

    /**
     * 电梯名称
     * @return 电梯名称
     */
    public String getDeviceName();


    /**
     * Returns the elevator strategy this lifter works with.
     */
    public IElevatorStrategy getStrategy();

    /**
     * 根据映射的楼层号获取该楼层对应的入口节点
     * @param floorNo 映射的楼层号
     * @return 该楼层对应的入口节点
     */
    public String getEntryNode(int floorNo);

    /**
     * Returns this lifter's info object; the latest state comes from getCurrStatus instead.
     */
    public LifterInfo getLifterInfo();

    /**
     * 获取最新状态信息
     * @return 获取最新状态信息
     */
    public LifterStatus getCurrStatus();

    /**
     * Builds the lifter's own status DTO, separate from the RdsLifterStatusDto received in
     * onLifterStatusResult.
     */
    public LifterStatusDto createStatusObj();

    /**
     * 电梯任务调控
     * @param lifterTicket 电梯任务
     */
    public void onLifterAccessResult(LifterTicket lifterTicket);

    /**
     * 电梯状态刷新入口
     * @param response rds-service返回的状态结果
     */
    public void onLifterStatusResult(ResponseDto<RdsLifterStatusDto> response);

    /**
     * 取放货动作或操作等待执行(因为电梯动作和操作都需要等RDS反馈状态)
     * @param response 接收远程RDS反馈结果
     */
    public void onRdsActionResult(ResponseDto<?> response);

    /**
     * RDS的补充帧, 支持多个任务同时下发
     */
    public void onRdsOperationResult(ResponseDto<?> response);

    /**
     * 电梯状态变更, 存在证明完成空闲态切换, 让RGV知道已经解占
     * @param callback 返回接口
     */
    public void onReleaseCheck(Callback<RgvReleaseLifterDto> callback);

    /**
     * 电梯取放动作判断
     */
    public void onActionTaskCheck();

    /**
     * 尝试移动
     * @param ticket 行走节点
     * @return 是否成功
     */
    public boolean tryMoveTo(LifterTicket ticket);

    /**
     * 尝试进入
     * @param ticket 进入节点
     * @return 是否成功
     */
    public boolean tryAccess(LifterTicket ticket);

    /**
     * 尝试释放
     * @param nodeNo 释放节点
     * @return 是否成功
     */
    public boolean tryRelease(String nodeNo);
}
