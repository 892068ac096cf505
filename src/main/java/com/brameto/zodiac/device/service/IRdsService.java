/*
 * Declares operations that submit commands built from the Rds DTOs, one group aimed at an IRgv and
 * one at an ILifter. Every method that takes a device returns nothing, while the three that take
 * only a DTO return a ResponseDto, so only those hand a result back to their caller.
 */
package com.brameto.zodiac.device.service;

import com.brameto.zodiac.device.service.beans.RdsActionToDto;
import com.brameto.zodiac.device.service.beans.RdsCheckTaskDto;
import com.brameto.zodiac.device.service.beans.RdsLifterActionDto;
import com.brameto.zodiac.device.service.beans.RdsLifterOperationDto;
import com.brameto.zodiac.device.service.beans.RdsLifterStatusDto;
import com.brameto.zodiac.device.service.beans.RdsMotionToDto;
import com.brameto.zodiac.device.service.beans.RdsNoResRestoreDto;
import com.brameto.zodiac.device.service.beans.RdsRelocateRobotDto;
import com.brameto.zodiac.device.service.beans.RdsResetTaskDto;
import com.brameto.zodiac.device.service.beans.RdsRgvDevStateDto;
import com.brameto.zodiac.device.service.beans.RdsRouteListDto;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.ILifter;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.LifterTicket;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.IRgv;
import com.brameto.zodiac.shuttle.services.beans.ResponseDto;

public interface IRdsService {

    /**
     * Takes the same RdsResetTaskDto as commitNoResResetCmd, so both reset variants share one
     * request shape.
     */
    void commitResetRdsTaskCmd(IRgv rgv, RdsResetTaskDto param);

    void commitCheckRdsTaskCmd(IRgv rgv, RdsCheckTaskDto param);

    void commitNoResRestoreCmd(IRgv rgv, RdsNoResRestoreDto dto);

    void commitNoResResetCmd(IRgv rgv, RdsResetTaskDto dto);

    /**
     * Takes the same RdsActionToDto as commitActionToCmd; the two differ here only by name.
     */
    void commitNoResActionCmd(IRgv rgv, RdsActionToDto dto);

    void commitRouteListCmd(IRgv rgv, RdsRouteListDto dto);

    void commitMotionToCmd(IRgv rgv, RdsMotionToDto dto);

    void commitActionToCmd(IRgv rgv, RdsActionToDto dto);

    void commitQueryRgvDevStateCmd(IRgv rgv, RdsRgvDevStateDto dto);

    ResponseDto<?> commitRelocateRobot(RdsRelocateRobotDto dto);

    /**
     * The status query and the access check both take RdsLifterStatusDto; the access check also
     * carries a LifterTicket.
     */
    void commitLifterStatusQueryCmd(ILifter lifter, RdsLifterStatusDto dto);

    void commitLifterAccessCheckCmd(ILifter lifter, RdsLifterStatusDto dto, LifterTicket ticket);

    /**
     * Takes the same RdsLifterActionDto as commitLifterDriveCmd, but only the drive variant
     * returns a ResponseDto.
     */
    void commitLifterActionCmd(ILifter lifter, RdsLifterActionDto dto);

    void commitLifterOperationCmd(ILifter lifter, RdsLifterOperationDto dto);

    ResponseDto<?> commitLifterDriveCmd(RdsLifterActionDto dto);
    /**
     * Overload of commitLifterOperationCmd without an ILifter; unlike the void form, it returns a
     * ResponseDto.
     */
    ResponseDto<?> commitLifterOperationCmd(RdsLifterOperationDto dto);
}
