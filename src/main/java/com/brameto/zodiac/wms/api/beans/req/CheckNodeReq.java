package com.brameto.zodiac.wms.api.beans.req;

import lombok.Data;

/**
 * <p>
 * 检查点位是否占用请求对象
 */
@Data
public class CheckNodeReq {

    /**
     * 点位编号
     */
    private String nodeNo;
    /**
     * 楼层编号
     */
    private String floorNo;
}
