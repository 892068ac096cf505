package com.brameto.zodiac.shuttle.services;

import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.common.route.beans.group.bean.GroupStatusDto;
import com.brameto.zodiac.shuttle.services.beans.BlockNodeDto;
import com.brameto.zodiac.shuttle.services.beans.CalculateRouteDto;
import com.brameto.zodiac.shuttle.services.beans.CloneRouteGroupDto;
import com.brameto.zodiac.shuttle.services.beans.ReleaseNodeDto;
import com.brameto.zodiac.shuttle.services.beans.UnavailableNodeDto;

import java.util.List;
import java.util.Map;

/**
 * Route network service. Groups are addressed by name. CalculateRouteDto carries both the input
 * tasks and the computed routes, so onCalculateRoutes takes and returns the same type. Node
 * release, blocking and floor cloning each return a boolean result.
 */
public interface IRouteService {

    /**
     * 路网环境初始化
     */
    void init();

    /**
     * Separate from init, which sets up the route environment; this only loads configuration
     * parameters.
     */
    void loadConfigParams();

    /**
     * 根据路网名称获取路网
     *
     * @param groupName - 路网名称
     * @return 路网
     */
    RouteGroup getRouteGroup(String groupName);

    /**
     * 获取所有楼层路网状态信息
     *
     * @return 整理后信息封装
     */
    Map<String, GroupStatusDto> buildRouteStatus();

    /**
     * 启动/停止怠工等待检测
     * true：启动
     * false：停止
     *
     * @param enable - flag
     */
    void toAutoReleaseCheck(boolean enable);

    /**
     * 针对整个路网创建拥堵图
     */
    void createCongestionMap();

    /**
     * 根据传入任务计算路线
     *
     * @param calculateRoute - 计算参数
     * @return 计算结果
     */
    CalculateRouteDto onCalculateRoutes(CalculateRouteDto calculateRoute);

    /**
     * 强制执行路网更新
     *
     * @return 操作结果
     */
    boolean onReloadRoute();

    /**
     * 释放（解锁）路网中的动作点
     *
     * @param node - 动作点信息
     * @return 解锁结果：true/false
     */
    boolean onReleaseNode(ReleaseNodeDto node);

    /**
     * 克隆楼层路网
     *
     * @param cloneRouteGroup 参数
     * @return 执行结果
     */
    boolean onCloneRouteFloor(CloneRouteGroupDto cloneRouteGroup);

    /**
     * 根据传入状态锁定指定动作点
     *
     * @param node 状态bean
     * @return 执行结果
     */
    boolean onBlockOrLockNode(BlockNodeDto node);

    /**
     * 返回不可用的动作点
     *
     * @param groupName -路网名
     * @param areaName  -区域名
     * @return 不可用的动作点列表
     */
    List<UnavailableNodeDto> onUnavailableNodeList(String groupName, String areaName);
}
