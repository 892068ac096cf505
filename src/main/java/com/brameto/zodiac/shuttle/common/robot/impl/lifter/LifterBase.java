/*
 * Models one lifter device for shuttle robots. It keeps a local LifterInfo cache and moves it
 * through DEVICE_STAND_BY, DEVICE_TRY_ACCESS and DEVICE_ACCESSING as robots call tryAccess and
 * tryRelease. Commands go out through IRdsService, and their results come back through the
 * on...Result callbacks. Each callback refreshes the cache, clears the pending flag keyed by its
 * request UUID, and may advance the state. Every state-changing entry point synchronizes on
 * deviceLock, so polling calls and callbacks never interleave their updates. A robot first claims
 * the lifter, then its access check is answered asynchronously, and only then does tryAccess
 * return true.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.lifter;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.core.api.Callback;
import com.brameto.zodiac.core.utils.SpringContextUtils;
import com.brameto.zodiac.device.api.beans.res.DeviceLifterStatusRes;
import com.brameto.zodiac.device.service.IRdsService;
import com.brameto.zodiac.device.service.beans.RdsLifterActionDto;
import com.brameto.zodiac.device.service.beans.RdsLifterOperationDto;
import com.brameto.zodiac.device.service.beans.RdsLifterStatusDto;
import com.brameto.zodiac.device.util.RdsUtil;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.beans.LifterStatusDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvReleaseLifterDto;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTaskStep;
import com.brameto.zodiac.shuttle.common.route.elevator.IElevatorStrategy;
import com.brameto.zodiac.shuttle.common.route.elevator.impl.SingleElevatorStrategy;
import com.brameto.zodiac.shuttle.services.beans.ResponseDto;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LifterBase implements ILifter {

    /**
     * Shared logger; all log lines carry deviceName so messages from several lifters can be told
     * apart.
     */
    private static final Logger      log        = LoggerFactory.getLogger(LifterBase.class);

    /**
     * Single mutable state holder for this lifter. It is read and written under deviceLock by
     * every callback and try method.
     */
    private final LifterInfo lifterInfo = new LifterInfo();

    /**
     * Monitor guarding lifterInfo and the pending-request flags against concurrent robot polls and
     * service callbacks.
     */
    private final Object deviceLock = new Object();

    private final int deviceNo;

    private final String deviceName;

    private final IRdsService rdsService;

    private IElevatorStrategy strategy;

    /**
     * rdsService is looked up from the Spring context, so a lifter can only be built once that
     * context is running. The idle threshold is stored on lifterInfo.
     */
    public LifterBase(int deviceNo,String deviceName, long idleRobotThreshold){
        this.deviceNo = deviceNo;
        this.deviceName = deviceName;
        lifterInfo.setIdleThreshold(idleRobotThreshold);
        rdsService = SpringContextUtils.getBean(IRdsService.class);
    }

    @Override
    public void init(List<String> sideDevices) {
        // Any failure is logged and swallowed. In that case status and strategy stay unset, and
        // getStrategy keeps returning null.
        try{
            lifterInfo.init(sideDevices);
            lifterInfo.setLifterStatus(LifterStatus.DEVICE_STAND_BY);
            // The strategy is sized by the number of side devices passed in.
            strategy = new SingleElevatorStrategy(1, sideDevices.size());
            log.info("[DefaultLifter.init] DeviceNo : {}",this.deviceName);
        }catch (Exception ex){
            log.error("DefaultLifter {} init failed",this.deviceName);
            //nothing to do.
        }
    }

    @Override
    public int getDeviceNo() {
        return deviceNo;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public String getEntryNode(int floor) {
        // Takes a 1-based floor and passes floor - 1 to LifterInfo, so floor 1 looks up index 0.
        return lifterInfo.getEntryNode(floor-1);
    }

    @Override
    public LifterStatus getCurrStatus() {
        return lifterInfo.getLifterStatus();
    }

    @Override
    public LifterStatusDto createStatusObj() {
        // Reads lifterInfo without taking deviceLock, so the fields may come from different status
        // updates. The DTO holds the live LifterInfo reference, not a copy.
        LifterStatusDto statusObj = new LifterStatusDto();
        statusObj.setDeviceNo(deviceName);
        statusObj.setLifterInfo(lifterInfo);
        statusObj.setCurrFloor(lifterInfo.getCurrFloor());
        // A null holder is shown as "none", while an empty string is passed through unchanged.
        statusObj.setAccessRobot(lifterInfo.currAccessRobot()==null?"none":lifterInfo.currAccessRobot());
        statusObj.setDeviceStatus(lifterInfo.getLifterStatus().getStatusName());

        return statusObj;
    }

    @Override
    public void onLifterAccessResult(LifterTicket ticket) {
        synchronized (this.deviceLock){
            try{
                int code = ticket.getAccessCode();
                // The early return still runs the finally block, so the pending access-check flag
                // is cleared even on a failed response.
                if(code != 200){
                    return;
                }

                //本地缓存的电梯信息
                updateLifterInfo(ticket.getStatusObj());
                //可以缓存取货票据信息并判断
                calculateAccessCondition(ticket);

                // Only a positive decision moves the lifter to DEVICE_ACCESSING. Otherwise it
                // stays in DEVICE_TRY_ACCESS, and the robot's next tryAccess sends a fresh check.
                if(ticket.isAccessResult()){
                    //保持响应状态等待机器人运行
                    lifterInfo.setLifterStatus(LifterStatus.DEVICE_ACCESSING);
                }


            }catch (Exception ex){
                log.error("device lifter:{} error: {}",this.deviceName,ex.getMessage());
            }finally {
                // Clearing here, keyed by the ticket's request UUID, lets tryAccessWhileProcessing
                // submit the next check.
                lifterInfo.setToAccessDevice(false,ticket.getRequestUUID());
            }
        }
    }

    @Override
    public void onLifterStatusResult(ResponseDto<RdsLifterStatusDto> paramsObj) {
        synchronized (this.deviceLock){
            try{
                int code = paramsObj.getCode();
                if(code != 200){
                    return;
                }

                updateLifterInfo(paramsObj.getData());
            }catch (Exception e){
                log.error("device:"+this.deviceName +" error: "+e.getMessage());
            }
        }
    }

    @Override
    public void onRdsActionResult(ResponseDto<?> paramsObj) {
        synchronized (this.deviceLock){
            try{
                // The pending-action flag is cleared before the code is checked, so a failed call
                // can be resubmitted. Resubmission still waits until currTaskRds is gone.
                lifterInfo.setToCommitAction(false,paramsObj.getRequestUUID());

                int code = paramsObj.getCode();
                if(code == 200) {
                    //order to call lifter from device node
                    if (lifterInfo.getCurrTaskRds() != null){
                        // On success the commit time is refreshed, so onActionTaskCheck's 5-second
                        // timeout counts from this acknowledgement.
                        lifterInfo.getCurrTaskRds().updateCommitTime();
                    }

                }

            }catch (Exception e){
                log.error(e.getMessage());
            }
        }
    }

    @Override
    public void onRdsOperationResult(ResponseDto<?> paramsObj) {
        synchronized (this.deviceLock) {
            try {
                lifterInfo.setToCommitOps(false, paramsObj.getRequestUUID());

                int code = paramsObj.getCode();
                if (code == 200) {
                    // A confirmed operation is recorded. The unload command in
                    // calculateAccessCondition is only sent again while readyState is 0 and
                    // nothing is pending.
                    lifterInfo.setConfirmOps(true);
                }
            } catch (Exception e) {
                log.error(e.getMessage());
            }
        }
    }

    @Override
    public void onReleaseCheck(Callback<RgvReleaseLifterDto> callback){
        synchronized (this.deviceLock) {
            try {
                String accessRobot = lifterInfo.currAccessRobot();
                if (StrUtil.isEmpty(accessRobot)) {
                    return;
                }

                // Runs the callback while deviceLock is held, and only when a robot currently
                // holds the lifter.
                callback.onComplete(new RgvReleaseLifterDto(deviceName, accessRobot, lifterInfo.getLifterNodes()));
            } catch (Exception ex) {
                log.error("device release check:{} error: {}", this.deviceName, ex.getMessage());
            }
        }
    }

    //检测电梯的控制状态
    @Override
    public void onActionTaskCheck() {
        // Drops a stale lift task: one that exists, belongs to a claimed lifter, is not running,
        // and was committed at least 5 s ago. For example, committed at 10000 ms and checked at
        // 14000 gives delta 4000, which is kept. Checked at 15500 it gives 5500, so the task is
        // reset and callLifterToTicketFloor may issue a new one.
        synchronized (this.deviceLock){
            try{
                //仅检测响应自有电梯任务
                if(lifterInfo.getCurrTaskRds() == null){
                    return;
                }
                //未被占用
                if(lifterInfo.getAccessFloor() == 0){
                    return;
                }
                //正在运行中
                if(lifterInfo.getRunningState() == 1){
                    return;
                }
                //任务提交超时后重置
                RobotTaskStep currTask = lifterInfo.getCurrTaskRds();
                long commitTime = currTask.getCommitTime();
                long currTime = System.currentTimeMillis();
                long delta = currTime - commitTime;
                if(delta < 5000){
                    return;
                }

                lifterInfo.resetCurrTaskRds();

            }catch (Exception ex){
                log.error("device: {} error: {}",this.deviceName,ex.getMessage());
            }
        }
    }

    @Override
    public boolean tryMoveTo(LifterTicket ticket) {
        synchronized (this.deviceLock){
            //当前票据层数
            int ticketFloor = ticket.getTicketFloor();

            //当前状态的状态，允许准入
            int currFloor = lifterInfo.getCurrFloor();
            // Compares the ticket floor only with the cached floor, so the answer is as fresh as
            // the last status update.
            if(ticketFloor == currFloor){
                return true;
            }

            //call lifter to the ticket floor.
            callLifterToTicketFloor(ticket);

            // Returns false after requesting the move, so the caller is expected to poll until the
            // cached floor matches.
            return false;
        }
    }

    @Override
    public boolean tryAccess(LifterTicket ticket) {
        synchronized (this.deviceLock){

            // Stays false in DEVICE_STAND_BY and DEVICE_TRY_ACCESS even when those branches
            // advance the state. True comes only once the access-check callback has set
            // DEVICE_ACCESSING and the ticket's robot is the holder.
            boolean bSucceed = false;
            //当前的电梯状态
            LifterStatus devStatus = lifterInfo.getLifterStatus();
            if(devStatus == LifterStatus.DEVICE_STAND_BY){
                //初次占用并立即返回
                tryAccessWhileStandBy(ticket);
            }else if(devStatus == LifterStatus.DEVICE_TRY_ACCESS){
                //已被占用，请求电梯状态判断准入条件
                tryAccessWhileProcessing(ticket);
            }else if(devStatus == LifterStatus.DEVICE_ACCESSING){
                //已准入，判断是否为本车
                bSucceed = tryAccessWhileSucceed(ticket);
            }

            return bSucceed;
        }
    }

    @Override
    public boolean tryRelease(String robotNo) {
        synchronized (this.deviceLock){
            //check if robot already release lifter?
            String accessRobot = lifterInfo.currAccessRobot();
            if(StrUtil.isEmpty(accessRobot)){
                return false;
            }

            // Only the robot that holds the lifter may release it. Any other name, or no holder,
            // returns false without changes.
            if(!StrUtil.equals(accessRobot, robotNo)){
                return false;
            }

            log.debug("{} release by [{}] in status : {}",this.deviceName,robotNo,lifterInfo.getLifterStatus().getStatusName());

            // Claim floor and holder are cleared and the state returns to standby from whatever
            // state it was in. Pending-request flags and arriveTime are left as they are.
            lifterInfo.setAccessFloor(0);
            lifterInfo.setAccessRobot(null);
            lifterInfo.setLifterStatus(LifterStatus.DEVICE_STAND_BY);
            return true;
        }
    }

    /**
     * 判断本车当前是否可以通过
     * @param ticket
     */
    private void calculateAccessCondition(LifterTicket ticket) {
        // Starts from a rejection, so every early return below leaves the ticket denied.
        ticket.setAccessResult(false);

        //check if robot exists.
        String accessRobot = lifterInfo.currAccessRobot();
        if(StrUtil.isEmpty(accessRobot)){
            return;
        }

        //正在处理在途任务
        if(lifterInfo.getRunningState() == 1){
            return;
        }
        //check when lifter is locked.
        if(lifterInfo.getLockStatus()==1){
            return;
        }

        //判断车辆is in the rigth floor
        int accessFloor = lifterInfo.getAccessFloor();
        int currFloor = lifterInfo.getCurrFloor();
        if(accessFloor != currFloor){
            // The claimed floor differs from the cached floor, so a lift call is issued instead.
            // The check is retried on a later poll.
            callLifterToTicketFloor(ticket);
            return;
        }

        //下货
        if(lifterInfo.getReadyState() == 0 && !lifterInfo.getToCommitOps()){
            String realUuid = UUID.fastUUID().toString();
            lifterInfo.setToCommitOps(true,realUuid);
            lifterInfo.setConfirmOps(false);

            //电梯操作
            RdsLifterOperationDto operationObj = new RdsLifterOperationDto();
            operationObj.setLifterNo(this.deviceNo);
            operationObj.setRequestUUID(realUuid);
            operationObj.setRobotName(ticket.getRobotName());
            operationObj.setOperation(1);
            rdsService.commitLifterOperationCmd(this,operationObj);

            log.info("{} operation : {}",this.deviceName,1);

            return;
        }

        //电梯状态等待
        long arriveTime = lifterInfo.getArriveTime();
        // The first check after the unload phase only stamps the arrival time and denies. The wait
        // below is measured from this stamp on later checks.
        if(arriveTime == 0){
            lifterInfo.setArriveTime(System.currentTimeMillis());
            return;
        }

        long currTime;
        // Only enter tickets get the occupied-car and minimum-wait checks. Other ticket types are
        // granted straight after the arrival stamp exists.
        if(ticket.getTicketType()==TicketType.TICKET_ENTER){
            //车上判断：有车
            int haveCar = lifterInfo.getHaveCar();
            lifterInfo.getHaveCargo();
            ticket.getTaskType();

            //有车
            if(haveCar == 1) {
                int error = 1;
                emitLifterAccessError(error,ticket,null);
                return;
            }

            currTime = System.currentTimeMillis();
            long delta = currTime - arriveTime;
            // Requires at least 2000 ms since arrival. For example, stamped at 100000 and checked
            // at 101500 gives delta 1500, which is denied with a logged wait of "1" from integer
            // division. Checked at 102100 it passes.
            if(delta < 2000L){
                int error = 4;
                emitLifterAccessError(error,ticket,""+delta/1000);
                return;
            }
        }

        ticket.setAccessResult(true);
    }

    /**
     * 第一个准入的空闲车辆,记录下空闲车辆信息
     * @param ticket
     */
    private void tryAccessWhileStandBy(LifterTicket ticket) {
        //robot already exists?
        if(lifterInfo.currAccessRobot() != null){
            // A holder is already recorded, so the first claimant keeps the lifter and later
            // tickets change nothing.
            return;
        }

        //第一次确认
        lifterInfo.setConfirmOps(false);

        //初次占用并立即返回
        lifterInfo.setAccessRobot(ticket.getRobotName());
        lifterInfo.setAccessFloor(ticket.getTicketFloor());
        // Records the holder and its floor. The next tryAccess by this robot goes to
        // tryAccessWhileProcessing.
        lifterInfo.setLifterStatus(LifterStatus.DEVICE_TRY_ACCESS);

    }

    /**
     * 已被占用，请求电梯状态判断准入条件
     * @param ticket
     */
    private void tryAccessWhileProcessing(LifterTicket ticket) {
        //check if robot exists.
        String accessRobot = lifterInfo.currAccessRobot();
        if(StrUtil.isEmpty(accessRobot)){
            return;
        }

        //check if correct robot.
        String ticketRobotName = ticket.getRobotName();
        if(!StrUtil.equals(accessRobot, ticketRobotName)){
            return;
        }

        //check if ready to access lifter.
        if(lifterInfo.getToAccessDevice()){
            return;
        }

        lifterInfo.setToAccessDevice(true,ticket.getRequestUUID());
        RdsLifterStatusDto params = new RdsLifterStatusDto();
        params.setLifterNo(this.getDeviceNo());
        // The decision arrives asynchronously in onLifterAccessResult, which receives the same
        // ticket back.
        rdsService.commitLifterAccessCheckCmd(this,params, ticket);
    }

    /**
     * 已准入时，判断票据车辆是否为占用电梯的车辆。
     * @param ticket
     * @return
     */
    private boolean tryAccessWhileSucceed(LifterTicket ticket) {
        //check if robot exists.
        String accessRobotNo = lifterInfo.currAccessRobot();
        if(StrUtil.isEmpty(accessRobotNo)){
            return false;
        }

        //check if correct robot.
        boolean bSucceed = false;
        String ticketRobotName = ticket.getRobotName();
        // A true result needs the ticket robot to match the holder exactly. An empty holder
        // returns false earlier.
        if(StrUtil.equals(accessRobotNo, ticketRobotName)){
            bSucceed = true;
        }

        return bSucceed;
    }

    private void callLifterToTicketFloor(LifterTicket ticket){
        //check right of order
        if(lifterInfo.getToCommitAction()){
            return;
        }

        //lifter floor is arrive?
        int destFloor = ticket.getTicketFloor();
        int currFloor = lifterInfo.getCurrFloor();
        if(destFloor == currFloor){
            return;
        }

        //lifter already run task OK
        if(lifterInfo.getRunningState() == 1){
            return;
        }

        //already created task to lifter ok
        if(lifterInfo.getCurrTaskRds() != null){
            return;
        }

        //commit call lifter order
        String realUuid = UUID.fastUUID().toString();
        RobotTaskStep currTask = lifterInfo.createCurrTaskRds(ticket.getTicketNode());
        RdsLifterActionDto actionObj = new RdsLifterActionDto();
        actionObj.setRequestUUID(realUuid);
        actionObj.setLifterNo(this.deviceNo);
        actionObj.setDestFloor(destFloor);
        actionObj.setCurrFloor(currFloor);
        actionObj.setStartLocation(getLocationFromNodeName(ticket.getTicketNode(),currFloor));
        actionObj.setEndLocation(getLocationFromNodeName(ticket.getDestNodeName(),destFloor));
        actionObj.setTaskId(currTask.getTaskId());
        actionObj.setCommitTime(DateUtil.formatDateTime(currTask.getCreateTime()));
        actionObj.setTaskType(ticket.getTaskType().getIndex());
        actionObj.setModelType(4);
        // The pending flag is set before the command is sent. A response delivered from within the
        // call then clears it instead of being overwritten.
        lifterInfo.setToCommitAction(true,realUuid);
        rdsService.commitLifterActionCmd(this, actionObj);
    }

    /**
     * Compares the first coordinate of the node with that of the lifter's entry node on the given
     * floor. It returns 0 when they are equal or either value is missing or malformed, 1 when the
     * node's is smaller, and 2 when it is larger. For example, node [3,5,1] against entry [4,5,1]
     * returns 1.
     */
    private int getLocationFromNodeName(String destNodeName,int floor) {
        if(StrUtil.isEmpty(destNodeName)){
            return 0;
        }

        int[] destCoordinate = RdsUtil.getRdsCoordinateFromNodeNo(destNodeName);
        if(destCoordinate == null || destCoordinate.length != 3){
            return 0;
        }

        //判断此车在电梯内(右或左)
        String devNodeName = getEntryNode(floor);
        if(StrUtil.isEmpty(devNodeName)){
            return 0;
        }

        int[] devCoordinate = RdsUtil.getRdsCoordinateFromNodeNo(devNodeName);
        if(devCoordinate == null || devCoordinate.length != 3){
            return 0;
        }

        if(destCoordinate[0] == devCoordinate[0]){
            return 0;
        }else if(destCoordinate[0] < devCoordinate[0]){
            return 1;
        }else{
            return 2;
        }
    }

    private void updateLifterInfo(RdsLifterStatusDto dataObj) {
        lifterInfo.setTaskId(dataObj.getTaskNo());
        lifterInfo.setCurrFloor(dataObj.getCurFloor());
        lifterInfo.setReadyState(dataObj.getReadyState());
        lifterInfo.setHaveCar(dataObj.getHaveCar());
        lifterInfo.setHaveCargo(dataObj.getHaveCargo());
        lifterInfo.setCompleteTaskNo(dataObj.getCompleteTaskNo());
        lifterInfo.setRunningState(dataObj.getRunningState());
        lifterInfo.setLockStatus(dataObj.getLockStatus());

        //floor info
        List<DeviceLifterStatusRes.FloorInfo> floorsArray = dataObj.getFloors();
        // A missing or empty floor list leaves the per-floor data from the previous update in
        // place.
        if(floorsArray == null || floorsArray.isEmpty()){
            return;
        }

        updateLifterFloors(floorsArray);
    }

    private void updateLifterFloors(List<DeviceLifterStatusRes.FloorInfo> floorsArray) {
        // floorsArray must have at least lifterFloors.length entries. A shorter list throws
        // IndexOutOfBoundsException, which the calling callbacks catch and log, leaving the floors
        // only partly updated.
        LifterInfo.LifterFloor[] lifterFloors = lifterInfo.getFloors();
        // idx runs from 1 to the floor count inclusive: getFloor takes it as is, floorsArray.get
        // as the 0-based position idx - 1.
        for(int idx = 1; idx <= lifterFloors.length; idx++){
            LifterInfo.LifterFloor lifterFloor = lifterInfo.getFloor(idx);
            DeviceLifterStatusRes.FloorInfo floorObj = floorsArray.get(idx - 1);
            lifterFloor.setCargoStatus(floorObj.getCargoStatus());
            lifterFloor.setLocation(floorObj.getLocation());
            lifterFloor.setError(floorObj.getError());
            lifterFloor.setRun(floorObj.getRun());
        }
    }

    private void emitLifterAccessError(int error,LifterTicket ticket,String info){
        // Only code 4 (still waiting) is logged. Code 1 (car present) produces no output.
        if(error == 4){
            log.info("{}, enter {}, current wait time : {}",ticket.getRobotName(),ticket.getLifterName(),info);
        }
    }

    @Override
    public LifterInfo getLifterInfo(){
        // Returns the live instance. Changes made through it bypass deviceLock.
        return this.lifterInfo;
    }

    public int getLifterNo() {
        return deviceNo;
    }

    @Override
    public IElevatorStrategy getStrategy() {
        return strategy;
    }
}
