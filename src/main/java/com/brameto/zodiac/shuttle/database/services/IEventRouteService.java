package com.brameto.zodiac.shuttle.database.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.brameto.zodiac.shuttle.database.entity.EventRouteEntity;

import java.util.List;

/**
 * @Title IEventRouteService
 */
public interface IEventRouteService extends IService<EventRouteEntity> {

    /**
     * @Title selectEventRouteByEventId
     * @Description 通过id查询对应数据
     * @param: eventId 主键Id
     * @return: com.brameto.zodiac.shuttle.database.entity.EventRouteEntity
     */
    public EventRouteEntity selectEventRouteByEventId(String eventId);

    /**
     * @Title selectEventRouteList
     * @Description 查询列表
     * @param: entity
     * @return: java.util.List<com.brameto.zodiac.shuttle.database.entity.EventRouteEntity>
     */
    public List<EventRouteEntity> selectEventRouteList(EventRouteEntity entity);

    /**
     * @Title insertEventRoute
     * @Description 新增
     * @param: entity
     * @return: boolean
     */
    public boolean insertEventRoute(EventRouteEntity entity);

    /**
     * @Title updateEventRoute
     * @Description 修改
     * @param: entity
     * @return: boolean
     */
    public boolean updateEventRoute(EventRouteEntity entity);

    /**
     * @Title deleteEventRouteByEventIds
     * @Description 批量删除
     * @param: eventIds 需要删除的数据主键集合
     * @return: boolean
     */
    public boolean deleteEventRouteByEventIds(String[] eventIds);

    /**
     * @Title deleteEventRouteByEventId
     * @Description 单个删除
     * @param: eventId 主键Id
     * @return: boolean
     */
    public boolean deleteEventRouteByEventId(String eventId);
}
