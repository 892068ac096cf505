package com.brameto.zodiac.shuttle.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brameto.zodiac.shuttle.database.entity.GroupInfoEntity;

/**
 * @Title GroupInfoMapper
 * @Description 组别(GroupInfoEntity)Mapper
 */
public interface GroupInfoMapper extends BaseMapper<GroupInfoEntity> {

}
