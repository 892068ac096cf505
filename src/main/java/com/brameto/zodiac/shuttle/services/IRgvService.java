/*
 * Declares the RGV vehicle operations the shuttle side calls. It covers setup and recovery, state
 * queries, name lists per floor or across all floors, and lookups. It also covers maintenance
 * toggles, and clearing, retrying and assigning tasks. Further methods release lifters, nodes and
 * areas, relocate vehicles, schedule robots and commit status. Task assignment and retry return a
 * TaskResult, while most other commands report only a boolean.
 */
package com.brameto.zodiac.shuttle.services;

import com.brameto.zodiac.device.service.beans.RdsRelocateRobotDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.IRgv;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignActionTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvReleaseLifterDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvStatusDto;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskResult;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupAreaDto;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupNodeDto;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;

import java.util.List;

public interface IRgvService {

    void initRobotNode(NodeInfo nodeInfo);

    void toQueryRgvState();

    /**
     * Returns vehicle names rather than IRgv objects, limited to one floor number;
     * rgvListAllFloors covers every floor.
     */
    List<String> rgvListOnFloor(int floorNo);

    List<String> rgvListAllFloors();

    List<IRgv> findRgv();

    /**
     * Overload of findRgv that selects one vehicle by name instead of returning the whole list.
     */
    IRgv findRgv(String rgvName);

    boolean onRgvStartMaintain(String rgvName);

    boolean onRgvStopMaintain(String rgvName);

    boolean onRgvClearTask(AssignTaskDto assignTask);

    TaskResult onRgvRetryTask(String rgvName);

    boolean onRgvRestoreState(String rgvName);

    void onRobotReleaseLifter(RgvReleaseLifterDto releaseLifter);

    boolean onRobotReleaseNode(GroupNodeDto groupNode);

    boolean onRobotReleaseArea(GroupAreaDto groupArea);

    boolean onRobotRelocation(RdsRelocateRobotDto relocateRobot);

    TaskResult onAssignTask(AssignTaskDto assignTask);

    TaskResult onAssignActionTask(AssignActionTaskDto assignActionTask);

    void init();

    void onRecoverTask();

    void toScheduleRobots();

    List<RgvStatusDto> toCommitRobotStatus();
}
