/*
 * Manages path records through MyBatis-Plus's generic service, adding group-scoped queries and a
 * path name existence check to lookup, listing, insert, update and delete. Insert stamps the
 * create time on the passed entity before saving, while update hands the entity to updateById as
 * it arrives. Of the group queries, only selectPathListByGroupNo keeps to enabled paths.
 */
package com.brameto.zodiac.shuttle.database.services.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brameto.zodiac.core.mybatis.QueryGenerator;
import com.brameto.zodiac.shuttle.database.entity.PathInfoEntity;
import com.brameto.zodiac.shuttle.database.mapper.PathInfoMapper;
import com.brameto.zodiac.shuttle.database.services.IPathInfoService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 版本路径信息服务层接口实现
 */
@Service
public class PathInfoServiceImpl
  extends ServiceImpl<PathInfoMapper, PathInfoEntity>
  implements IPathInfoService {

  /**
   * 根据路径ID查询路径信息信息
   */
  public PathInfoEntity selectPathEntityByPathId(String pathId) {
    // Yields null when no path has this id.
    return this.getById(pathId);
  }

  /**
   * 查询路径信息列表
   */
  public List<PathInfoEntity> selectPathEntityList(PathInfoEntity pathEntity) {
    return this.list(QueryGenerator.initQueryWrapper(pathEntity, null));
  }

  /**
   * 新增路径信息
   */
  public boolean insertPathEntity(PathInfoEntity pathEntity) {
    pathEntity.setCreateTime(new Date());
    // The entity was stamped with the create time first, so the caller's object holds that value
    // afterwards.
    return this.save(pathEntity);
  }

  /**
   * 修改路径信息
   */
  public boolean updatePathEntity(PathInfoEntity pathEntity) {
    return this.updateById(pathEntity);
  }

  /**
   * 批量删除路径信息
   */
  public boolean deletePathEntityByPathIds(String[] pathIds) {
    // The ids become a list for the inherited removeByIds; a null array throws before any query.
    return this.removeByIds(Arrays.stream(pathIds).toList());
  }

  /**
   * 删除路径信息信息
   */
  public boolean deletePathEntityByPathId(String pathId) {
    return this.removeById(pathId);
  }

  /**
   * 根据组号查询路径信息
   */
  public List<PathInfoEntity> selectPathListByGroupNo(int groupNo) {
    // Besides the group number, the enable flag must be true, so disabled paths in the group are
    // not returned.
    return this.list(Wrappers.<PathInfoEntity>lambdaQuery()
      .eq(PathInfoEntity::getGroupNo, groupNo)
      .eq(PathInfoEntity::isEnable, true)
    );
  }

  /**
   * Includes disabled paths; an empty list means the group has no path of that name.
   */
  @Override
  public List<PathInfoEntity> selectPathByGroupAndPathName(int groupNo, String pathName) {
    return this.list(Wrappers.<PathInfoEntity>lambdaQuery()
      .eq(PathInfoEntity::getGroupNo, groupNo)
      .eq(PathInfoEntity::getPathName, pathName)
    );
  }

  /**
   * The name is matched across all groups regardless of the enable flag; true as soon as one row
   * has it.
   */
  @Override
  public boolean checkPathExist(String pathName) {
    return this.exists(Wrappers.<PathInfoEntity>lambdaQuery()
      .eq(PathInfoEntity::getPathName, pathName)
    );
  }

}
