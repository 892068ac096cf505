package com.brameto.zodiac.shuttle.database.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.brameto.zodiac.shuttle.database.entity.EventMotionEntity;

import java.util.List;

/**
 * @Title IEventMotionService
 */
public interface IEventMotionService extends IService<EventMotionEntity> {

    /**
     * @Title selectEventMotionByEventId
     * @Description 通过id查询对应数据
     * @param: eventId 主键Id
     * @return: com.brameto.zodiac.shuttle.database.entity.EventMotionEntity
     */
    public EventMotionEntity selectEventMotionByEventId(String eventId);

    /**
     * @Title selectEventMotionList
     * @Description 查询列表
     * @param: entity
     * @return: java.util.List<com.brameto.zodiac.shuttle.database.entity.EventMotionEntity>
     */
    public List<EventMotionEntity> selectEventMotionList(EventMotionEntity entity);

    /**
     * @Title insertEventMotion
     * @Description 新增
     * @param: entity
     * @return: boolean
     */
    public boolean insertEventMotion(EventMotionEntity entity);

    /**
     * @Title updateEventMotion
     * @Description 修改
     * @param: entity
     * @return: boolean
     */
    public boolean updateEventMotion(EventMotionEntity entity);

    /**
     * @Title deleteEventMotionByEventIds
     * @Description 批量删除
     * @param: eventIds 需要删除的数据主键集合
     * @return: boolean
     */
    public boolean deleteEventMotionByEventIds(String[] eventIds);

    /**
     * @Title deleteEventMotionByEventId
     * @Description 单个删除
     * @param: eventId 主键Id
     * @return: boolean
     */
    public boolean deleteEventMotionByEventId(String eventId);
}
