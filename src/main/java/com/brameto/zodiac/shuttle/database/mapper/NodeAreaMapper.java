package com.brameto.zodiac.shuttle.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brameto.zodiac.shuttle.database.entity.NodeAreaEntity;

/**
 * @Title NodeAreaMapper
 * @Description 区域和站点的关系(NodeAreaEntity)Mapper
 */
public interface NodeAreaMapper extends BaseMapper<NodeAreaEntity> {

}
