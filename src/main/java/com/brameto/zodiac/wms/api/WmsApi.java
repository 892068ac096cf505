package com.brameto.zodiac.wms.api;

import com.brameto.zodiac.core.feign.FeignLog;
import com.brameto.zodiac.wms.api.beans.req.CheckNodeReq;
import com.brameto.zodiac.wms.api.beans.req.CheckRouteReq;
import com.brameto.zodiac.wms.api.beans.req.TaskStatusReq;
import com.brameto.zodiac.wms.api.beans.res.CheckNodeRes;
import com.brameto.zodiac.wms.api.beans.res.CheckRouteRes;
import com.brameto.zodiac.wms.api.beans.res.TaskStatusRes;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

import top.crossoverjie.feign.plus.register.FeignPlusClient;

/**
 * WMS 接口，host and port come from feign.wms.url and feign.wms.port.
 */
@RequestMapping("/shuttle/xh/wcs/loc")
@FeignPlusClient(name = "wms", url = "${feign.wms.url}", port = "${feign.wms.port}")
public interface WmsApi {

    /**
     * 天车查询路径是否阻塞
     */
    @FeignLog
    @PostMapping("/pathValidation")
    CheckRouteRes checkRoute(@RequestBody CheckRouteReq checkRouteReq);

    /**
     * 天车查询节点是否有料
     */
    @FeignLog
    @PostMapping("/tryLock")
    CheckNodeRes checkNode(@RequestBody CheckNodeReq checkNodeReq);

    /**
     * 上报任务状态
     */
    @FeignLog
    @PostMapping("/taskCallback")
    TaskStatusRes taskStatus(@RequestBody TaskStatusReq taskStatusReq);
}
