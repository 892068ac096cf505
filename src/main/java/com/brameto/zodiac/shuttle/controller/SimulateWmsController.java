/*
 * Stands in for the warehouse location service without reading any request: route checks always
 * report not blocked, lock requests always report not occupied, and task callbacks are
 * acknowledged with code 200.
 */
package com.brameto.zodiac.shuttle.controller;

import com.brameto.zodiac.wms.api.beans.req.CheckNodeReq;
import com.brameto.zodiac.wms.api.beans.req.CheckRouteReq;
import com.brameto.zodiac.wms.api.beans.req.TaskStatusReq;
import com.brameto.zodiac.wms.api.beans.res.CheckNodeRes;
import com.brameto.zodiac.wms.api.beans.res.CheckRouteRes;
import com.brameto.zodiac.wms.api.beans.res.TaskStatusRes;

import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/shuttle/xh/wcs/loc")
public class SimulateWmsController {

    @PostMapping("/pathValidation")
    public CheckRouteRes checkRoute(@RequestBody CheckRouteReq req) {
        CheckRouteRes res = new CheckRouteRes();
        res.setCode(200);
        res.setBlocked(false);
        return res;
    }

    @PostMapping("/tryLock")
    public CheckNodeRes checkNode(@RequestBody CheckNodeReq req) {
        CheckNodeRes res = new CheckNodeRes();
        res.setCode(200);
        res.setHasOccupied(false);
        return res;
    }

    @PostMapping("/taskCallback")
    public TaskStatusRes taskStatus(@RequestBody TaskStatusReq req) {
        TaskStatusRes res = new TaskStatusRes();
        res.setCode(200);
        return res;
    }


}
