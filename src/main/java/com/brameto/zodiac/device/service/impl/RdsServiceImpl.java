/*
 * Sends robot dispatch commands for RGVs and lifters through CommandExecutor and turns each
 * outcome into a ResponseDto. Each method runs one named command with its dto and copies the RC
 * code. On failure it sets the message from the RC result, and a thrown exception becomes the
 * unknown error code. Most methods pass the response to a callback on the rgv or lifter inside
 * finally, so the callback runs after success, failure or exception. The no-response methods only
 * log, and the relocate and drive methods and the lifter-less operation overload return the
 * response to the caller. No state is kept between calls.
 */
package com.brameto.zodiac.device.service.impl;

import com.brameto.zodiac.core.command.CommandExecutor;
import com.brameto.zodiac.core.command.RC;
import com.brameto.zodiac.device.service.IRdsService;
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
import com.brameto.zodiac.shuttle.services.defines.AutomaticDefine;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class RdsServiceImpl implements IRdsService {
    private static final Logger log = LoggerFactory.getLogger(RdsServiceImpl.class);

    @Override
    public void commitResetRdsTaskCmd(IRgv rgv, RdsResetTaskDto dto) {
        ResponseDto<?> res = new ResponseDto<>(dto.getRequestUUID(), dto.getTaskId());
        try {
            RC rc = CommandExecutor.executorCommand("taskReset", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                // A failed command gets its message from the result's toString, or an empty string
                // when the result is null, so a failure never leaves the message unset by this
                // branch.
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            // Any exception from the executor, including a null dto field, is reported under the
            // unknown error code with the exception message, which may itself be null.
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            log.error("rds task reset catch an exception : {}", ex.getMessage());
        } finally {
            // Placed in finally so the rgv hears back even when the command throws; an exception
            // from the callback itself still propagates to the caller.
            rgv.onRdsTaskResetResult(res);
        }
    }

    @Async
    @Override
    public void commitCheckRdsTaskCmd(IRgv rgv, RdsCheckTaskDto dto) {
        // Same flow as the task reset, but with the "taskCheck" command, and the result goes to
        // onRdsTaskCheckResult.
        ResponseDto<?> res = new ResponseDto<>(dto.getRequestUUID(), dto.getTaskId());
        try {
            RC rc = CommandExecutor.executorCommand("taskCheck", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            log.error("rds ask check catch an exception : {}", ex.getMessage());
        } finally {
            rgv.onRdsTaskCheckResult(res);
        }
    }

    @Async
    @Override
    public void commitNoResRestoreCmd(IRgv rgv, RdsNoResRestoreDto dto) {
        // The no-argument constructor leaves the response without a request id or task id. The
        // result is only logged and never handed to the rgv.
        ResponseDto<?> res = new ResponseDto<>();
        try {
            RC rc = CommandExecutor.executorCommand("statusReset", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            // On an exception no code or error info is set, so the log line below shows the
            // response in its initial state.
            log.error("no response restore catch an exception : {}", ex.getMessage());
        }
        log.info("Manual Restore Response : {}", res);
    }

    @Async
    @Override
    public void commitNoResResetCmd(IRgv rgv, RdsResetTaskDto dto) {
        ResponseDto<?> res = new ResponseDto<>();
        try {
            // Sends the same "taskReset" command as commitResetRdsTaskCmd, but only logs the
            // outcome instead of calling back.
            RC rc = CommandExecutor.executorCommand("taskReset", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            log.error("no response init task catch an exception : {}", ex.getMessage());
        }
        log.info("Manual Init Response : {}", res);
    }

    @Async
    @Override
    public void commitNoResActionCmd(IRgv rgv, RdsActionToDto dto) {
        ResponseDto<?> res = new ResponseDto<>();
        try {
            // Uses the "operate" command, while commitActionToCmd sends the same dto type with
            // "actionTo".
            RC rc = CommandExecutor.executorCommand("operate", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            log.error("no response action Catch an exception : {}", ex.getMessage());
        }
        log.info("Manual Action Response : {}", res);
    }

    @Override
    public void commitRouteListCmd(IRgv rgv, RdsRouteListDto dto) {
        ResponseDto<?> res = new ResponseDto<>(dto.getRequestUUID(), dto.getTaskId());
        try {
            // Keeps only route nodes whose Z equals the rgv's current floor, in their original
            // order. Example: floor 2 and nodes with Z 2, 2, 3 send only the first two nodes; if
            // no node matches, an empty list is sent.
            List<RdsRouteListDto.Node> routes = new ArrayList<>();
            int floorNo = rgv.getCurrFloorNo();
            for (RdsRouteListDto.Node route : dto.getRoutes()) {
                // nodeZ is an Integer that is unboxed for this comparison, so a node with a null Z
                // throws NullPointerException, which the catch reports as an unknown error. A null
                // route list fails the same way.
                if (route.getNodeZ() == floorNo) {
                    routes.add(route);
                }
            }
            // Replaces the route list on the caller's dto itself, so after this call the dto holds
            // only the filtered nodes.
            dto.setRoutes(routes);
            RC rc = CommandExecutor.executorCommand("routeList", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            log.error("route list catch an exception : " + ex.getMessage());
        } finally {
            rgv.onConfirmRoute(res);
        }
    }

    /**
     * motion to node for go point or move destination point use
     *
     * @param rgv relate rgv object
     * @param dto request data object
     */
    @Override
    @Async
    public void commitMotionToCmd(IRgv rgv, RdsMotionToDto dto) {
        // Typed as String because the node name is sent back as data.
        ResponseDto<String> res = new ResponseDto<>(dto.getRequestUUID(), dto.getTaskId());
        try {
            RC rc = CommandExecutor.executorCommand("motionTo", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            log.error("motion to catch an exception : " + ex.getMessage());
        } finally {
            // The node name is set in finally, so onConfirmMotion receives it on success, on
            // failure and after an exception.
            String nodeName = dto.getNodeName();
            res.setData(nodeName);
            rgv.onConfirmMotion(res);
        }
    }

    /**
     * action to command for pick and place use
     *
     * @param rgv relate rgv object
     * @param dto request data object
     */
    @Override
    public void commitActionToCmd(IRgv rgv, RdsActionToDto dto) {
        ResponseDto<?> res = new ResponseDto<>(dto.getRequestUUID(), dto.getTaskId());
        try {
            // Runs synchronously, unlike commitMotionToCmd, and reports through onConfirmAction.
            RC rc = CommandExecutor.executorCommand("actionTo", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            log.error("action to catch an exception : " + ex.getMessage());
        } finally {
            rgv.onConfirmAction(res);
        }
    }

    @Async
    @Override
    public void commitQueryRgvDevStateCmd(IRgv rgv, RdsRgvDevStateDto dto) {
        // Task id is fixed at 0 because a state query has no task.
        ResponseDto<RdsRgvDevStateDto> res = new ResponseDto<>(dto.getRequestUUID(), 0);
        try {
            // Passes false as the third argument, as does the lifter status query, while the
            // command-sending methods pass true.
            RC rc = CommandExecutor.executorCommand("rgvDeviceState", dto, false);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            } else {
                // Data is set only on success, and it is the request dto object itself, so a
                // failed or thrown query reaches onRgvDeviceStatus with no data.
                res.setData(dto);// set back the same object for further data process(such as robot status)
            }
        } catch (Exception ex) {
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            log.error("rgv status catch an exception : " + ex.getMessage());
        } finally {
            rgv.onRgvDeviceStatus(res);
        }
    }

    /**
     * relocate robot position base on current rgv node location
     *
     * @param dto info object
     * @return result body directly
     */
    @Override
    public ResponseDto<?> commitRelocateRobot(RdsRelocateRobotDto dto) {
        // Synchronous and without a callback; the caller must read the code and message from the
        // returned response.
        ResponseDto<?> res = new ResponseDto<>();
        try {
            RC rc = CommandExecutor.executorCommand("relocateRobot", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            log.error("rgv relocate catch an exception : " + ex.getMessage());
        }
        return res;
    }

    @Async
    @Override
    public void commitLifterStatusQueryCmd(ILifter lifter, RdsLifterStatusDto dto) {
        // Same pattern as the RGV state query, with the "devStateQuery" command, a response
        // without a request id, and onLifterStatusResult as the callback.
        ResponseDto<RdsLifterStatusDto> res = new ResponseDto<>();
        try {
            RC rc = CommandExecutor.executorCommand("devStateQuery", dto, false);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            } else {
                res.setData(dto);
            }
        } catch (Exception ex) {
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            log.error("lifter status catch an exception : " + ex.getMessage());
        } finally {
            lifter.onLifterStatusResult(res);
        }
    }

    @Async
    @Override
    public void commitLifterAccessCheckCmd(ILifter lifter, RdsLifterStatusDto dto, LifterTicket ticket) {
        // Set before the command so the ticket holds a defined code. If the command throws, the
        // lines that copy the result are skipped and the ticket keeps this initial code.
        ticket.setAccessCode(AutomaticDefine.AUTO_INIT_HTTP_CODE);// system default
        ResponseDto<RdsLifterStatusDto> res = new ResponseDto<>();
        try {
            // Same "devStateQuery" command as the status query, but with true as the third
            // argument.
            RC rc = CommandExecutor.executorCommand("devStateQuery", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            } else {
                res.setData(dto);
            }
            // The ticket gets the code and message even when the command failed, and the status
            // object is the dto whether or not the query succeeded.
            ticket.setAccessCode(res.getCode());
            ticket.setAccessMsg(res.getMsg());
            ticket.setStatusObj(dto);
        } catch (Exception ex) {
            // The error info goes only into the local response, which is not passed on; the lifter
            // sees the failure through the ticket's initial code and its null status object.
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            ticket.setStatusObj(null);
            log.error("lifter access check exception : {}", ex.getMessage());
        } finally {
            // The lifter receives the ticket, not the response, in every outcome.
            lifter.onLifterAccessResult(ticket);
        }
    }

    @Async
    @Override
    public void commitLifterActionCmd(ILifter lifter, RdsLifterActionDto dto) {
        ResponseDto<?> res = new ResponseDto<>(dto.getRequestUUID(), dto.getTaskId());
        try {
            // Lifter actions use the "devStateRequest" command and report through
            // onRdsActionResult.
            RC rc = CommandExecutor.executorCommand("devStateRequest", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            log.error("lifter action catch an exception : " + ex.getMessage());
        } finally {
            lifter.onRdsActionResult(res);
        }
    }

    @Async
    @Override
    public void commitLifterOperationCmd(ILifter lifter, RdsLifterOperationDto dto) {
        // Lifter operations have no task id, so 0 is used.
        ResponseDto<?> res = new ResponseDto<>(dto.getRequestUUID(), 0);
        try {
            RC rc = CommandExecutor.executorCommand("lifterOps", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            log.error("lifter operation catch an exception : " + ex.getMessage());
        } finally {
            lifter.onRdsOperationResult(res);
        }
    }

    @Override
    public ResponseDto<?> commitLifterDriveCmd(RdsLifterActionDto dto) {
        ResponseDto<?> res = new ResponseDto<>(dto.getRequestUUID(), dto.getTaskId());
        try {
            RC rc = CommandExecutor.executorCommand("devStateRequest", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            log.error("lifter drive catch an exception : " + ex.getMessage());
        }
        return res;
    }

    @Override
    public ResponseDto<?> commitLifterOperationCmd(RdsLifterOperationDto dto) {
        ResponseDto<?> res = new ResponseDto<>(dto.getRequestUUID(), 0);
        try {
            RC rc = CommandExecutor.executorCommand("lifterOps", dto, true);
            res.setCode(rc.getCode());
            if (!rc.success) {
                res.setMsg(rc.result != null ? rc.result.toString() : "");
            }
        } catch (Exception ex) {
            res.setErrorInfo(AutomaticDefine.AUTO_UNKNOWN_ERROR_CODE, ex.getMessage());
            log.error("lifter operation catch an exception : " + ex.getMessage());
        }
        return res;
    }
}
