package com.brameto.zodiac.shuttle.common.robot.base;

/**
 * 机器人接口规范
 */
public interface IRobot {

}
