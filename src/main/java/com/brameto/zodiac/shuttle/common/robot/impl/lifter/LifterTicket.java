/*
 * Carries one robot's request to a lifter along with the answer to it. It holds the robot and
 * lifter names, the node, destination and floor concerned, a task number and two types, and an
 * access code, message, result and status object. It is a mutable holder that checks nothing, so
 * every field stays null, 0 or false until set.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.lifter;

import com.brameto.zodiac.device.service.beans.RdsLifterStatusDto;
import com.brameto.zodiac.shuttle.common.robot.task.define.MainTaskType;

import lombok.Data;

@Data
public class LifterTicket {
    private String requestUUID;
    private String robotName;
    private String lifterName;
    private String ticketNode;
    private String destNodeName;
    /**
     * Reads 0 when never set, which looks the same as a ticket that set floor 0.
     */
    private int ticketFloor;
    private String ticketTaskNo;
    private TicketType ticketType;
    private MainTaskType taskType;
    private int accessCode;
    private String accessMsg;
    /**
     * Reads false until setAccessResult stores true, independent of accessCode and accessMsg.
     */
    private boolean accessResult;
    private RdsLifterStatusDto statusObj;

    public String getRequestUUID() {
        return requestUUID;
    }

    public String getRobotName() {
        return robotName;
    }

    public String getLifterName() {
        return lifterName;
    }

    public String getTicketNode() {
        return ticketNode;
    }

    public String getDestNodeName() {
        return destNodeName;
    }

    public int getTicketFloor() {
        return ticketFloor;
    }

    public String getTicketTaskNo() {
        return ticketTaskNo;
    }

    public TicketType getTicketType() {
        return ticketType;
    }

    public MainTaskType getTaskType() {
        return taskType;
    }

    public int getAccessCode() {
        return accessCode;
    }

    public String getAccessMsg() {
        return accessMsg;
    }

    public boolean isAccessResult() {
        return accessResult;
    }

    public RdsLifterStatusDto getStatusObj() {
        return statusObj;
    }

    public void setRequestUUID(final String requestUUID) {
        this.requestUUID = requestUUID;
    }

    public void setRobotName(final String robotName) {
        this.robotName = robotName;
    }

    public void setLifterName(final String lifterName) {
        this.lifterName = lifterName;
    }

    public void setTicketNode(final String ticketNode) {
        this.ticketNode = ticketNode;
    }

    public void setDestNodeName(final String destNodeName) {
        this.destNodeName = destNodeName;
    }

    public void setTicketFloor(final int ticketFloor) {
        this.ticketFloor = ticketFloor;
    }

    public void setTicketTaskNo(final String ticketTaskNo) {
        this.ticketTaskNo = ticketTaskNo;
    }

    public void setTicketType(final TicketType ticketType) {
        this.ticketType = ticketType;
    }

    public void setTaskType(final MainTaskType taskType) {
        this.taskType = taskType;
    }

    public void setAccessCode(final int accessCode) {
        this.accessCode = accessCode;
    }

    public void setAccessMsg(final String accessMsg) {
        this.accessMsg = accessMsg;
    }

    public void setAccessResult(final boolean accessResult) {
        this.accessResult = accessResult;
    }

    /**
     * Keeps the caller's object itself, so later changes to that object show through this ticket.
     */
    public void setStatusObj(final RdsLifterStatusDto statusObj) {
        this.statusObj = statusObj;
    }
}
