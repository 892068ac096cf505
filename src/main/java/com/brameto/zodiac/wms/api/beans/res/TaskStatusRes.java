package com.brameto.zodiac.wms.api.beans.res;

import com.brameto.zodiac.wms.api.beans.base.WmsRes;

import lombok.Data;

/**
 * <p>
 * 任务状态通知响应对象
 */
@Data
public class TaskStatusRes extends WmsRes<String> {
}
