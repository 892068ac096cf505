package com.brameto.zodiac.wms.api.beans.res;

import com.brameto.zodiac.wms.api.beans.base.WmsRes;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * <p>
 * 检查路径是否占用响应对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CheckRouteRes extends WmsRes<String> {

    /**
     * 检查路段是否阻塞
     */
    private boolean blocked;

    /**
     * 点位信息对象
     */
    private List<NodeInfo> nodeInfos;

    /**
     * <p>
     * 点位信息对象
     */
    @Data
    public static class NodeInfo {

        /**
         * 点位编号
         */
        private String nodeNo;
        /**
         * 是否阻塞
         */
        private boolean blocked;
    }
}
