package com.brameto.zodiac.shuttle.database.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.brameto.zodiac.shuttle.database.entity.RobotInfoEntity;

import java.util.List;

/**
 * @Title IRobotInfoService
 * @Description 机器人信息(RobotInfoEntity)Service 接口
 */
public interface IRobotInfoService extends IService<RobotInfoEntity> {

    /**
     *
     * @title            selectRobotEntityByRobotId
     * @description      通过robotId查询对应数据
     * @param            robotId 主键Id
     * @return           com.brameto.zodiac.shuttle.database.entity.RobotInfoEntity
     *
     */
    RobotInfoEntity selectRobotEntityByRobotId(String robotId);

    /**
     *
     * @Title            selectRobotEntityList
     * @Description      查询列表
     * @param:            entity
     * @return           java.util.List<com.brameto.zodiac.shuttle.database.entity.RobotInfoEntity>
     *
     */
    List<RobotInfoEntity> selectRobotEntityList(RobotInfoEntity entity);

    /**
     *
     * @title            insertRobotEntity
     * @description      新增
     * @param:            entity
     * @return           boolean
     *
     */
    boolean insertRobotEntity(RobotInfoEntity entity);

    /**
     *
     * @title            updateRobotEntity
     * @description      修改
     * @param            entity
     * @return           boolean
     *
     */
    boolean updateRobotEntity(RobotInfoEntity entity);

    /**
     *
     * @title            deleteRobotEntityByRobotIds
     * @description      批量删除
     * @param:            robotIds 需要删除的数据主键集合
     * @return           boolean
     *
     */
    boolean deleteRobotEntityByRobotIds(String[] robotIds);

    /**
     *
     * @title            deleteRobotEntityByRobotId
     * @description      单个删除
     * @param            robotId 主键Id
     * @return           boolean
     *
     */
    boolean deleteRobotEntityByRobotId(String robotId);
}
