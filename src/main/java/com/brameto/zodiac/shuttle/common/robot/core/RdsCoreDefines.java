/*
 * Holds the numeric codes and limits shared with the RDS robot system, grouped by the section
 * comments. These cover task id bounds (2 to 125, with -1 meaning no task), wait delays, map node
 * types, device status codes, pallet load and tray states, route actions, action order codes, and
 * retry limits with their error codes. All members are static constants read directly by callers;
 * the task reset command, for example, sends action 14. Route action and RDS action codes agree at
 * 1 to 4 and 7 but mean different things at 5 and 6, so a value from one set cannot be read as the
 * other.
 */
package com.brameto.zodiac.shuttle.common.robot.core;

/**
 * RDS核心的定义
 *
 */
public class RdsCoreDefines {

    // RDS任务ID的最小值
    public static final int MIN_TASK_RDS_ID = 2;
    // RDS任务ID的最大值
    public static final int MAX_TASK_RDS_ID = 125;
    // RDS任务ID的空默认值
    public static final int RDS_TASK_ID_NONE = -1;
    // 连续执行任务的时候，执行间隔时间
    public static final long EXAMINE_RDS_TASK_DELAY = 1000L;
    // 任务执行前的等待时间
    public static final long TASK_INIT_WAIT_DELAY = 500L;
    // 是否需要任务初始化
    public static final boolean NEED_TASK_INIT = true;
    // 仓库名称
    public static final String WARE_HOUSE_CODE = "RDS";

    // 地图能执行的 ==============================================================================
    // 能够放下货物的站点
    public final static int NODE_CARGO_PASS = 1;
    // 绑定只能前进货物的站点
    public final static int NODE_CARGO_PASS_BIND_FORWARD = 10;
    // 绑定只能后退货物的站点
    public final static int NODE_CARGO_PASS_BIND_BACKWARD  = 11;
    // 绑定能双向货物的站点
    public final static int NODE_CARGO_PASS_BIND_TWO_WAY  = 12;
    // 能够通过的点位
    public final static int NODE_MAIN_PASS = 100;
    // 禁止停靠的点位
    public final static int NODE_FORBID_STOP = 200;
    // =========================================================================================

    // RDS的小车状态 ==============================================================================
    // 移动
    public final static int RDS_DEVICE_STATUS_MOVING = 1;
    // 动作
    public final static int RDS_DEVICE_STATUS_ACTION = 2;
    // 准备
    public final static int RDS_DEVICE_STATUS_READY = 3;
    // 暂停
    public final static int RDS_DEVICE_STATUS_PAUSE = 4;
    // 充电
    public final static int RDS_DEVICE_STATUS_CHARGE = 5;
    // 错误
    public final static int RDS_DEVICE_STATUS_ERROR = 6;
    // 休眠
    public final static int RDS_DEVICE_STATUS_SLEEP = 7;
    // 失联
    public final static int RDS_DEVICE_STATUS_NO_CONTACT = 8;
    /**
     * 等待
     */
    public final static int RDS_DEVICE_STATUS_WAITING = 11;
    /**
     * 下发地图
     */
    public final static int RDS_DEVICE_STATUS_SENDING_MAP = 12;
    /**
     * 电量静置
     */
    public final static int  RDS_DEVICE_STATUS_BATTERY_BALANCE  = 13;
    // 断开连接
    public final static int RDS_DEVICE_STATUS_DISCONNECT = 255;
    // 未知
    public final static int RDS_DEVICE_STATUS_UNKNOWN = 99;

    // RDS的方向 ==================================================================================
    public final static int RDS_CURR_DIRECTION_IS_X = 1;
    /**
     * 1 means the robot's current direction is along X and 2 along Y. The route actions for moving
     * along Y and X use 5 and 6 instead, so direction codes and route codes do not line up.
     */
    public final static int RDS_CURR_DIRECTION_IS_Y = 2;

    // 托盘的状态定义 =============================================================================
    // 托盘：正常载荷
    public final static int PALLET_CARRIED_NORMAL_VALUE  = 1;
    // 托盘：无载荷（空载）
    public final static int PALLET_CARRIED_NONE_VALUE    = 2;
    // 托盘：非水平载荷
    public final static int PALLET_CARRIED_INCLINE_VALUE = 3;
    // 托盘：异常值
    public final static int PALLET_EXCEPTION_VALUE       = 4;
    // 托盘：传感器故障/传感器未开启
    public final static int PALLET_NOT_OPEN_VALUE        = 5;

