/*
 * Gives event motion records the MyBatis-Plus generic service operations: lookup by id, listing
 * filtered by an example entity, insert, update and single or batch delete. Create and update
 * times are written onto the passed entity in place just before the inherited save or updateById
 * runs.
 */
package com.brameto.zodiac.shuttle.database.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brameto.zodiac.core.mybatis.QueryGenerator;
import com.brameto.zodiac.shuttle.database.entity.EventMotionEntity;
import com.brameto.zodiac.shuttle.database.mapper.EventMotionMapper;
import com.brameto.zodiac.shuttle.database.services.IEventMotionService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 事件MOTION相关信息Service业务层处理
 */
@Service
public class EventMotionServiceImpl
  extends ServiceImpl<EventMotionMapper, EventMotionEntity>
  implements IEventMotionService {


  /**
   * 根据事件ID查询事件详细
   */
  public EventMotionEntity selectEventMotionByEventId(String eventId) {
    // Yields null when no row has this event id.
    return this.getById(eventId);
  }

  /**
   * 查询事件详细列表
   */
  public List<EventMotionEntity> selectEventMotionList(EventMotionEntity eventMotion) {
    return this.list(QueryGenerator.initQueryWrapper(eventMotion, null));
  }

  /**
   * 新增事件详细
   */
  public boolean insertEventMotion(EventMotionEntity eventMotion) {
    // Sets the create time on the caller's object itself, then returns whether the inherited save
    // succeeded.
    eventMotion.setCreateTime(new Date());
    return this.save(eventMotion);
  }

  /**
   * 修改事件详细
   */
  public boolean updateEventMotion(EventMotionEntity eventMotion) {
    eventMotion.setUpdateTime(new Date());
    return this.updateById(eventMotion);
  }

  /**
   * 批量删除事件详细
   */
  public boolean deleteEventMotionByEventIds(String[] eventIds) {
    // The array becomes a list for the inherited removeByIds; passing null throws before the
    // database is reached.
    return this.removeByIds(Arrays.stream(eventIds).toList());
  }

  /**
   * 删除事件详细信息
   */
  public boolean deleteEventMotionByEventId(String eventId) {
    return this.removeById(eventId);
  }

}
