/*
 * Holds the runtime state of one lifter: an ordered list of entry nodes, one floor record per
 * node, three request latches, the single move step in progress, and a set of device readings that
 * callers store and read back. init fills the node list and builds the floors. After that,
 * getFloor looks floors up from 1 and getEntryNode looks nodes up from 0. createCurrTaskRds holds
 * at most one move step at a time and draws its id from a cycling counter; resetCurrTaskRds must
 * run before the next step can be made. The rest are plain accessors with no checks, and equals,
 * hashCode and toString read every instance field.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.lifter;

import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.shuttle.common.robot.core.RequestLatch;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTaskStep;
import com.brameto.zodiac.shuttle.common.robot.task.define.StepTaskType;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskStatus;

import lombok.Data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class LifterInfo implements Serializable {
    /**
     * Start value of the id counter, and the base of the restart value TASK_ID_INIT + 1 used when
     * the counter wraps.
     */
    private static final int TASK_ID_INIT = 1;
    // task ids wrap around once this value is exceeded
    private static final int TASK_ID_MAX = 125;

    /**
     * The first id handed out is 1. After the wrap in createCurrTaskRds, ids restart at 2, 3, ...,
     * so 1 is issued only once.
     */
    private final AtomicInteger taskIdMaker = new AtomicInteger(TASK_ID_INIT);
    /**
     * Keyed by floor number, from 1 to the node count at the last init call; entries are added or
     * replaced by init and never removed.
     */
    private final HashMap<Integer, LifterFloor> floorDict = new HashMap<>();
    /**
     * Each latch is reached only through its get and set pair below. The setter forwards a flag
     * plus the caller's uuid to setBoolean, and the getter returns getBoolean.
     */
    private final RequestLatch toCommitOps = new RequestLatch();
    private final RequestLatch toCommitAction = new RequestLatch();
    private final RequestLatch toAccessDevice = new RequestLatch();
    /**
     * A node's position in this list is the 0-based index that getEntryNode reads. getLifterNodes
     * hands out this same list, so a caller that changes it changes those lookups.
     */
    private final List<String> nodeList = new LinkedList<>();
    /**
     * Null while no move step is held; createCurrTaskRds fills it and resetCurrTaskRds clears it.
     */
    private RobotTaskStep currTaskRds;
    private LifterStatus lifterStatus;
    /**
     * Written only through setTaskId; neither the id counter nor createCurrTaskRds touches it.
     */
    private int taskId;
    private boolean confirmOps;
    private int currFloor;
    private int readyState;
    private int haveCar;
    private String haveCargo;
    private int completeTaskNo;
    private int runningState;
    private int lockStatus;
    private int accessFloor;
    private long arriveTime;
    private long finishedTime;
    /**
     * Starts at construction time in epoch milliseconds rather than at 0.
     */
    private long idleTime = System.currentTimeMillis();
    private long idleThreshold;
    private String accessRobot;

    /**
     * Example: nodes [A, B, C] passed to an empty instance give floors 1, 2 and 3, while
     * getEntryNode(0) returns A.
     */
    public void init(List<String> nodes) {
        nodeList.addAll(nodes);
        // The loop covers the whole list, including nodes added earlier. A second call appends
        // again and replaces every existing floor with a fresh one, dropping its stored readings.
        for (int i = 1; i <= nodeList.size(); i++) {
            LifterFloor floor = new LifterFloor(i);
            floorDict.put(i, floor);
        }
    }

    public boolean getToAccessDevice() {
        return toAccessDevice.getBoolean();
    }

    public void setToAccessDevice(boolean value, String uuid) {
        toAccessDevice.setBoolean(value, uuid);
    }

    public boolean getToCommitAction() {
        return toCommitAction.getBoolean();
    }

    public void setToCommitAction(boolean value, String uuid) {
        toCommitAction.setBoolean(value, uuid);
    }

    public boolean getToCommitOps() {
        return toCommitOps.getBoolean();
    }

    public void setToCommitOps(boolean value, String uuid) {
        toCommitOps.setBoolean(value, uuid);
    }

    public List<String> getLifterNodes() {
        return this.nodeList;
    }

    /**
     * Builds a new array on each call that holds the stored floor objects, so changing an element
     * changes the lifter's floor. The order follows HashMap iteration, since nothing here sorts by
     * floor number.
     */
    public LifterFloor[] getFloors() {
        return floorDict.values().toArray(new LifterFloor[0]);
    }

    /**
     * Returns null for any number without a floor, such as 0 or one above the node count.
     */
    public LifterFloor getFloor(int floorIndex) {
        return floorDict.get(floorIndex);
    }

    /**
     * Returns the same field as getAccessRobot.
     */
    public String currAccessRobot() {
        return accessRobot;
    }

    public void setAccessRobot(String robotNo) {
        // Null and "" both clear the holder, so the stored value is never an empty string.
        if (StrUtil.isEmpty(robotNo)) {
            accessRobot = null;
            return;
        }
        accessRobot = robotNo;
    }

    /**
     * Extends only the node list; no floors exist for the new nodes until init runs again.
     */
    public void addNodeList(List<String> toNodeList) {
        nodeList.addAll(toNodeList);
    }

    /**
     * Returns the held move step if there is one; otherwise it builds a new step with the next id
     * and keeps it.
     */
    public RobotTaskStep createCurrTaskRds(String destNodeNo) {
        // The held step comes back unchanged even when destNodeNo differs, and no id is drawn.
        if (Objects.nonNull(currTaskRds)) {
            return currTaskRds;
        }

        // The counter yields 1, 2, ..., 125. The call that draws 126 uses 2 instead, and the next
        // one 3.
        int currTaskId = taskIdMaker.getAndIncrement();
        if (currTaskId > TASK_ID_MAX) {
            currTaskId = TASK_ID_INIT + 1;
            // Moving the counter to 3 makes the following call draw 3 rather than 2 again.
            taskIdMaker.set(currTaskId + 1);
        }

        // Each new step starts in TASK_STATUS_INIT as a TASK_MOVE_LIFTER step aimed at destNodeNo.
        RobotTaskStep actionRds = new RobotTaskStep(currTaskId);
        actionRds.setStepTaskStatus(TaskStatus.TASK_STATUS_INIT);
        actionRds.setStepTaskType(StepTaskType.TASK_MOVE_LIFTER);
        actionRds.setDestNodeName(destNodeNo);

        // Kept so that later calls return this same step until resetCurrTaskRds runs.
        currTaskRds = actionRds;
        return currTaskRds;
    }

    /**
     * Until this runs, createCurrTaskRds keeps returning the old step and the id counter stays
     * where it is.
     */
    public void resetCurrTaskRds() {
        currTaskRds = null;
    }

    public String getEntryNode(int floorIndex) {
        // The index is 0-based, unlike floor numbers. With nodes [A, B, C], index 0 gives A and 2
        // gives C, while 3 or -1 give null.
        if (floorIndex < 0 || floorIndex >= nodeList.size()) {
            return null;
        }
        return nodeList.get(floorIndex);
    }

    public RobotTaskStep getCurrTaskRds() {
        return currTaskRds;
    }

    public LifterStatus getLifterStatus() {
        return lifterStatus;
    }

    public int getTaskId() {
        return taskId;
    }

    public boolean isConfirmOps() {
        return confirmOps;
    }

    public int getCurrFloor() {
        return currFloor;
    }

    public int getReadyState() {
        return readyState;
    }

    public int getHaveCar() {
        return haveCar;
    }

    public String getHaveCargo() {
        return haveCargo;
    }

    public int getCompleteTaskNo() {
        return completeTaskNo;
    }

    public int getRunningState() {
        return runningState;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public int getAccessFloor() {
        return accessFloor;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public long getIdleThreshold() {
        return idleThreshold;
    }

    public String getAccessRobot() {
        return accessRobot;
    }

    public void setLifterStatus(final LifterStatus lifterStatus) {
        this.lifterStatus = lifterStatus;
    }

    public void setTaskId(final int taskId) {
        this.taskId = taskId;
    }

    public void setConfirmOps(final boolean confirmOps) {
        this.confirmOps = confirmOps;
    }

    public void setCurrFloor(final int currFloor) {
        this.currFloor = currFloor;
    }

    public void setReadyState(final int readyState) {
        this.readyState = readyState;
    }

    public void setHaveCar(final int haveCar) {
        this.haveCar = haveCar;
    }

    public void setHaveCargo(final String haveCargo) {
        this.haveCargo = haveCargo;
    }

    public void setCompleteTaskNo(final int completeTaskNo) {
        this.completeTaskNo = completeTaskNo;
    }

    public void setRunningState(final int runningState) {
        this.runningState = runningState;
    }

    public void setLockStatus(final int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setAccessFloor(final int accessFloor) {
        this.accessFloor = accessFloor;
    }

    public void setArriveTime(final long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setFinishedTime(final long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setIdleTime(final long idleTime) {
        this.idleTime = idleTime;
    }

    public void setIdleThreshold(final long idleThreshold) {
        this.idleThreshold = idleThreshold;
    }

    /**
     * Two instances match only when every field matches. The latches are compared by their boolean
     * value, and the floor maps by the floors' generated equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LifterInfo other)) {
            return false;
        }
        // Checking the other side too lets a subclass that narrows canEqual refuse to equal a
        // plain LifterInfo, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        return getTaskId() == other.getTaskId()
                && isConfirmOps() == other.isConfirmOps()
                && getCurrFloor() == other.getCurrFloor()
                && getReadyState() == other.getReadyState()
                && getHaveCar() == other.getHaveCar()
                && getCompleteTaskNo() == other.getCompleteTaskNo()
                && getRunningState() == other.getRunningState()
                && getLockStatus() == other.getLockStatus()
                && getAccessFloor() == other.getAccessFloor()
                && getArriveTime() == other.getArriveTime()
                && getFinishedTime() == other.getFinishedTime()
                && getIdleTime() == other.getIdleTime()
                && getIdleThreshold() == other.getIdleThreshold()
                && Objects.equals(taskIdMaker, other.taskIdMaker)
                && Objects.equals(floorDict, other.floorDict)
                && getToCommitOps() == other.getToCommitOps()
                && getToCommitAction() == other.getToCommitAction()
                && getToAccessDevice() == other.getToAccessDevice()
                && Objects.equals(nodeList, other.nodeList)
                && Objects.equals(getCurrTaskRds(), other.getCurrTaskRds())
                && Objects.equals(getLifterStatus(), other.getLifterStatus())
                && Objects.equals(getHaveCargo(), other.getHaveCargo())
                && Objects.equals(getAccessRobot(), other.getAccessRobot());
    }

    /**
     * A subclass that adds fields to equals should override this to accept only its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LifterInfo;
    }

    /**
     * The hash is built from mutable fields, so it changes whenever the lifter's state does. An
     * instance changed while it sits in a hash-based set, or serves as a map key, can no longer be
     * found there.
     */
    @Override
    public int hashCode() {
        // Each field folds in as result * 59 + value; with taskId 5, the first step gives 1 * 59 +
        // 5 = 64.
        final int prime = 59;
        int result = 1;
        result = result * prime + getTaskId();
        // True adds 79 and false adds 97, and in the lines below a null reference adds 43.
        result = result * prime + (isConfirmOps() ? 79 : 97);
        result = result * prime + getCurrFloor();
        result = result * prime + getReadyState();
        result = result * prime + getHaveCar();
        result = result * prime + getCompleteTaskNo();
        result = result * prime + getRunningState();
        result = result * prime + getLockStatus();
        result = result * prime + getAccessFloor();
        result = result * prime + Long.hashCode(getArriveTime());
        result = result * prime + Long.hashCode(getFinishedTime());
        result = result * prime + Long.hashCode(getIdleTime());
        result = result * prime + Long.hashCode(getIdleThreshold());
        result = result * prime + (taskIdMaker == null ? 43 : taskIdMaker.hashCode());
        result = result * prime + (floorDict == null ? 43 : floorDict.hashCode());
        result = result * prime + (getToCommitOps() ? 79 : 97);
        result = result * prime + (getToCommitAction() ? 79 : 97);
        result = result * prime + (getToAccessDevice() ? 79 : 97);
        result = result * prime + (nodeList == null ? 43 : nodeList.hashCode());
        RobotTaskStep taskRds = getCurrTaskRds();
        result = result * prime + (taskRds == null ? 43 : taskRds.hashCode());
        LifterStatus status = getLifterStatus();
        result = result * prime + (status == null ? 43 : status.hashCode());
        String cargo = getHaveCargo();
        result = result * prime + (cargo == null ? 43 : cargo.hashCode());
        String robot = getAccessRobot();
        result = result * prime + (robot == null ? 43 : robot.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Latches appear as their boolean value, and floors print through LifterFloor's generated
        // toString.
        return "LifterInfo(taskIdMaker=" + taskIdMaker + ", floorDict=" + floorDict + ", toCommitOps="
                + getToCommitOps() + ", toCommitAction=" + getToCommitAction() + ", toAccessDevice="
                + getToAccessDevice() + ", nodeList=" + nodeList + ", currTaskRds=" + getCurrTaskRds()
                + ", lifterStatus=" + getLifterStatus() + ", taskId=" + getTaskId() + ", confirmOps=" + isConfirmOps()
                + ", currFloor=" + getCurrFloor() + ", readyState=" + getReadyState() + ", haveCar=" + getHaveCar()
                + ", haveCargo=" + getHaveCargo() + ", completeTaskNo=" + getCompleteTaskNo() + ", runningState="
                + getRunningState() + ", lockStatus=" + getLockStatus() + ", accessFloor=" + getAccessFloor()
                + ", arriveTime=" + getArriveTime() + ", finishedTime=" + getFinishedTime() + ", idleTime="
                + getIdleTime() + ", idleThreshold=" + getIdleThreshold() + ", accessRobot=" + getAccessRobot() + ")";
    }

    @Data
    public static class LifterFloor implements Serializable {
        /**
         * Fixed at creation and equal to this floor's key in floorDict.
         */
        private final int floorIndex;
        private String cargoStatus;
        /**
         * These readings hold 0, and cargoStatus holds null, until a setter stores a value.
         */
        private int location;
        private int error;
        private int run;


        public LifterFloor(int index) {
            floorIndex = index;
        }

        public int getFloorIndex() {
            return floorIndex;
        }

        public String getCargoStatus() {
            return cargoStatus;
        }

        public int getLocation() {
            return location;
        }

        public int getError() {
            return error;
        }

        public int getRun() {
            return run;
        }

        public void setCargoStatus(final String cargoStatus) {
            this.cargoStatus = cargoStatus;
        }

        public void setLocation(final int location) {
            this.location = location;
        }

        public void setError(final int error) {
            this.error = error;
        }

        public void setRun(final int run) {
            this.run = run;
        }
    }
}
