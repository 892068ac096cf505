package com.brameto.zodiac.wms.api.beans.req;

import lombok.Data;

import java.util.List;

/**
 * <p>
 * 检查路径是否占用请求对象
 */
@Data
public class CheckRouteReq {

    /**
     * 查询编号
     */
    private String requestUUID;
    /**
     * 点位编号列表
     */
    private List<String> routeList;
}
