package com.brameto.zodiac.shuttle.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brameto.zodiac.shuttle.database.entity.RobotTaskEntity;

/**
 * @Title RobotTaskMapper
 * @Description 机器人任务表(RobotTaskEntity)Mapper
 */
public interface RobotTaskMapper extends BaseMapper<RobotTaskEntity> {

}
