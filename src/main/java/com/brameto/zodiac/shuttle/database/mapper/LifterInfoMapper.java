package com.brameto.zodiac.shuttle.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brameto.zodiac.shuttle.database.entity.LifterInfoEntity;

/**
 * @Title LifterInfoMapper
 * @Description  货叉信息(LifterInfoEntity)Mapper
 */
public interface LifterInfoMapper extends BaseMapper<LifterInfoEntity> {

}
