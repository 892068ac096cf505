/*
 * Runs WmsServiceImpl.commitCheckNode against an inline WmsApi whose checkNode returns a fixed
 * code and occupied flag. The result it returns is treated as "occupied".
 */
package com.brameto.zodiac.wms.service.impl;

import com.brameto.zodiac.wms.api.WmsApi;
import com.brameto.zodiac.wms.api.beans.req.CheckNodeReq;
import com.brameto.zodiac.wms.api.beans.req.CheckRouteReq;
import com.brameto.zodiac.wms.api.beans.req.TaskStatusReq;
import com.brameto.zodiac.wms.api.beans.res.CheckNodeRes;
import com.brameto.zodiac.wms.api.beans.res.CheckRouteRes;
import com.brameto.zodiac.wms.api.beans.res.TaskStatusRes;
import com.brameto.zodiac.wms.service.beans.CheckNodeDto;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WmsServiceImplTest {

    private static boolean occupied(int code, boolean hasOccupied) {
        // checkRoute and taskStatus just return null; only the checkNode answer is set by the
        // arguments.
        WmsApi wmsApi = new WmsApi() {
            public CheckRouteRes checkRoute(CheckRouteReq req) {
                return null;
            }

            public CheckNodeRes checkNode(CheckNodeReq req) {
                CheckNodeRes res = new CheckNodeRes();
                res.setCode(code);
                res.setHasOccupied(hasOccupied);
                return res;
            }

            public TaskStatusRes taskStatus(TaskStatusReq req) {
                return null;
            }
        };
        CheckNodeDto dto = new CheckNodeDto();
        dto.setNodeName("X10Y12Z1");
        dto.setFloorNo(1);
        return new WmsServiceImpl(wmsApi, null).commitCheckNode(null, dto);
    }

    @Test
    void aNodeIsFreeOnlyWhenTheWmsAnswers200AndFree() {
        assertFalse(occupied(200, false));
        assertTrue(occupied(200, true));
        // A non-200 code counts as occupied even when the flag says free; for example, 500 with
        // false gives true.
        assertTrue(occupied(500, false));
    }
}
