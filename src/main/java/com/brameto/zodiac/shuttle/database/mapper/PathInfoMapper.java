package com.brameto.zodiac.shuttle.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brameto.zodiac.shuttle.database.entity.PathInfoEntity;

/**
 * @Title PathInfoMapper
 * @Description 路线信息(PathInfoEntity)Mapper
 */
public interface PathInfoMapper extends BaseMapper<PathInfoEntity> {

}
