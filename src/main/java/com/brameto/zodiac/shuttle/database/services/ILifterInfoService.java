package com.brameto.zodiac.shuttle.database.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.brameto.zodiac.shuttle.database.entity.LifterInfoEntity;

/**
 * @Title ILifterInfoService
 * @Description  货叉信息(LifterInfoEntity)Service 接口
 */
public interface ILifterInfoService extends IService<LifterInfoEntity> {


}
