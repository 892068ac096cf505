package com.brameto.zodiac.shuttle.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brameto.zodiac.shuttle.database.entity.EventRouteEntity;

/**
 * @Title EventRouteMapper
 * @Description 路线事件(EventRouteEntity)Mapper
 */
public interface EventRouteMapper extends BaseMapper<EventRouteEntity> {

}
