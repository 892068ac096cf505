/*
 * Spring configuration bean holding shuttle hold, scheduling and safety-distance settings, with
 * Lombok accessors and the defaults written on each field.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv;

import lombok.Data;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
public class RgvConfig {
    // 相邻点保留(默认开启)
    private boolean adjacentHold = true;
    // 调度待命(无电梯)(默认关闭)
    private boolean scheduleStandby = false;
    // 调度待避(无电梯)(默认关闭)
    private boolean scheduleAvoid = false;
    // 最大点保留(默认10个)
    private int maxRetainNode = 10;
    // 后方安全距离(默认5)
    private int headSafeDist = 5;
    // 前方安全距离(默认2)
    private int tailSafeDist = 2;
}
