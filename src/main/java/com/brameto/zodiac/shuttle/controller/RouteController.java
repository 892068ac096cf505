/*
 * REST endpoints that forward route work to IRouteService. They calculate routes, reload routes
 * and config parameters, clone routes, release, block or lock nodes, and report unavailable nodes
 * and node status. The service is supplied through the Lombok all-args constructor.
 */
package com.brameto.zodiac.shuttle.controller;

import com.brameto.zodiac.core.api.Result;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupStatusDto;
import com.brameto.zodiac.shuttle.services.IRouteService;
import com.brameto.zodiac.shuttle.services.beans.BlockNodeDto;
import com.brameto.zodiac.shuttle.services.beans.CalculateRouteDto;
import com.brameto.zodiac.shuttle.services.beans.CloneRouteGroupDto;
import com.brameto.zodiac.shuttle.services.beans.ReleaseNodeDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 路由接口
 */
@Slf4j
@Tag(name = "路由接口")
@RestController
@RequestMapping("/shuttle/route")
@AllArgsConstructor
public class RouteController {

    private IRouteService routeService;

    @Operation(summary = "计算路由")
    @PostMapping("/calcRoutes")
    public Result<CalculateRouteDto> calcRoutes(@RequestBody CalculateRouteDto dto) {
        CalculateRouteDto result = routeService.onCalculateRoutes(dto);
        // A null from the service is the only failure signal; any non-null result is returned
        // whole as success.
        if (result == null) {
            return Result.error("计算路由失败");
        }
        return Result.ok(result);
    }

    @Operation(summary = "刷新路由")
    @PostMapping("/reloadRoute")
    public Result<Boolean> reloadRoute() {
        // This is the same reload that ConfigController.changeMode runs after switching the run
        // mode.
        return Result.ok(routeService.onReloadRoute());
    }

    @Operation(summary = "复制路由")
    @PostMapping("/cloneRoute")
    public Result<Boolean> cloneRoute(@RequestBody CloneRouteGroupDto dto) {
        return Result.ok(routeService.onCloneRouteFloor(dto));
    }

    @Operation(summary = "重载配置")
    @PostMapping("/reloadParams")
    public Result<?> reloadParams() {
        // Answers success once loadConfigParams returns; an exception from it is not caught here.
        routeService.loadConfigParams();
        return Result.ok();
    }

    @Operation(summary = "释放节点")
    @PostMapping("/releaseNode")
    public Result<?> releaseNode(@RequestBody ReleaseNodeDto dto) {
        // The service's answer is wrapped as success whatever it is, as in the node endpoints
        // below.
        return Result.ok(routeService.onReleaseNode(dto));
    }

    @Operation(summary = "阻塞或者锁定节点")
    @PostMapping("/blockOrLockNode")
    public Result<?> blockOrLockNode(@RequestBody BlockNodeDto dto) {
        return Result.ok(routeService.onBlockOrLockNode(dto));
    }

    @Operation(summary = "阻塞/占用列表")
    @GetMapping("/unavailableNodeList")
    public Result<?> unavailableNodeList(@RequestParam String groupName,
                                         @RequestParam(required = false) String nodeName) {
        // nodeName is optional and is passed as null when the query omits it; groupName is
        // required, so Spring rejects a request without it before this method runs.
        return Result.ok(routeService.onUnavailableNodeList(groupName, nodeName));
    }

    @Operation(summary = "获取节点信息")
    @PostMapping("/nodeStatus")
    public Result<Map<String, GroupStatusDto>> nodeStatus() {
        // The status map is returned as built, keyed by String.
        return Result.ok(routeService.buildRouteStatus());
    }
}
