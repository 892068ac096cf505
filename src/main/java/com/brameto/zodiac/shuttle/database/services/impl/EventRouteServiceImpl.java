/*
 * Serves event route records through MyBatis-Plus's generic service, covering lookup by id,
 * filtered listing, insert, update and single or batch delete. The entity handed to insert or
 * update gets its create or update time set in place before the inherited save or updateById
 * stores it.
 */
package com.brameto.zodiac.shuttle.database.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brameto.zodiac.core.mybatis.QueryGenerator;
import com.brameto.zodiac.shuttle.database.entity.EventRouteEntity;
import com.brameto.zodiac.shuttle.database.mapper.EventRouteMapper;
import com.brameto.zodiac.shuttle.database.services.IEventRouteService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 事件路线Service业务层处理
 */
@Service
public class EventRouteServiceImpl
  extends ServiceImpl<EventRouteMapper, EventRouteEntity>
  implements IEventRouteService {


  /**
   * 根据事件ID查询事件路线
   */
  public EventRouteEntity selectEventRouteByEventId(String eventId) {
    // A missing id gives null rather than an exception.
    return this.getById(eventId);
  }

  /**
   * 查询事件路线列表
   */
  public List<EventRouteEntity> selectEventRouteList(EventRouteEntity eventRoute) {
    return this.list(QueryGenerator.initQueryWrapper(eventRoute, null));
  }

  /**
   * 新增事件路线
   */
  public boolean insertEventRoute(EventRouteEntity eventRoute) {
    // The caller's object is stamped with the create time, so it carries that value after the
    // call.
    eventRoute.setCreateTime(new Date());
    return this.save(eventRoute);
  }

  /**
   * 修改事件路线
   */
  public boolean updateEventRoute(EventRouteEntity eventRoute) {
    eventRoute.setUpdateTime(new Date());
    return this.updateById(eventRoute);
  }

  /**
   * 批量删除事件路线
   */
  public boolean deleteEventRouteByEventIds(String[] eventIds) {
    // Copies the ids into a list for the inherited removeByIds; a null array throws before any
    // query.
    return this.removeByIds(Arrays.stream(eventIds).toList());
  }

  /**
   * 删除事件路线信息
   */
  public boolean deleteEventRouteByEventId(String eventId) {
    return this.removeById(eventId);
  }

}
