/*
 * Declares the service for area-to-node relation rows, which inherits generic MyBatis-Plus CRUD
 * from IService and adds two list lookups.
 */
package com.brameto.zodiac.shuttle.database.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.brameto.zodiac.shuttle.database.entity.NodeAreaEntity;

import java.util.List;

/**
 * @Title INodeAreaService
 * @Description 区域和站点的关系(NodeAreaEntity)Service 接口
 */
public interface INodeAreaService extends IService<NodeAreaEntity> {

    /**
     * List lookup that takes an entity as its criteria holder.
     */
    public List<NodeAreaEntity> selectNodeAreaList(NodeAreaEntity entity);

    /**
     * List lookup keyed by an int group number rather than by an entity.
     */
    public List<NodeAreaEntity> selectNodeAreaListByGroupNo(int groupNo);
}
