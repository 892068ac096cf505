package com.brameto.zodiac.shuttle.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brameto.zodiac.shuttle.database.entity.NodeInfoEntity;

/**
 * @Title 站点信息(NodeInfoEntity)Mapper
 */
public interface NodeInfoMapper extends BaseMapper<NodeInfoEntity> {

}
