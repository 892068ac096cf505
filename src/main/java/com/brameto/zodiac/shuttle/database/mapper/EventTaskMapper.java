package com.brameto.zodiac.shuttle.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brameto.zodiac.shuttle.database.entity.EventTaskEntity;

/**
 * @Title EventTaskMapper
 * @Description 事件Mapper (EventTaskEntity)Mapper
 */
public interface EventTaskMapper extends BaseMapper<EventTaskEntity> {

}
