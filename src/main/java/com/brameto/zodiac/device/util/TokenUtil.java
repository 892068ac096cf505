package com.brameto.zodiac.device.util;

/**
 * token管理
 */
public class TokenUtil {
    /**
     * Static, so one token is shared by every caller; TokenUpdateTask writes it after a successful
     * login.
     */
    private static String token;

    public static String getToken() {
        // Null until the first login, so TokenUpdateTask can tell that no token is held.
        return token == null ? null : "Bearer " + token;
    }

    public static void setToken(String token) {
        TokenUtil.token = token;
    }
}
