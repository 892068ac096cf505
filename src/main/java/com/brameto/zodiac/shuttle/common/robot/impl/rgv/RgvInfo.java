/*
 * Holds the live state of one RGV vehicle for the scheduler. It keeps seven request latches, each
 * storing a flag and the times it was last set true and false. It also keeps a task cache keyed by
 * main task group, an error table keyed by error name, a route object and status fields. Lombok
 * generates accessors for most fields but no getters for the latches and maps, and no setter for
 * scheduleCnt. isHasPacket picks by current node status between tray status and task type or
 * pallet sensor to decide whether goods are on board.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv;

import com.brameto.zodiac.core.except.CustomException;
import com.brameto.zodiac.shuttle.common.robot.core.RdsCoreDefines;
import com.brameto.zodiac.shuttle.common.robot.core.RequestLatch;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.error.AutomaticErrInfo;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTask;
import com.brameto.zodiac.shuttle.common.robot.task.define.MainTaskType;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Description:
 * RGV小车信息封装
 **/
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class RgvInfo {

    //小车请求RDS_TASK指令状态信号
    @Getter(AccessLevel.NONE)
    private final RequestLatch toCheckRdsTask  = new RequestLatch();

    //小车请求复位Task指令状态信号
    @Getter(AccessLevel.NONE)
    private final RequestLatch toResetTask     = new RequestLatch();

    //小车请求还原状态指令状态信号(目前暂时没有)
    @Getter(AccessLevel.NONE)
    private final RequestLatch toRestoreState = new RequestLatch();

    //小车请求路线创建指令状态信号
    @Getter(AccessLevel.NONE)
    private final RequestLatch toConfirmRoute = new RequestLatch();

    //小车请求Route查询指令状态信号
    @Getter(AccessLevel.NONE)
    private final RequestLatch toCheckRoute = new RequestLatch();

    //小车请求控制车子运动指令状态信号
    @Getter(AccessLevel.NONE)
    private final RequestLatch toConfirmMotion = new RequestLatch();

    //小车请求执行Action指令状态信号
    @Getter(AccessLevel.NONE)
    private final RequestLatch toConfirmAction = new RequestLatch();

    /**
     * RGV当前任务主缓存
     */
    @Getter(AccessLevel.NONE)
    private final HashMap<String, RobotTask> taskCache = new HashMap<>();


    /**
     * RGV当前错误信息
     */
    @Getter(AccessLevel.NONE)
    private final HashMap<String, AutomaticErrInfo> errorDict = new HashMap<>();

    //*****************************小车控制路线信息缓存 start*********************************
    /**
     * 小车行走路线信息
     */
    private final RgvRoute robotRoute = new RgvRoute();
    //*****************************小车控制路线信息缓存 end**********************************

    //*****************************小车状态信息缓存 start*********************************
    /**
     * RDS小车状态下的当前任务对象
     */
    private RobotTask currTask;

    /**
     * RDS小车状态下当前所有点信息
     */
    private NodeInfo currNode;

    /**
     * 小车最近一次的状态信息
     */
    private RgvState rgvState;

    /**
     * RDS更新的不允许小车通过的点
     */
    private List<String> avoidPointsDict = new ArrayList<>();

    /**
     * rgv编号
     */
    private int robotNo;

    /**
     * rgv名称
     */
    private String robotName;

    /**
     * RGV的优先级
     */
    private int priority;

    /**
     * RGV使能信号 <br/>
     * 0：不使能 <br/>
     * 1: 使能
     */
    private long robotEnabled;

    /**
     * RGV当前心跳，为小车快照时间
     */
    private long heartBeatTime;

    /**
     * 小车链接时间
     */
    private long connectTime;

    /**
     * 小车空闲时间
     */
    private Date idleTime;

    /**
     * 能量条状态的位状态寄存器
     */
    private long batteryLevel;

    /**
     * RGV路线计算等待节点次数 (避让)
     */
    private int waitBlkNodeCnt;

    /**
     * RGV路线计算次数
     */
    private int routeCalcCnt;

    /**
     * 系统调度次数 (小车忙闲状态忽略该状态)
     */
    @Setter(AccessLevel.NONE)
    private int scheduleCnt;

    /**
     * 小车请求资源失败次数
     */
    private int retainFailCnt;

    /**
     * 小车请求等待点位失败次数
     */
    private int waitingFailCnt;

    /**
     * 设备状态 <br/>
     * （0：Normal，1：Waiting，3：Move,5:Notice，7:initialPos，8:Brake，9：Error，<br/>
     * 10：Disconnect，11：Pause，12：ForklHpCapacity，13：forkUnHpCapacity</br>
     */
    private int rdsDeviceState;

    /**
     * RDS等待的动作类型 <br />
     * （0：Normal，1：Waiting，2：Loading，3：Unloading，4：LoadUnload，5：Charging，6：Other，7：Carry）</br>
     */
    private int rdsWaitingState;

    /**
     * 货叉上是否有货
     */
    private RgvHasPallet rgvHasPallet;

    /**
     * 小车货叉上长条料托盘状态
     */
    private RgvTrayStatus rgvTrayStatus;

    /**
     * 是否有任务预约 <br/>
     * (0：没有任何预约 1：完全预约 2：预约充电)
     */
    private int reserveStatus;

    /**
     * 全向车当前车头朝向 <br/>
     * (90度偏差角直接取当前任务的第一个点的录入角度) <br/>
     * (0向上，1向右、2向下、3向左)
     */
    private int direction;

    /**
     * 自动过程中遇到非正常情况需要维修
     */
    private String maintainDesc;

    /**
     * RDS复位小车的次数 默认0
     */
    private int rdsResetTimes;

    /**
     * 系统自动重试次数
     */
    private int autoRetryCnt;

    //*****************************小车状态信息缓存 end**********************************
    //===============================内部行为 START=====================================

    /**
     * 查询业务缓存内部任务
     * @param taskKey 任务缓存键
     */
    public RobotTask cachedTaskMain(String taskKey){
        // Returns null when no task is cached under the key. Keys are the main task group values
        // stored by renewTaskCache, not arbitrary names.
        return taskCache.get(taskKey);
    }

    /**
     * 获取业务缓存内部任务的个数
     */
    public int cachedTaskCount(){
        // Counts distinct groups, since each group holds at most one task.
        return taskCache.size();
    }

    /**
     * 新建或者刷新内部任务缓存
     */
    public void renewTaskCache(RobotTask taskMain){
        // Keyed on the main task group, so a second task with the same group replaces the first
        // and the count does not grow.
        taskCache.put(taskMain.getMainTaskGroup(), taskMain);
    }

    /**
     * 删除任务缓存的一个任务
     * @param taskKey 任务缓存键
     */
    public void removeTaskCache(String taskKey){
        // Removing a key that is not present leaves the map unchanged.
        taskCache.remove(taskKey);
    }

    /**
     * 清除全部任务缓存
     */
    public void clearTaskCache(){
        // Also drops any entry under "TaskMain", so hasPackInMainNode then falls back to the
        // pallet sensor.
        taskCache.clear();
    }

    /**
     * 获取通知RDS小车线程工作状态
     */
    public boolean isToCheckRdsTask(){
        return toCheckRdsTask.getBoolean();
    }

    /**
     * 设置通知RDS小车线程工作状态
     */
    public void setToCheckRdsTask(boolean value, String uuid){
        // The value and uuid go to the latch, which also records the set time read by
        // toCheckRdsTime and doCheckRdsTime.
        toCheckRdsTask.setBoolean(value, uuid);
    }

    /**
     * 获取最后一次修改
     */
    public long toCheckRdsTime(){
        // Time of the latch's last change to true, i.e. when the request was raised.
        return toCheckRdsTask.getSetTrueTime();
    }

    /**
     * 获取最后一次请求时间
     */
    public long doCheckRdsTime(){
        // Time of the latch's last change to false, i.e. when the request was cleared.
        return toCheckRdsTask.getSetFalseTime();
    }

    /**
     * 是否需要复位任务
     */
    public boolean isToResetTask() {
        // Same flag pattern as the RDS task request, on the reset latch.
        return toResetTask.getBoolean();
    }

    /**
     * 通知RDS小车线程初始化任务
     */
    public void setToResetTask(boolean value, String uuid) {
        toResetTask.setBoolean(value, uuid);
    }

    /**
     * 最近一次修改时间
     */
    public long toInitTaskTime() {
        // Despite the name, this reads the reset latch's set-true time.
        return toResetTask.getSetTrueTime();
    }

    /**
     * 最近一次修改时间
     */
    public long doResetTaskTime(){
        // The reset latch's set-false time, the pair to toInitTaskTime.
        return toResetTask.getSetFalseTime();
    }

    /**
     * 是否有路线变更出发
     */
    public boolean isToCheckRoute() {
        // Route-check latch, with the same true/false timing pair as the other requests.
        return toCheckRoute.getBoolean();
    }

    /**
     * 请求小车路线检查
     */
    public void setToCheckRoute(boolean value, String uuid) {
        toCheckRoute.setBoolean(value, uuid);
    }

    /**
     * 最近一次修改时间
     */
    public long toCheckRouteTime() {
        return toCheckRoute.getSetTrueTime();
    }

    /**
     * 最近一次修改时间
     */
    public long doCheckRouteTime(){
        return toCheckRoute.getSetFalseTime();
    }

    /**
     * 获取通知RDS小车路线执行工作状态
     */
    public boolean isToConfirmRoute() {
        // Route-confirm latch, separate from the route-check latch, so each can be pending
        // independently.
        return toConfirmRoute.getBoolean();
    }

    /**
     * 设置需要请求路线 true:需要 false:不需要
     */
    public void setToConfirmRoute(boolean value, String uuid) {
        toConfirmRoute.setBoolean(value, uuid);
    }

    /**
     * 最近一次修改时间
     */
    public long toConfirmRouteTime() {
        return toConfirmRoute.getSetTrueTime();
    }

    /**
     * 最近一次修改时间
     */
    public long doConfirmRouteTime(){
        return toConfirmRoute.getSetFalseTime();
    }

    /**
     * 是否需要控制小车动作
     */
    public boolean isToConfirmMotion() {
        // Motion latch, queried and timed the same way as the route latches.
        return toConfirmMotion.getBoolean();
    }

    /**
     * 请求小车动作
     */
    public void setToConfirmMotion(boolean value, String uuid) {
        toConfirmMotion.setBoolean(value, uuid);
    }

    /**
     * 最近一次修改时间
     */
    public long toConfirmMotionTime() {
        return toConfirmMotion.getSetTrueTime();
    }

    /**
     * 最近一次修改时间
     */
    public long doConfirmMotionTime(){
        return toConfirmMotion.getSetFalseTime();
    }

    /**
     * 是否需要第三方执行动作
     */
    public boolean isToConfirmAction() {
        // Action latch, the last of the request signals kept here.
        return toConfirmAction.getBoolean();
    }

    /**
     * 请求第三方执行动作
     */
    public void setToConfirmAction(boolean value, String uuid){
        toConfirmAction.setBoolean(value, uuid);
    }

    /**
     * 最近一次修改时间
     */
    public long toConfirmActionTime() {
        return toConfirmAction.getSetTrueTime();
    }

    /**
     * 最近一次修改时间
     */
    public long doConfirmActionTime(){
        return toConfirmAction.getSetFalseTime();
    }

    /**
     * 自增调度次数
     */
    public void incScheduleCnt() {
        // The only way scheduleCnt rises, since the Lombok setter is suppressed; three calls from
        // 0 give 3.
        scheduleCnt ++;
    }

    /**
     * 重置调度次数
     */
    public void resetScheduleCnt(){
        // Together with incScheduleCnt, the only write to scheduleCnt.
        scheduleCnt = 0;
    }

    /**
     * RDS小车路线计算次数
     */
    public void incRouteCalcCnt() {
        // routeCalcCnt still has a Lombok setter, so this is not its only writer.
        routeCalcCnt ++ ;
    }

    /**
     * 重置路线编号次数
     */
    public void resetRouteCalcCnt(){
        routeCalcCnt = 0;
    }

    /**
     * 获取小车当前楼层
     */
    public int getCurrFloor(){
        // Without a current node the floor reads 0 rather than failing.
        if(currNode == null){
            return 0;
        }
        // The floor is the node's getNodeCoz value.
        return currNode.getNodeCoz() ;
    }

    /**
     * 更新小车错误缓存信息<br/>
     * @param errInfo 错误信息对象
     */
    public void renewErrorInfo(AutomaticErrInfo errInfo){
        // Keyed by error name, so a newer error with the same name overwrites the older one.
        errorDict.put(errInfo.getName(), errInfo);
    }

    /**
     * 清除全部错误信息
     */
    public void clearErrorInfo(){
        errorDict.clear();
    }

    /**
     * 获取小车目前的所有错误列表
     */
    public AutomaticErrInfo[] currErrorInfos(){
        // Returns a new array of the current errors in HashMap iteration order, or an empty array
        // when there are none.
        return errorDict.values().toArray(new AutomaticErrInfo[]{});
    }

    /**
     * 小车是否有货物
     */
    public boolean isHasPacket() {
        // A current node is required; without one, CustomException code "592" is thrown.
        if (currNode == null) {
            throw new CustomException("No Current Node Find", "592");
        }
        // Each branch below overwrites this default.
        boolean res = true;

        // Status below NODE_MAIN_PASS marks an ordinary cargo node, where tray position decides;
        // other nodes use the task type or the pallet sensor.
        if (currNode.getNodeStatus() < RdsCoreDefines.NODE_MAIN_PASS) {
            //普通点
            res = hasPackInCargoNode();
        } else {
            if (currNode.getNodeStatus() < RdsCoreDefines.NODE_MAIN_PASS) {
                //未知状态点
                throw new CustomException("Unknown Node Pass", "599");
            }
            //执行状态点
            res = hasPackInMainNode();
        }

        return res;
    }

    /**
     *  找到储位点是否分配任务
     *      1. 如果车子上没有货物，只能作为上货点
     *      2. 如果有货物，只能作为下货点
     */
    private boolean hasPackInMainNode(){
        // Stays null when no task is cached, which sends the decision to the sensor branch.
        MainTaskType currTaskType = null;
        // Looks up the literal key "TaskMain", so a task is found only if its main task group
        // equals that string.
        RobotTask currMainTask = cachedTaskMain("TaskMain");
        if(currMainTask != null){
            currTaskType = currMainTask.getMainTaskType();
        }

        // A load task means the vehicle comes to pick up, so it counts as empty; an unload task
        // means it counts as loaded.
        if(currTaskType == MainTaskType.TASK_DEFINE_LOAD) {
            return false ;
        } else if(currTaskType == MainTaskType.TASK_DEFINE_UNLOAD) {
            return true ;
        } else {
            //无任务类型时, 由货叉传感器判断
            if (rgvHasPallet == null) {
                // Any other task type, or no task, relies on the pallet sensor; a missing sensor
                // reading throws code "593".
                throw new CustomException("No Sensor For Pallet", "593");
            }
            // Any sensor value other than PALLET_NONE_CARRIED counts as carrying goods.
            return rgvHasPallet != RgvHasPallet.PALLET_NONE_CARRIED ;
        }
    }

    /**
     * 在储位点
     * 托盘未落下即视为有货
     */
    private boolean hasPackInCargoNode(){
        // Only PALLET_TRAY_DOWN counts as empty; a null tray status or any other value returns
        // true.
        return !(rgvTrayStatus == RgvTrayStatus.PALLET_TRAY_DOWN);
    }

    //===============================内部行为 END=====================================
}
