package com.brameto.zodiac.shuttle.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brameto.zodiac.shuttle.database.entity.EventActionEntity;

/**
 * @Title EventActionMapper
 * @Description 动作事件Mapper (EventActionEntity)Mapper
 */
public interface EventActionMapper extends BaseMapper<EventActionEntity> {

}
