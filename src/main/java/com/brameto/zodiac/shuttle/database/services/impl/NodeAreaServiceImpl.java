/*
 * Reads node-area association rows through the MyBatis-Plus generic service, either with the
 * filter QueryGenerator builds from an example entity or by group number alone.
 */
package com.brameto.zodiac.shuttle.database.services.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brameto.zodiac.core.mybatis.QueryGenerator;
import com.brameto.zodiac.shuttle.database.entity.NodeAreaEntity;
import com.brameto.zodiac.shuttle.database.mapper.NodeAreaMapper;
import com.brameto.zodiac.shuttle.database.services.INodeAreaService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 版本区域关联Service业务层处理
 */
@Service
public class NodeAreaServiceImpl
  extends ServiceImpl<NodeAreaMapper, NodeAreaEntity>
  implements INodeAreaService {


  /**
   * 查询版本区域关联列表
   */
  public List<NodeAreaEntity> selectNodeAreaList(NodeAreaEntity nodeArea) {
    return this.list(QueryGenerator.initQueryWrapper(nodeArea, null));
  }

  /**
   * 根据组号查询版本区域关联信息
   */
  @Override
  public List<NodeAreaEntity> selectNodeAreaListByGroupNo(int groupNo) {
    // This group query has no enable-flag condition, unlike the node and path group queries, so
    // every row carrying the group number is returned.
    return this.list(Wrappers.<NodeAreaEntity>lambdaQuery()
      .eq(NodeAreaEntity::getGroupNo, groupNo));
  }



}
