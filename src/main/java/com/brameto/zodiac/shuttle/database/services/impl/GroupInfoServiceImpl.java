/*
 * Gives group records the MyBatis-Plus generic service operations and adds one query for the
 * groups whose enable flag is true.
 */
package com.brameto.zodiac.shuttle.database.services.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brameto.zodiac.shuttle.database.entity.GroupInfoEntity;
import com.brameto.zodiac.shuttle.database.mapper.GroupInfoMapper;
import com.brameto.zodiac.shuttle.database.services.IGroupInfoService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 组信息服务层接口实现
 */
@Service
public class GroupInfoServiceImpl
  extends ServiceImpl<GroupInfoMapper, GroupInfoEntity>
  implements IGroupInfoService {

  /**
   * Disabled groups are left out; when none are enabled the result is an empty list rather than
   * null.
   */
  public List<GroupInfoEntity> getAvailabilityGroups() {
    return this.list(Wrappers
      .<GroupInfoEntity>lambdaQuery()
      .eq(GroupInfoEntity::isEnable, true)
    );
  }

}
