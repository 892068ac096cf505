/*
 * Carries the result of a remote call: code, message and typed data, plus the request's UUID and
 * task id so the receiver can match the result to its request.
 */
package com.brameto.zodiac.shuttle.services.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 远程调用结果，回调时交给机器人
 */
@Data
@NoArgsConstructor
public class ResponseDto<T> {

    private int code;

    private String msg;

    private T data;

    /**
     * 请求的业务编号，供回调方核对
     */
    private String requestUUID;

    private int taskId;

    public ResponseDto(String requestUUID, int taskId) {
        this.requestUUID = requestUUID;
        this.taskId = taskId;
    }

    /**
     * Sets only code and message; data keeps whatever value it had.
     */
    public void setErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
