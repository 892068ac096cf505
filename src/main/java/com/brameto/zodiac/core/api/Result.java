/*
 * Builds uniform replies only through static factories that fill code, message and data: ok gives
 * 200 with "success", and error gives 500 or the given code with data left null.
 */
package com.brameto.zodiac.core.api;

import lombok.Data;

/**
 * 接口统一返回对象
 *
 * @param <T> 数据类型
 */
@Data
public class Result<T> {

    private int code;

    private String msg;

    private T data;

    public static <T> Result<T> ok() {
        return of(200, "success", null);
    }

    public static <T> Result<T> ok(T data) {
        return of(200, "success", data);
    }

    /**
     * The text is returned both as the message and as the reply's data.
     */
    @SuppressWarnings("unchecked")
    public static <T> Result<T> ok(String msg) {
        return of(200, msg, (T) msg);
    }

    public static <T> Result<T> error(String msg) {
        return of(500, msg, null);
    }

    public static <T> Result<T> error(int code, String msg) {
        return of(code, msg, null);
    }

    /**
     * Fills all three fields in one place, so the factories differ only in the values they pass.
     */
    private static <T> Result<T> of(int code, String msg, T data) {
        Result<T> r = new Result<>();
        r.setCode(code);
        r.setMsg(msg);
        r.setData(data);
        return r;
    }
}
