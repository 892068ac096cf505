package com.brameto.zodiac.shuttle.common.robot.impl.agv;

import com.brameto.zodiac.shuttle.common.robot.base.IRobot;

/**
 * AGV接口
 */
public interface IAgv extends IRobot {

}
