/*
 * REST endpoints for device operations. They list robot configuration rows, send actions,
 * maintenance and state changes to RGVs through IRgvService, drive lifters through ILifterService,
 * and report RGV and lifter status. Most endpoints forward the request fields and wrap the
 * service's return in a success result without checking it.
 */
package com.brameto.zodiac.shuttle.controller;

import cn.hutool.core.collection.CollectionUtil;

import com.brameto.zodiac.core.api.Result;
import com.brameto.zodiac.device.service.beans.RdsRelocateRobotDto;
import com.brameto.zodiac.shuttle.common.robot.impl.lifter.beans.LifterStatusDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignActionTaskDto;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.RgvStatusDto;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskResult;
import com.brameto.zodiac.shuttle.database.entity.RobotInfoEntity;
import com.brameto.zodiac.shuttle.database.services.IRobotInfoService;
import com.brameto.zodiac.shuttle.services.ILifterService;
import com.brameto.zodiac.shuttle.services.IRgvService;
import com.brameto.zodiac.shuttle.services.beans.LifterDrivingDto;
import com.brameto.zodiac.shuttle.services.beans.LifterOperationDto;
import com.brameto.zodiac.shuttle.services.beans.RobotDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@Tag(name = "设备接口")
@RestController
@RequestMapping("/shuttle/robot")
@RequiredArgsConstructor
public class RobotController {

    private final IRobotInfoService robotInfoService;

    private final IRgvService rgvService;

    private final ILifterService lifterService;

    @Operation(summary = "查询机器人配置表列表")
    @PostMapping("list")
    public Result<List<RobotInfoEntity>> list() {
        // An empty table is reported as an error rather than as an empty list.
        List<RobotInfoEntity> result = robotInfoService.list();
        if (CollectionUtil.isEmpty(result)) {
            return Result.error("暂无设备信息");
        }
        return Result.ok(result);
    }

    @Operation(summary = "接收动作")
    @PostMapping("/takenAction")
    public Result<Boolean> takenAction(@RequestBody AssignActionTaskDto dto){
        TaskResult result = rgvService.onAssignActionTask(dto);
        // Index 200 is the success code; any other result returns its own index and name as the
        // error.
        if (result.getIndex() == 200){
            return Result.ok();
        }
        return Result.error(result.getIndex(), result.getName());
    }

    @Operation(summary = "开始维护")
    @PostMapping("/startMaintain")
    public Result<Boolean> startMaintain(@RequestBody RobotDto dto){
        // The Boolean from the service is returned inside a success result, so false still arrives
        // with success status; the same holds for stopMaintain and restoreRobot below.
        return Result.ok(rgvService.onRgvStartMaintain(dto.getRobotName()));
    }

    @Operation(summary = "结束维护")
    @PostMapping("/stopMaintain")
    public Result<Boolean> stopMaintain(@RequestBody RobotDto dto){
        return Result.ok(rgvService.onRgvStopMaintain(dto.getRobotName()));
    }

    @Operation(summary = "重置状态")
    @PostMapping("/restoreRobot")
    public Result<Boolean> restoreRobot(@RequestBody RobotDto dto){
        return Result.ok(rgvService.onRgvRestoreState(dto.getRobotName()));
    }

    @Operation(summary = "RDS位置重定位")
    @PostMapping("/relocateRobot")
    public Result<Boolean> relocateRobot(@RequestBody RdsRelocateRobotDto dto){
        // The relocation request object is passed whole to the RGV service.
        return Result.ok(rgvService.onRobotRelocation(dto));
    }

    @Operation(summary = "提升机操作")
    @PostMapping("/lifterOps")
    public Result<Boolean> lifterOps(@RequestBody LifterOperationDto dto){
        // Only the lifter name and operation are taken from the request, and the operation value
        // is passed to the lifter service unchanged.
        return Result.ok(lifterService.onLifterOperation(dto.getLifterName(), dto.getOperation()));
    }

    @Operation(summary = "提升机驱动")
    @PostMapping("/lifterDrive")
    public Result<Boolean> lifterDrive(@RequestBody LifterDrivingDto dto){
        // Current and destination floors are passed in that order, with no check here that they
        // differ.
        return Result.ok(lifterService.onLifterDriving(dto.getLifterName(), dto.getCurrFloor(), dto.getDestFloor()));
    }

    @Operation(summary = "RGV小车状态")
    @PostMapping("/robotStatus")
    public Result<List<RgvStatusDto>> robotStatus(){
        // The status list comes straight from the service with no empty or null check, unlike list
        // above.
        List<RgvStatusDto> result = rgvService.toCommitRobotStatus();
        return Result.ok(result);
    }

    @Operation(summary = "提升机状态")
    @PostMapping("/lifterStatus")
    public Result<List<LifterStatusDto>> lifterStatus(){
        // Like robotStatus, the lifter list is wrapped as success whatever it contains.
        List<LifterStatusDto> result = lifterService.commitDeviceInfoEvent();
        return Result.ok(result);
    }

}
