/*
 * Argument checks that throw CustomException with the caller's message, and a helper that extracts
 * the path from a URL.
 */
package com.brameto.zodiac.core.utils;

import cn.hutool.core.util.ReUtil;

import com.brameto.zodiac.core.except.CustomException;

public class CommonUtil {
    /**
     * 判断参数是否为空
     */
    public static void isNotEmpty(String arg, String message) {
        if (arg == null || arg.trim().isEmpty()) {
            throw new CustomException(message);
        }
    }

    public static void isEmpty(String arg, String message) {
        if (arg != null && !arg.trim().isEmpty()) {
            throw new CustomException(message);
        }
    }

    /**
     * 获取url根路径
     */
    public static String getRootPath(String url) {
        String regex = "^https?://[^:/]+(:\\d+)?(/\\S*)$";
        return ReUtil.get(regex, url, 2);
    }
}
