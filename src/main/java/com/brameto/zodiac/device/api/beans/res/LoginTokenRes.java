/*
 * RDS login reply with a status code, a message and the issued token.
 */
package com.brameto.zodiac.device.api.beans.res;

import lombok.Data;

/**
 * RDS 登录响应
 */
@Data
public class LoginTokenRes {
    private int code;
    private String msg;
    private String token;
}
