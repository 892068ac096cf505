/*
 * Holds shared constants for the shuttle services, such as result codes, task id limits, battery
 * levels, task keys, robot kinds and timing thresholds, plus two small helpers.
 */
package com.brameto.zodiac.shuttle.services.defines;

import java.util.Random;

public class AutomaticDefine {
    public static final int AUTO_INIT_HTTP_CODE = 199;
    public static final int AUTO_UNKNOWN_ERROR_CODE = 599;

    public static final int MIN_TASK_MAIN_ID = 1;
    public static final int MAX_TASK_MAIN_ID = 10000;

    public static final int ROBOT_BATTERY_HIGH_LEVEL = 90;
    public static final int ROBOT_BATTERY_LOW_LEVEL = 50;
    public static final int ROBOT_TASK_CODE_COMPLETED = 200;
    public static final int ROBOT_TASK_CODE_RUNNING = 300;
    public static final int ROBOT_TASK_CODE_EXCEPTION = 500;

    public static final String TASK_MAIN_KEY = "TaskMain";
    public static final String TASK_SCHEDULE_KEY = "TaskSchedule";
    public static final String TASK_SEGMENT_KEY = "TaskSegment";
    public static final String TASK_WAIT_KEY = "TaskWait";
    public static final String UNDEFINED_TASK = "UndefinedTask";

    public static final int DEVICE_TASK_ALL_FINISHED = 1;
    public static final int DEVICE_TASK_IN_RUNNING = 0;

    // 最大距离值，设为一千万，用于占位
    public static final long MAX_DISTANCE_VALUE = 10000000;

    // 机器人未接收到任务时，在卡位、PA点等候车点判定空闲持续时间
    public static final long ROBOT_IDLE_STATE_IN_KEY_NODE_TIME = 5000;

    // 表示机器人的空闲时间超过十秒就认定为超时
    public static final long ROBOT_IDLE_STATE_THRESHOLD_TIME = 10000;

    public static final String NONE_DESC = "none";

    public static final int ROBOT_SARA = 1;
    public static final int ROBOT_QUIN = 2;
    public static final int ROBOT_TANK = 3;

    /**
     * Writes the eight bits of b into array[0..7], most significant first: each pass stores the
     * lowest bit at the current index from 7 down to 0, then shifts b right. For example 5
     * (00000101) gives {0,0,0,0,0,1,0,1}. The array needs at least eight slots.
     */
    public static void fetchBitsFromByte(byte b, byte[] array){
        for(int i = 7; i >=0; --i){
            array[i] = (byte)(b & 1);
            b = (byte)(b >> 1);
        }
    }

    /**
     * Returns a value from 0 to 99999 from a new Random on each call, so repeats are possible.
     */
    public static int getRandomChannelId(){
        return (new Random()).nextInt(100000);
    }
}
