/*
 * Provides create, read, update and delete operations on the parameter table through
 * MyBatis-Plus's generic ServiceImpl, plus a lookup of one parameter by group number and name.
 * Insert and update stamp the passed entity with the current time before handing it to the
 * inherited save or updateById, so the caller's object is changed in place.
 */
package com.brameto.zodiac.shuttle.database.services.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brameto.zodiac.core.mybatis.QueryGenerator;
import com.brameto.zodiac.shuttle.database.entity.ConfigParamsEntity;
import com.brameto.zodiac.shuttle.database.mapper.ConfigParamsMapper;
import com.brameto.zodiac.shuttle.database.services.IConfigParamsService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 通用初始化参数服务层接口实现
 */
@Service
public class ConfigParamsServiceImpl
  extends ServiceImpl<ConfigParamsMapper, ConfigParamsEntity>
  implements IConfigParamsService {

  /**
   * 根据参数ID查询对象
   */
  public ConfigParamsEntity selectConfigParamsByParamsId(String paramsId) {
    // Returns null when no row has this primary key.
    return this.getById(paramsId);
  }

  /**
   * 查询初始化参数列表
   */
  public List<ConfigParamsEntity> selectConfigParamsList(ConfigParamsEntity configParams) {
    // The filter comes from the wrapper QueryGenerator builds from the given entity, with null as
    // its second argument.
    return this.list(QueryGenerator.initQueryWrapper(configParams, null));
  }

  /**
   * 新增初始化参数
   */
  public boolean insertConfigParams(ConfigParamsEntity configParams) {
    configParams.setCreateTime(new Date());
    return this.save(configParams);
  }

  /**
   * 修改初始化参数
   */
  public boolean updateConfigParams(ConfigParamsEntity configParams) {
    configParams.setUpdateTime(new Date());
    return this.updateById(configParams);
  }

  /**
   * 批量删除初始化参数
   */
  public boolean deleteConfigParamsByParamsIds(String[] paramsIds) {
    return this.removeByIds(Arrays.stream(paramsIds).toList());
  }

  /**
   * 删除初始化参数信息
   */
  public boolean deleteConfigParamsByParamsId(String paramsId) {
    return this.removeById(paramsId);
  }

  /**
   * 从初始化参数表里面读取值，返回值
   */
  public ConfigParamsEntity getParamValue(int groupNo, String paramKey) {
    // Group number and parameter name must both match; the appended limit 1 stops getOne from
    // throwing when several rows match, so one of them comes back, or null when none do.
    return this.getOne(Wrappers.<ConfigParamsEntity>lambdaQuery()
      .eq(ConfigParamsEntity::getGroupNo, groupNo)
      .eq(ConfigParamsEntity::getParamName, paramKey)
      .last("limit 1"));
  }

}
