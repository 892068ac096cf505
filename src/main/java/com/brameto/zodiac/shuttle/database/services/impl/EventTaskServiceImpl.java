/*
 * Exposes task event records through the MyBatis-Plus generic service: lookup by id, filtered
 * listing, insert, update and single or batch delete. Insert and update first write the create or
 * update time onto the given entity, then delegate to the inherited save or updateById.
 */
package com.brameto.zodiac.shuttle.database.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brameto.zodiac.core.mybatis.QueryGenerator;
import com.brameto.zodiac.shuttle.database.entity.EventTaskEntity;
import com.brameto.zodiac.shuttle.database.mapper.EventTaskMapper;
import com.brameto.zodiac.shuttle.database.services.IEventTaskService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 任务行为产生的事件(任务事件)Service业务层处理
 */
@Service
public class EventTaskServiceImpl
  extends ServiceImpl<EventTaskMapper, EventTaskEntity> implements IEventTaskService {

  /**
   * 根据事件ID查询任务行为产生的事件
   */
  public EventTaskEntity selectEventTaskById(String eventId) {
    // Returns null if no event has this id.
    return this.getById(eventId);
  }

  /**
   * 查询任务行为产生的事件列表
   */
  public List<EventTaskEntity> selectEventTaskList(EventTaskEntity eventTask) {
    return this.list(QueryGenerator.initQueryWrapper(eventTask, null));
  }

  /**
   * 新增任务行为产生的事件
   */
  public boolean insertEventTask(EventTaskEntity eventTask) {
    eventTask.setCreateTime(new Date());
    return this.save(eventTask);
  }

  /**
   * 修改任务行为产生的事件
   */
  public boolean updateEventTask(EventTaskEntity eventTask) {
    // The update time is set on the caller's object before updateById writes it, so the object
    // keeps that value.
    eventTask.setUpdateTime(new Date());
    return this.updateById(eventTask);
  }

  /**
   * 批量删除任务行为产生的事件
   */
  public boolean deleteEventTaskByIds(String[] eventIds) {
    // The ids become a list for the inherited removeByIds; a null array throws before the database
    // is touched.
    return this.removeByIds(Arrays.stream(eventIds).toList());
  }

  /**
   * 删除任务行为产生的事件信息
   */
  public boolean deleteEventTaskById(String eventId) {
    return this.removeById(eventId);
  }

}
