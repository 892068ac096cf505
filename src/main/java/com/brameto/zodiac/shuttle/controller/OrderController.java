/*
 * REST endpoints for shuttle orders, each handing its work to IRgvService: reading a robot's
 * current task, assigning, clearing and retrying tasks. New orders are refused while the lock that
 * ConfigController holds during a run-mode change is locked.
 */
package com.brameto.zodiac.shuttle.controller;

import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.core.api.Result;
import com.brameto.zodiac.core.lock.client.RedissonLockClient;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.IRgv;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.bean.AssignTaskDto;
import com.brameto.zodiac.shuttle.common.robot.task.RobotTask;
import com.brameto.zodiac.shuttle.common.robot.task.define.TaskResult;
import com.brameto.zodiac.shuttle.services.IRgvService;
import com.brameto.zodiac.shuttle.services.beans.RobotDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.redisson.api.RLock;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@Tag(name = "订单接口")
@RestController
@RequestMapping("/shuttle/order")
@RequiredArgsConstructor
public class OrderController {

    private final IRgvService rgvService;

    private final RedissonLockClient lockClient;

    @Operation(summary = "查询订单")
    @ResponseBody
    @GetMapping(value="/list")
    public Result<?> queryPageList(@RequestParam(name="robotName",defaultValue = "") String robotName) {
        // robotName defaults to "", so a missing parameter and a blank one both give the parameter
        // error.
        if (StrUtil.isBlank(robotName)) {
            return Result.error("参数有误");
        }
        IRgv rgv = rgvService.findRgv(robotName);
        if (rgv == null) {
            return Result.error("机器人不存在");
        }
        // A null current task is still returned with success, as empty data.
        RobotTask task = rgv.getRgvInfo().getCurrTask();
        return Result.ok(task);
    }

    @Operation(summary = "创建订单")
    @PostMapping("/takenMain")
    public Result<Boolean> takenMain(@RequestBody AssignTaskDto taskInfo) {
        RLock lock = lockClient.getLock("ShuttleChangeConfigLock");
        // isLocked only checks that some holder exists; this endpoint never takes the lock itself,
        // so orders do not block each other here.
        if (lock.isLocked()) {
            return Result.error("系统更新， 请稍后");
        }
        TaskResult result = rgvService.onAssignTask(taskInfo);
        // Both TASK_OK and TASK_OK_WITH_MSG count as success, and the data is the result's
        // message; any other result maps its index and name into the error.
        if (result != TaskResult.TASK_OK && result != TaskResult.TASK_OK_WITH_MSG){
            return Result.error(result.getIndex(),result.getName());
        }
        return Result.ok(result.getMsg());
    }


    @Operation(summary = "取消任务")
    @PostMapping("/clearTask")
    public Result<Boolean> clearTask(@RequestBody AssignTaskDto taskInfo){
        // The service result is wrapped in success even when it is false.
        return Result.ok(rgvService.onRgvClearTask(taskInfo));
    }

    @Operation(summary = "重试任务")
    @PostMapping("/retryTask")
    public Result<Boolean> retryTask(@RequestBody RobotDto robotDto){
        TaskResult result = rgvService.onRgvRetryTask(robotDto.getRobotName());
        // Success is decided by the result index 200, not by comparing enum constants as takenMain
        // does.
        if (result.getIndex() == 200) {
            return Result.ok();
        }
        return Result.error(result.getIndex(), result.getName());
    }

}
