package com.brameto.zodiac.shuttle.database.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.brameto.zodiac.shuttle.database.entity.LifterInfoEntity;
import com.brameto.zodiac.shuttle.database.mapper.LifterInfoMapper;
import com.brameto.zodiac.shuttle.database.services.ILifterInfoService;

import org.springframework.stereotype.Service;

/**
 * 升降机台信息服务层接口实现
 */
@Service
public class LifterInfoServiceImpl
  extends ServiceImpl<LifterInfoMapper, LifterInfoEntity>
  implements ILifterInfoService {
}
