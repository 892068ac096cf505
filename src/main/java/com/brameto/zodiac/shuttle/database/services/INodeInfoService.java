package com.brameto.zodiac.shuttle.database.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.brameto.zodiac.shuttle.database.entity.NodeInfoEntity;

import java.util.List;

/**
 * @Title INodeInfoService
 * @Description 站点信息(NodeInfoEntity)Service 接口
 */
public interface INodeInfoService extends IService<NodeInfoEntity> {

    /**
     *
     * @title            selectNodeEntityByNodeId
     * @description      通过nodeId查询对应数据
     * @param            nodeId 主键Id
     * @return           com.brameto.zodiac.shuttle.database.entity.NodeInfoEntity
     *
     */
    NodeInfoEntity selectNodeEntityByNodeId(String nodeId);

    /**
     *
     * @Title            selectNodeEntityList
     * @Description      查询列表
     * @param:            entity
     * @return           java.util.List<com.brameto.zodiac.shuttle.database.entity.NodeInfoEntity>
     *
     */
    List<NodeInfoEntity> selectNodeEntityList(NodeInfoEntity entity);

    /**
     *
     * @title            insertNodeEntity
     * @description      新增
     * @param:            entity
     * @return           boolean
     *
     */
    boolean insertNodeEntity(NodeInfoEntity entity);

    /**
     *
     * @title            updateNodeEntity
     * @description      修改
     * @param            entity
     * @return           boolean
     *
     */
    boolean updateNodeEntity(NodeInfoEntity entity);

    /**
     *
     * @title            deleteNodeEntityByNodeIds
     * @description      批量删除
     * @param:            nodeIds 需要删除的数据主键集合
     * @return           boolean
     *
     */
    boolean deleteNodeEntityByNodeIds(String[] nodeIds);

    /**
     *
     * @title            deleteNodeEntityByNodeId
     * @description      单个删除
     * @param            nodeId 主键Id
     * @return           boolean
     *
     */
    boolean deleteNodeEntityByNodeId(String nodeId);

    /**
     * @description 通过groupNo查询对应节点信息
     * @param groupNo
     */
    List<NodeInfoEntity> selectNodeListByGroupNo(int groupNo);

    /**
     * @description 根据节点组和节点名称查询到对用的节点信息
     * @param  groupNo,nodeName
     */

    List<NodeInfoEntity> selectNodeByGroupAndNodeName(int groupNo, String nodeName);

    /** 
     * @description  根据NodeId查询对用的数据信息，是否存贮
     * @param   nodeId
     * @return boolean
     */    
    boolean checkNodeExist(String nodeId);
}
