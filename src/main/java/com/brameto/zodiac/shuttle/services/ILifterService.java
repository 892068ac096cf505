/*
 * Declares the lifter operations the shuttle side calls: commanding a lifter by name with an
 * operation code, driving it between floors, and running periodic state queries and checks. Access
 * and movement are requested with a LifterTicket. tryLockLifter and tryReleaseLifter both take a
 * lifter name and an owner string. commitDeviceInfoEvent returns a list of lifter status objects.
 */
package com.brameto.zodiac.shuttle.services;

import com.brameto.zodiac.shuttle.common.robot.impl.lifter.ILifter;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.LifterTicket;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.beans.LifterStatusDto;

import java.util.List;

public interface ILifterService {

    /**
     * 执行电梯操作
     *
     * @param lifterName - 电梯名称
     * @param operation  - 操作类型
     * @return 操作结果
     */
    boolean onLifterOperation(String lifterName, int operation);

    /**
     * 电梯抵达指定楼层
     *
     * @param lifterName - 电梯名称
     * @param currFloor  - 电梯当前到达楼层
     * @param destFloor  - 电梯前往楼层
     * @return 操作结果
     */
    boolean onLifterDriving(String lifterName, int currFloor, int destFloor);

    void init();

    void queryLifterCurrState();

    boolean tryAccessLifter(LifterTicket ticket);

    void checkLifterActionTask();

    void checkLifterReleasable();

    void checkLifterStandby();

    boolean toMoveLifter(LifterTicket ticket);

    ILifter getLifterByNode(String startNode);

    boolean tryLockLifter(String lifterName, String owner);

    void tryReleaseLifter(String lifterName, String owner);

    List<LifterStatusDto> commitDeviceInfoEvent();

}
