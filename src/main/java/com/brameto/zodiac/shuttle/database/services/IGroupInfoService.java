/*
 * Declares the GroupInfoEntity service, which inherits generic MyBatis-Plus CRUD from IService and
 * adds one list query.
 */
package com.brameto.zodiac.shuttle.database.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.brameto.zodiac.shuttle.database.entity.GroupInfoEntity;

import java.util.List;

/**
 * @Title IGroupInfoService
 */
public interface IGroupInfoService extends IService<GroupInfoEntity> {

    /**
     * Returns a list of groups; the implementing class decides which groups count as available.
     */
    List<GroupInfoEntity> getAvailabilityGroups();
}
