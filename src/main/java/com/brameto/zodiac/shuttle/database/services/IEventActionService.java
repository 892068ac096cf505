package com.brameto.zodiac.shuttle.database.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.brameto.zodiac.shuttle.database.entity.EventActionEntity;

import java.util.List;

/**
 * @Title IEventActionService
 */
public interface IEventActionService extends IService<EventActionEntity> {

    /**
     * @Title selectEventActionByEventId
     * @Description 通过id查询对应数据
     * @param: eventId 主键Id
     * @return: com.brameto.zodiac.shuttle.database.entity.EventActionEntity
     */
    public EventActionEntity selectEventActionByEventId(String eventId);

    /**
     * @Title selectEventActionList
     * @Description 查询列表
     * @param: entity
     * @return: java.util.List<com.brameto.zodiac.shuttle.database.entity.EventActionEntity>
     */
    public List<EventActionEntity> selectEventActionList(EventActionEntity entity);

    /**
     * @Title insertEventAction
     * @Description 新增
     * @param: entity
     * @return: boolean
     */
    public boolean insertEventAction(EventActionEntity entity);

    /**
     * @Title updateEventAction
     * @Description 修改
     * @param: entity
     * @return: boolean
     */
    public boolean updateEventAction(EventActionEntity entity);

    /**
     * @Title deleteEventActionByEventIds
     * @Description 批量删除
     * @param: eventIds 需要删除的数据主键集合
     * @return: boolean
     */
    public boolean deleteEventActionByEventIds(String[] eventIds);

    /**
     * @Title deleteEventActionByEventId
     * @Description 单个删除
     * @param: eventId 主键Id
     * @return: boolean
     */
    public boolean deleteEventActionByEventId(String eventId);
}
