/*
 * Wraps the robot table in MyBatis-Plus's generic service, offering lookup by id, listing filtered
 * by an example entity, insert, update and single or batch delete. Insert and update write the
 * create or update time onto the given entity in place before the inherited save or updateById
 * stores it.
 */
package com.brameto.zodiac.shuttle.database.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brameto.zodiac.core.mybatis.QueryGenerator;
import com.brameto.zodiac.shuttle.database.entity.RobotInfoEntity;
import com.brameto.zodiac.shuttle.database.mapper.RobotInfoMapper;
import com.brameto.zodiac.shuttle.database.services.IRobotInfoService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 机器人信息服务层接口实现
 */
@Service
public class RobotInfoServiceImpl
  extends ServiceImpl<RobotInfoMapper, RobotInfoEntity>
  implements IRobotInfoService {

  /**
   * 根据机器人ID查询机器人信息
   */
  public RobotInfoEntity selectRobotEntityByRobotId(String robotId) {
    // Returns null when no robot has this id.
    return this.getById(robotId);
  }

  /**
   * 查询机器人信息列表
   */
  public List<RobotInfoEntity> selectRobotEntityList(RobotInfoEntity robotEntity) {
    return this.list(QueryGenerator.initQueryWrapper(robotEntity, null));
  }

  /**
   * 新增机器人信息
   */
  public boolean insertRobotEntity(RobotInfoEntity robotEntity) {
    robotEntity.setCreateTime(new Date());
    return this.save(robotEntity);
  }

  /**
   * 修改机器人信息
   */
  public boolean updateRobotEntity(RobotInfoEntity robotEntity) {
    // The update time is set on the caller's object itself; the boolean reports whether updateById
    // succeeded.
    robotEntity.setUpdateTime(new Date());
    return this.updateById(robotEntity);
  }

  /**
   * 批量删除机器人信息
   */
  public boolean deleteRobotEntityByRobotIds(String[] robotIds) {
    // The ids are copied into a list for the inherited removeByIds; a null array throws before the
    // database is reached.
    return this.removeByIds(Arrays.stream(robotIds).toList());
  }

  /**
   * 删除机器人信息信息
   */
  public boolean deleteRobotEntityByRobotId(String robotId) {
    return this.removeById(robotId);
  }

}
