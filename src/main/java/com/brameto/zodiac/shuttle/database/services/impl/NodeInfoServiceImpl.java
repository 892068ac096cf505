/*
 * Manages node records through MyBatis-Plus's generic service, adding group-scoped queries and a
 * name existence check to the usual lookup, listing, insert, update and delete. Insert and update
 * stamp the create or update time on the passed entity in place before the inherited save or
 * updateById. The group queries differ in one way: only selectNodeListByGroupNo drops disabled
 * nodes.
 */
package com.brameto.zodiac.shuttle.database.services.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brameto.zodiac.core.mybatis.QueryGenerator;
import com.brameto.zodiac.shuttle.database.entity.NodeInfoEntity;
import com.brameto.zodiac.shuttle.database.mapper.NodeInfoMapper;
import com.brameto.zodiac.shuttle.database.services.INodeInfoService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 版本节点信息服务层接口实现
 */
@Service
public class NodeInfoServiceImpl
  extends ServiceImpl<NodeInfoMapper, NodeInfoEntity>
  implements INodeInfoService {

  /**
   * 根据节点ID查询节点信息信息
   */
  public NodeInfoEntity selectNodeEntityByNodeId(String nodeId) {
    return this.getById(nodeId);
  }

  /**
   * 查询版本节点信息列表
   */
  public List<NodeInfoEntity> selectNodeEntityList(NodeInfoEntity nodeEntity) {
    return this.list(QueryGenerator.initQueryWrapper(nodeEntity, null));
  }

  /**
   * 新增版本节点信息
   */
  public boolean insertNodeEntity(NodeInfoEntity nodeEntity) {
    // The create time is written onto the caller's object, so it keeps that value after the call.
    nodeEntity.setCreateTime(new Date());
    return this.save(nodeEntity);
  }

  /**
   * 修改版本节点信息
   */
  public boolean updateNodeEntity(NodeInfoEntity nodeEntity) {
    nodeEntity.setUpdateTime(new Date());
    return this.updateById(nodeEntity);
  }

  /**
   * 批量删除版本节点信息
   */
  public boolean deleteNodeEntityByNodeIds(String[] nodeIds) {
    // The ids are copied into a list for the inherited removeByIds; a null array throws before any
    // database call.
    return this.removeByIds(Arrays.stream(nodeIds).toList());
  }

  /**
   * 删除版本节点信息信息
   */
  public boolean deleteNodeEntityByNodeId(String nodeId) {
    return this.removeById(nodeId);
  }

  /**
   * 查询所有可用的节点
   */
  public List<NodeInfoEntity> selectNodeListByGroupNo(int groupNo) {
    // Both conditions must hold, the group number matching and the enable flag true, so disabled
    // nodes in the group are left out.
    return this.list(Wrappers.<NodeInfoEntity>lambdaQuery()
      .eq(NodeInfoEntity::getGroupNo, groupNo)
      .eq(NodeInfoEntity::isEnable, true)
    );
  }

  /**
   * Returns every matching row as a list, enabled or not; an empty list means no node of that name
   * exists in the group.
   */
  @Override
  public List<NodeInfoEntity> selectNodeByGroupAndNodeName(int groupNo, String nodeName) {
    return this.list(Wrappers.<NodeInfoEntity>lambdaQuery().eq(NodeInfoEntity::getGroupNo, groupNo).eq(NodeInfoEntity::getNodeName, nodeName));
  }

  /**
   * The nodeNo argument is compared with the node name column across all groups, whatever the
   * enable flag; exists gives true once any row matches.
   */
  @Override
  public boolean checkNodeExist(String nodeNo) {
    return this.exists(Wrappers.<NodeInfoEntity>lambdaQuery()
      .eq(NodeInfoEntity::getNodeName, nodeNo)
    );
  }

}