    // 托盘的状态定义 ==============================================================================
    // 托盘：放下
    public final static int PALLET_TRAY_DOWN_VALUE       = 0;
    // 托盘：顶升
    public final static int PALLET_TRAY_RISEN_VALUE      = 1;
    // 托盘：异常
    public final static int PALLET_TRAY_ERROR_VALUE      = 2;
    // 托盘：未知状态
    public final static int PALLET_TRAY_UNKNOWN_VALUE    = -1;

    // RDS动作定义 ==============================================================================
    // 顶升
    public final static int ROUTE_ACTION_PALLET_LOAD     = 1;
    // 放下
    public final static int ROUTE_ACTION_PALLET_UNLOAD   = 2;
    // 开始充电
    public final static int ROUTE_ACTION_START_CHARGE    = 3;
    // 停止充电
    public final static int ROUTE_ACTION_STOP_CHARGE     = 4;
    // 前进行驶（沿Y轴）
    public final static int ROUTE_ACTION_TOWARDS_Y_MOVE   = 5;
    // 水平行驶（沿X轴）
    public final static int ROUTE_ACTION_TOWARDS_X_MOVE = 6;
    // 检测车上有货，那么就顶升
    public final static int ROUTE_ACTION_PALLET_CHECK_AND_LIFT = 7;

    // RDS的动作指令编码 =============================================================================
    // 顶升
    public final static int RDS_ACTION_PALLET_LIFT_UP   = 1;
    // 放下
    public final static int RDS_ACTION_PALLET_TAKE_DOWN = 2;
    // 开始充电
    public final static int RDS_ACTION_START_CHARGE     = 3;
    // 停止充电
    public final static int RDS_ACTION_STOP_CHARGE      = 4;
    // 转换成为通道点
    public final static int RDS_ACTION_SWITCH_TO_PASS_NODE = 5;
    // 转换成为库位点
    public final static int RDS_ACTION_SWITCH_TO_STORE_NODE = 6;

    /**
     * Lifts only when the check finds cargo on the vehicle, the same meaning as route action 7;
     * code 8 below checks without lifting.
     */
    public final static int RDS_ACTION_PALLET_CHECK_AND_LIFT = 7;
    /**
     * 检测车上有没有货，不会顶升
     */
    public final static int RDS_ACTION_PALLET_CHECK_ONLY = 8;
    /**同步时间*/
    public final static int RDS_ACTION_SYNCHRONIZE_TIME = 9;
    /**
     * 手动同步坐标
     */
    public final static int RDS_ACTION_MANUAL_SYNC_POSITION = 10;
    /**
     * 开启蜂鸣器
     */
    public final static int RDS_ACTION_OPEN_LOUDER = 11;
    /**
     * 关闭蜂鸣器
     */
    public final static int RDS_ACTION_CLOSE_LOUDER = 12;
    /**
     * 恢复到正常状态
     */
    public final static int RDS_ACTION_RESTORE_STATUS = 13;
    /**
     * 重置RDS任务
     */
    public final static int RDS_ACTION_RESET_RDS_TASK = 14;

    /**
     * 暂停移动
     */
    public final static int RDS_ACTION_PAUSE_MOVING = 15;
    /**
     * 继续移动
     */
    public final static int RDS_ACTION_CONTINUE_MOVING = 16;

    /**
     * Action code for sending the map, the last of the consecutive codes 1 to 17; the drive start
     * and stop codes jump to 21 and 22. It is separate from device status 12, which reports that a
     * map is being sent.
     */
    public final static int RDS_ACTION_SENDING_MAP = 17;

    /**
     * 开始驾驶RGV
     */
    public final static int RDS_ACTION_START_DRIVE_RGV = 21;

    /**
     * 停止驱动RGV
     */
    public final static int RDS_ACTION_STOP_DRIVE_RGV = 22;


    /**
     * 默认都需要开启货物的检测
     */
    public final static boolean USE_SENSOR_CHECK_HAS_PALLET = true;

    // 尝试的初始化次数
    public final static int RDS_TRY_INIT_MAX_TIMES    = 3000;
    // 尝试超过最大次数抛出的错误码
    public final static int RDS_TRY_INIT_ERROR_CODE   = 588;

    // 尝试的重置次数
    public final static int RDS_TRY_RESET_MAX_TIMES  = 3000;
    // 尝试超过最大次数抛出的错误码
    public final static int RDS_TRY_RESET_ERROR_CODE = 589;

    /**
     * 运动异常过滤时间
     */
    public static final int RDS_MOTION_ERROR_TIME_OUT = 300;
}
