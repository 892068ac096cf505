package com.brameto.zodiac.shuttle.database.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.brameto.zodiac.shuttle.database.entity.ConfigParamsEntity;

/**
 * @Title ConfigParamsMapper
 * @Description 系统配置表(ConfigParamsEntity)Mapper
 */
public interface ConfigParamsMapper extends BaseMapper<ConfigParamsEntity> {

}
