/*
 * Declares a Feign HTTP client for the remote service registered as "rds", whose host and port
 * come from the feign.rds.url and feign.rds.port properties. loginToken is the only call sent
 * without an Authorization header; every other method takes a token string for that header and
 * posts a JSON body with an explicit UTF-8 content type. Each of those returns an RgvRes wrapper,
 * typed with a payload class only for the status and detail queries. Methods that change device
 * state or report results carry @FeignLog, while the map and status reads do not.
 */
package com.brameto.zodiac.device.api;

import com.brameto.zodiac.core.feign.FeignLog;
import com.brameto.zodiac.device.api.beans.base.RgvRes;
import com.brameto.zodiac.device.api.beans.req.ActionOrderReq;
import com.brameto.zodiac.device.api.beans.req.ChangeLocationReq;
import com.brameto.zodiac.device.api.beans.req.DeviceLifterStatusReq;
import com.brameto.zodiac.device.api.beans.req.DeviceRgvStatusReq;
import com.brameto.zodiac.device.api.beans.req.LifterOperationReq;
import com.brameto.zodiac.device.api.beans.req.LifterTaskReq;
import com.brameto.zodiac.device.api.beans.req.LoginTokenReq;
import com.brameto.zodiac.device.api.beans.req.MapDataReq;
import com.brameto.zodiac.device.api.beans.req.OrderResultReq;
import com.brameto.zodiac.device.api.beans.req.RgvDetailInfoReq;
import com.brameto.zodiac.device.api.beans.req.RunOrderReq;
import com.brameto.zodiac.device.api.beans.req.RunRouteReq;
import com.brameto.zodiac.device.api.beans.res.DeviceLifterStatusRes;
import com.brameto.zodiac.device.api.beans.res.DeviceRgvStatusRes;
import com.brameto.zodiac.device.api.beans.res.LoginTokenRes;
import com.brameto.zodiac.device.api.beans.res.RgvDetailInfoRes;

import feign.Headers;

import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;

import top.crossoverjie.feign.plus.register.FeignPlusClient;

/**
 * Every method path below is resolved under this prefix, so moving the service means changing
 * configuration rather than code.
 */
@RequestMapping("/RDS/")
@FeignPlusClient(name = "rds", url = "${feign.rds.url}", port = "${feign.rds.port}")
public interface RgvApi {
    
    /**
     * The only method whose response is not wrapped in RgvRes, and the only one without an
     * explicit Content-Type header.
     */
    @PostMapping("/loginToken")
    LoginTokenRes loginToken(@RequestBody LoginTokenReq loginToken);
    
    /**
     * The wildcard payload type means callers get no compile-time type for the map content and
     * must handle it themselves.
     */
    @PostMapping("/mapData")
    @Headers(HttpHeaders.CONTENT_TYPE + ": application/json;charset=UTF-8")
    RgvRes<?> mapData(@RequestHeader(HttpHeaders.AUTHORIZATION) String token, @RequestBody MapDataReq mapDataReq);
    
    
    /**
     * Takes the same request fields as deviceLifterStatus but returns an RGV-specific payload, so
     * the two queries cannot be swapped.
     */
    @PostMapping("/deviceRgvStatus")
    @Headers(HttpHeaders.CONTENT_TYPE + ": application/json;charset=UTF-8")
    RgvRes<DeviceRgvStatusRes> deviceRgvStatus(@RequestHeader(HttpHeaders.AUTHORIZATION) String token, @RequestBody DeviceRgvStatusReq deviceRgvStatusReq);
    
    /**
     * Typed payload, like deviceRgvStatus, so callers read the detail fields without casting.
     */
    @PostMapping("/rgvDetailInfo")
    @Headers(HttpHeaders.CONTENT_TYPE + ": application/json;charset=UTF-8")
    RgvRes<RgvDetailInfoRes> rgvDetailInfo(@RequestHeader(HttpHeaders.AUTHORIZATION) String token, @RequestBody RgvDetailInfoReq rgvDetailInfoReq);
    
    @FeignLog
    @PostMapping("/changeLocation")
    @Headers(HttpHeaders.CONTENT_TYPE + ": application/json;charset=UTF-8")
    RgvRes<?> changeLocation(@RequestHeader(HttpHeaders.AUTHORIZATION) String token, @RequestBody ChangeLocationReq changeLocationReq);
    
    @FeignLog
    @PostMapping("/runRoute")
    @Headers(HttpHeaders.CONTENT_TYPE + ": application/json;charset=UTF-8")
    RgvRes<?> runRoute(@RequestHeader(HttpHeaders.AUTHORIZATION) String token, @RequestBody RunRouteReq runRouteReq);
    
    @FeignLog
    @PostMapping("/runOrder")
    @Headers(HttpHeaders.CONTENT_TYPE + ": application/json;charset=UTF-8")
    RgvRes<?> runOrder(@RequestHeader(HttpHeaders.AUTHORIZATION) String token, @RequestBody RunOrderReq runOrderReq);
    
    @FeignLog
    @PostMapping("/actionOrder")
    @Headers(HttpHeaders.CONTENT_TYPE + ": application/json;charset=UTF-8")
    RgvRes<?> actionOrder(@RequestHeader(HttpHeaders.AUTHORIZATION) String token, @RequestBody ActionOrderReq actionOrderReq);
    
    @FeignLog
    @PostMapping("/orderResult")
    @Headers(HttpHeaders.CONTENT_TYPE + ": application/json;charset=UTF-8")
    RgvRes<?> orderResult(@RequestHeader(HttpHeaders.AUTHORIZATION) String token, @RequestBody OrderResultReq orderResultReq);
    
    
    @PostMapping("/deviceLifterStatus")
    @Headers(HttpHeaders.CONTENT_TYPE + ": application/json;charset=UTF-8")
    RgvRes<DeviceLifterStatusRes> deviceLifterStatus(@RequestHeader(HttpHeaders.AUTHORIZATION) String token, @RequestBody DeviceLifterStatusReq deviceLifterStatusReq);
    
    @FeignLog
    @PostMapping("/lifterTask")
    @Headers(HttpHeaders.CONTENT_TYPE + ": application/json;charset=UTF-8")
    RgvRes<?> lifterTask(@RequestHeader(HttpHeaders.AUTHORIZATION) String token, @RequestBody LifterTaskReq lifterTaskReq);
    
    
    @FeignLog
    @PostMapping("/lifterOperation")
    @Headers(HttpHeaders.CONTENT_TYPE + ": application/json;charset=UTF-8")
    RgvRes<?> lifterOperation(@RequestHeader(HttpHeaders.AUTHORIZATION) String token, @RequestBody LifterOperationReq lifterOperationReq);
    
}
