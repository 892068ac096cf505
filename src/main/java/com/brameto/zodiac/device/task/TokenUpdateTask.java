/*
 * Keeps the shared token in TokenUtil current by logging in to the RGV API on a schedule.
 * initToken runs every minute and logs in only while the stored token is empty, so after startup
 * or a failed login the next try comes within a minute. updateToken also runs on its own every
 * twenty minutes, whatever the stored token holds.
 */
package com.brameto.zodiac.device.task;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.brameto.zodiac.device.api.RgvApi;
import com.brameto.zodiac.device.api.beans.req.LoginTokenReq;
import com.brameto.zodiac.device.api.beans.res.LoginTokenRes;
import com.brameto.zodiac.device.util.TokenUtil;

import java.util.Date;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * 定时更新Token
 */
@Configuration
@Slf4j
@RequiredArgsConstructor
public class TokenUpdateTask {

    private final RgvApi rgvApi;

    @Scheduled(fixedRate = 1000 * 60)
    public void initToken() {
        if (StrUtil.isEmpty(TokenUtil.getToken())) {
            updateToken();
        }
    }

    @Scheduled(fixedRate = 1000 * 60 * 20)
    public void updateToken() {
        LoginTokenReq req = new LoginTokenReq();
        req.setUsername("rds-user");
        req.setPassword("CHANGE_ME");
        // msgTime is the current time in hutool's standard date-time text form.
        req.setMsgTime(DateUtil.formatDateTime(new Date()));
        req.setWarehouse("RDS");

        LoginTokenRes res = rgvApi.loginToken(req);

        // On any other code the previous token stays in place.
        if (res.getCode() == 200) {
            TokenUtil.setToken(res.getToken());
        } else {
            log.error("updateToken error: {}", res.getMsg());
        }
    }
}
