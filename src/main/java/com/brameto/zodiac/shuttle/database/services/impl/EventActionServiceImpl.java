/*
 * Wraps the event action table in MyBatis-Plus's generic service, offering lookup by id, filtered
 * listing, insert, update and single or batch delete. Insert and update set the create or update
 * time on the passed entity itself before the inherited save or updateById writes it.
 */
package com.brameto.zodiac.shuttle.database.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brameto.zodiac.core.mybatis.QueryGenerator;
import com.brameto.zodiac.shuttle.database.entity.EventActionEntity;
import com.brameto.zodiac.shuttle.database.mapper.EventActionMapper;
import com.brameto.zodiac.shuttle.database.services.IEventActionService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 事件信息服务层接口实现
 */
@Service
public class EventActionServiceImpl
  extends ServiceImpl<EventActionMapper, EventActionEntity>
  implements IEventActionService {


  /**
   * 根据事件ID查询事件信息
   */
  public EventActionEntity selectEventActionByEventId(String eventId) {
    return this.getById(eventId);
  }

  /**
   * 查询事件信息列表
   */
  public List<EventActionEntity> selectEventActionList(EventActionEntity eventAction) {
    // The wrapper is built by QueryGenerator from the example entity, passing null as the second
    // argument.
    return this.list(QueryGenerator.initQueryWrapper(eventAction, null));
  }

  /**
   * 新增事件信息
   */
  public boolean insertEventAction(EventActionEntity eventAction) {
    // The timestamp lands on the caller's object, so it keeps the new value after the call; the
    // boolean is the save result.
    eventAction.setCreateTime(new Date());
    return this.save(eventAction);
  }

  /**
   * 修改事件信息
   */
  public boolean updateEventAction(EventActionEntity eventAction) {
    eventAction.setUpdateTime(new Date());
    return this.updateById(eventAction);
  }

  /**
   * 批量删除事件信息
   */
  public boolean deleteEventActionByEventIds(String[] eventIds) {
    // The ids are copied into a list for the inherited removeByIds; a null array throws before any
    // database call.
    return this.removeByIds(Arrays.stream(eventIds).toList());
  }

  /**
   * 删除事件信息信息
   */
  public boolean deleteEventActionByEventId(String eventId) {
    return this.removeById(eventId);
  }

}
