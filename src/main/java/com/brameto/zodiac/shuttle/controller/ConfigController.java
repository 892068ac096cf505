/*
 * REST endpoints that read and switch a group's run mode, which is stored as the "runMode" config
 * parameter. A switch is refused while any RGV holds a current task. Otherwise it runs under the
 * named lock that OrderController checks before taking orders. Inside the lock it saves the new
 * mode, re-enables every path of the group, resets lifter idle thresholds, disables paths
 * according to the mode and finally reloads routes. Both endpoints share the same group lookup by
 * name and the same runMode read.
 */
package com.brameto.zodiac.shuttle.controller;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.brameto.zodiac.core.api.Result;
import com.brameto.zodiac.core.lock.client.RedissonLockClient;
import com.brameto.zodiac.shuttle.common.robot.impl.rgv.IRgv;
import com.brameto.zodiac.shuttle.database.entity.ConfigParamsEntity;
import com.brameto.zodiac.shuttle.database.entity.GroupInfoEntity;
import com.brameto.zodiac.shuttle.database.entity.LifterInfoEntity;
import com.brameto.zodiac.shuttle.database.entity.PathInfoEntity;
import com.brameto.zodiac.shuttle.database.services.IConfigParamsService;
import com.brameto.zodiac.shuttle.database.services.IGroupInfoService;
import com.brameto.zodiac.shuttle.database.services.ILifterInfoService;
import com.brameto.zodiac.shuttle.database.services.IPathInfoService;
import com.brameto.zodiac.shuttle.services.ILifterService;
import com.brameto.zodiac.shuttle.services.IRgvService;
import com.brameto.zodiac.shuttle.services.IRouteService;
import com.brameto.zodiac.shuttle.services.beans.ChangeModeDto;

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
@Tag(name = "配置接口")
@RestController
@RequestMapping("/shuttle/config")
@RequiredArgsConstructor
public class ConfigController {

    private final IGroupInfoService groupInfoService;

    private final IConfigParamsService configParamsService;

    private final ILifterInfoService lifterInfoService;

    private final IPathInfoService pathInfoService;

    private final IRouteService routeService;

    private final IRgvService rgvService;

    private final ILifterService lifterService;

    private final RedissonLockClient lockClient;

    /**
     * Returns the stored mode string as is; a missing group or a missing runMode parameter gives
     * an error instead.
     */
    @Operation(summary = "当前运行模式")
    @PostMapping("/getMode")
    public Result<String> getMode(@RequestBody ChangeModeDto dto) {
        // 获取组信息
        GroupInfoEntity groupInfo = groupInfoService.getOne(Wrappers.<GroupInfoEntity>lambdaQuery().eq(GroupInfoEntity::getGroupName, dto.getGroupName()));
        if (groupInfo == null) {
            return Result.error("分组不存在");
        }
        // 获取运行模式
        ConfigParamsEntity config = configParamsService.getParamValue(groupInfo.getGroupNo(),"runMode");
        if (config == null) {
            return Result.error("配置不存在");
        }
        return Result.ok(config.getParamValue());
    }

