package com.brameto.zodiac.wms.api.beans.res;

import com.brameto.zodiac.wms.api.beans.base.WmsRes;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 检查点位是否占用响应对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CheckNodeRes extends WmsRes<String> {

    /**
     * 点位是否被占用
     */
    private boolean hasOccupied;
}
