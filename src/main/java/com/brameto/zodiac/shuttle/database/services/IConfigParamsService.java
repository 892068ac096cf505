package com.brameto.zodiac.shuttle.database.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.brameto.zodiac.shuttle.database.entity.ConfigParamsEntity;

import java.util.List;

/**
 * @Title IConfigParamsService
 * @Description 系统配置表(ConfigParamsEntity)Service 接口
 */
public interface IConfigParamsService extends IService<ConfigParamsEntity> {

    /**
     * @Title selectConfigParamsByParamsId
     * @Description 通过id查询对应数据
     * @param: paramsId 主键Id
     * @return: com.brameto.zodiac.shuttle.database.entity.ConfigParamsEntity
     */
    public ConfigParamsEntity selectConfigParamsByParamsId(String paramsId);

    /**
     * @Title selectConfigParamsList
     * @Description 查询列表
     * @param: entity
     * @return: java.util.List<com.brameto.zodiac.shuttle.database.entity.ConfigParamsEntity>
     */
    public List<ConfigParamsEntity> selectConfigParamsList(ConfigParamsEntity entity);

    /**
     * @Title insertConfigParams
     * @Description 新增
     * @param: entity
     * @return: boolean
     */
    public boolean insertConfigParams(ConfigParamsEntity entity);

    /**
     * @Title updateConfigParams
     * @Description 修改
     * @param: entity
     * @return: boolean
     */
    public boolean updateConfigParams(ConfigParamsEntity entity);

    /**
     * @Title deleteConfigParamsByParamsIds
     * @Description 批量删除
     * @param: paramsIds 需要删除的数据主键集合
     * @return: boolean
     */
    public boolean deleteConfigParamsByParamsIds(String[] paramsIds);

    /**
     * @Title deleteConfigParamsByParamsId
     * @Description 单个删除
     * @param: paramsId 主键Id
     * @return: boolean
     */
    public boolean deleteConfigParamsByParamsId(String paramsId);

    /**
     * @Title getParamValue
     * @Description 根据参数类型及参数名获取参数值
     * @param: paramType 参数类型
     * @param: paramName 参数名
     * @return: com.brameto.zodiac.shuttle.database.entity.ConfigParamsEntity
     */
    public ConfigParamsEntity getParamValue(int paramType, String paramName);
}