    @Operation(summary = "更改运行模式")
    @PostMapping("/changeMode")
    public Result<Boolean> changeMode(@RequestBody ChangeModeDto dto) {
        // 判断是否在运行中
        List<IRgv> rgvList = rgvService.findRgv();
        if (CollectionUtil.isEmpty(rgvList)) {
            return Result.error("Rgv信息读取失败");
        }
        for (IRgv rgv : rgvList) {
            if (rgv.getRgvInfo().getCurrTask() != null) {
                return Result.error("当前有任务在运行");
            }
        }
        // 防止修改的瞬间有人拿订单
        var result = lockClient.tryLock("ShuttleChangeConfigLock", -1L, 60L);
        if (!result) {
            return Result.error("正在进行， 请稍后重试");
        }
        // Every return inside this try, including the early errors, still passes through finally
        // and releases the lock.
        try {
            // 获取组信息
            GroupInfoEntity groupInfo = groupInfoService.getOne(Wrappers.<GroupInfoEntity>lambdaQuery().eq(GroupInfoEntity::getGroupName, dto.getGroupName()));
            if (groupInfo == null) {
                return Result.error("分组不存在");
            }
            // 要更改的运行模式
            String runMode = dto.getRunMode();
            // 获取当前运行模式
            ConfigParamsEntity config = configParamsService.getParamValue(groupInfo.getGroupNo(),"runMode");
            if (config == null) {
                return Result.error("配置不存在");
            }
            // Asking for the mode already stored returns success without touching paths, lifters
            // or routes.
            if (config.getParamValue().equals(runMode)) {
                // 模式相同，不更改
                return Result.ok();
            }
            // An unknown or missing mode is refused before anything is stored or reset.
            if (!StrUtil.equalsAny(runMode, "normal", "wait", "out")) {
                return Result.error("运行模式不存在");
            }
            // 配置初始化
            config.setParamValue(runMode);
            configParamsService.updateConfigParams(config);
            // All paths of this group are re-enabled first, so the mode branches below only need
            // to disable paths; switching from wait to out therefore does not keep wait's closed
            // paths.
            pathInfoService.update(Wrappers.<PathInfoEntity>lambdaUpdate()
                    .set(PathInfoEntity::isEnable, true)
                    .eq(PathInfoEntity::getGroupNo, groupInfo.getGroupNo()));
            // This update has no condition, so every lifter row gets 60*60*1000 = 3600000 as its
            // idle threshold; the out branch later lowers it to 2000 for type 1 lifters.
            lifterInfoService.update(Wrappers.<LifterInfoEntity>lambdaUpdate().set(LifterInfoEntity::getIdleThreshold, 60 * 60 * 1000));
            switch (runMode) {
                // 正常出库
                case "normal" -> {

                }
                // 只能入库
                case "wait" -> {
                    //　先关出口
                    List<LifterInfoEntity> lifterList = lifterInfoService.list();
                    for (LifterInfoEntity lifter : lifterList) {
                        // The lifter URL is split on "-" into node names, and each name is used as
                        // a path start node.
                        String[] nodeList = lifter.getLifterUrl().split("-");
                        // For each lifter node, paths in this group that start there and whose
                        // end-node name matches either LIKE pattern are disabled; other paths from
                        // that node stay enabled.
                        for (String node : nodeList) {
                            // 去掉所有的出口
                            pathInfoService.update(Wrappers.<PathInfoEntity>lambdaUpdate()
                                    .set(PathInfoEntity::isEnable, false)
                                    .eq(PathInfoEntity::getGroupNo, groupInfo.getGroupNo())
                                    .eq(PathInfoEntity::getStartNodeName, node)
                                    .and(wrapper -> wrapper.like(PathInfoEntity::getEndNodeName, "X6%Z1")
                                            .or().like(PathInfoEntity::getEndNodeName, "X12%Z1")));
                        }
                    }
                }
                // 只能出库
                case "out" -> {
                    List<LifterInfoEntity> lifterList = lifterInfoService.list();
                    for (LifterInfoEntity lifter : lifterList) {
                        // The node list is compared pair by pair, so a lifter with n nodes makes
                        // n*n comparisons, including each node with itself, which never triggers
                        // an update.
                        String[] nodeList = lifter.getLifterUrl().split("-");
                        // 类型1的提升机缩短停留时间
                        if (lifter.getLifterType() == 1) {
                            lifter.setIdleThreshold(2000L);
                            lifterInfoService.updateById(lifter);
                        }
                        // 方向 Z的判断
                        for (String startNode : nodeList) {
                            // Only the last character of each node name is compared, by its char
                            // value.
                            char startNodeZ = startNode.charAt(startNode.length() - 1);
                            for (String endNode : nodeList) {
                                char endNodeZ = endNode.charAt(endNode.length() - 1);
                                boolean update = false;
                                // 设置不能入库
                                if (lifter.getLifterType() == 0) {
                                    // For type 0, a path whose start ends in a lower char than its
                                    // end is disabled, for example start ending '1' to end ending
                                    // '3'; any other type disables the reverse, start '3' to end
                                    // '1'.
                                    if (startNodeZ < endNodeZ) update = true;
                                } else {
                                    if (startNodeZ > endNodeZ) update = true;
                                }
                                if (update) {
                                    pathInfoService.update(Wrappers.<PathInfoEntity>lambdaUpdate()
                                            .set(PathInfoEntity::isEnable, false)
                                            .eq(PathInfoEntity::getGroupNo, groupInfo.getGroupNo())
                                            .eq(PathInfoEntity::getStartNodeName, startNode)
                                            .eq(PathInfoEntity::getEndNodeName, endNode));
                                }
                            }
                        }
                    }
                    // lifterService.init() runs only for out, after the threshold and path updates
                    // of every lifter have been saved.
                    lifterService.init();
                }
                // 异常
                default -> {
                    return Result.error("运行模式不存在");
                }
            }
            // Routes are reloaded only after all database changes for the mode; the reload's
            // Boolean result becomes the response data.
            return Result.ok(routeService.onReloadRoute());
        } catch (Exception e) {
            // Only the exception message is logged; control then passes through finally and
            // reaches the generic failure result below.
            log.error("更改运行模式失败：{}", e.getMessage());
        } finally {
            lockClient.unlock("ShuttleChangeConfigLock");
        }
        return Result.error("更改运行模式失败");
    }

}
