package com.brameto.zodiac.shuttle.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brameto.zodiac.shuttle.database.entity.RobotInfoEntity;

/**
 * @Title RobotInfoMapper
 * @Description 机器人信息(RobotInfoEntity)Mapper
 */
public interface RobotInfoMapper extends BaseMapper<RobotInfoEntity> {

}
