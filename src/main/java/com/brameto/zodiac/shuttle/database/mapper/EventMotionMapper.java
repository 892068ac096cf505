package com.brameto.zodiac.shuttle.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brameto.zodiac.shuttle.database.entity.EventMotionEntity;

/**
 * @Title EventMotionMapper
 * @Description 运动事件Mapper (EventMotionEntity)Mapper
 */
public interface EventMotionMapper extends BaseMapper<EventMotionEntity> {

}
