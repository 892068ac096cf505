package com.brameto.zodiac.shuttle.common.route.elevator;

import com.brameto.zodiac.shuttle.common.route.elevator.bean.ElevatorTask;

import java.util.List;

/**
 * 电梯策略接口
 */
public interface IElevatorStrategy {

    /**
     * 策略名称
     *
     * @return 策略名称
     */
    String getName();

    /**
     * 计算接下来的电梯任务
     * @param elevatorList 电梯任务列表
     * @param currentFloor 电梯当前所在的楼层
     * @return 电梯任务
     */
    ElevatorTask calculateTask(List<ElevatorTask> elevatorList, int currentFloor);

}
