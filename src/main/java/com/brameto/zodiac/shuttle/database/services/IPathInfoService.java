package com.brameto.zodiac.shuttle.database.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.brameto.zodiac.shuttle.database.entity.PathInfoEntity;

import java.util.List;

/**
 * @Title IPathInfoService
 * @Description 路线信息(PathInfoEntity)Service 接口
 */
public interface IPathInfoService extends IService<PathInfoEntity> {

    /**
     *
     * @title            selectPathEntityByPathId
     * @description      通过pathId查询对应数据
     * @param            pathId 主键Id
     * @return           com.brameto.zodiac.shuttle.database.entity.PathInfoEntity
     *
     */
    PathInfoEntity selectPathEntityByPathId(String pathId);

    /**
     *
     * @Title            selectPathEntityList
     * @Description      查询列表
     * @param:            entity
     * @return           java.util.List<com.brameto.zodiac.shuttle.database.entity.PathInfoEntity>
     *
     */
    List<PathInfoEntity> selectPathEntityList(PathInfoEntity entity);

    /**
     *
     * @title            insertPathEntity
     * @description      新增
     * @param:            entity
     * @return           boolean
     *
     */
    boolean insertPathEntity(PathInfoEntity entity);

    /**
     *
     * @title            updatePathEntity
     * @description      修改
     * @param            entity
     * @return           boolean
     *
     */
    boolean updatePathEntity(PathInfoEntity entity);

    /**
     *
     * @title            deletePathEntityByPathIds
     * @description      批量删除
     * @param:            pathIds 需要删除的数据主键集合
     * @return           boolean
     *
     */
    boolean deletePathEntityByPathIds(String[] pathIds);

    /**
     *
     * @title            deletePathEntityByPathId
     * @description      单个删除
     * @param            pathId 主键Id
     * @return           boolean
     *
     */
    boolean deletePathEntityByPathId(String pathId);

    /**
     * @description  根据节点组查询对用的路线信息
     * @param groupNo
     */
    List<PathInfoEntity> selectPathListByGroupNo(int groupNo);

    /** 
     * @description  根据路线组和路线名称查询到对用的路线信息
     * @param  groupNo,pathName
     */    
    List<PathInfoEntity> selectPathByGroupAndPathName(int groupNo, String pathName);

    /** 
     * @description  根据pathId查询对用的数据信息，是否存贮
     * @param   pathId
     * @return boolean
     */    
    boolean checkPathExist(String pathId);
}
