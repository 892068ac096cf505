/*
 * Unchecked business error that carries an optional code; the one-argument constructor leaves code
 * null.
 */
package com.brameto.zodiac.core.except;

import lombok.Getter;

/**
 * 业务异常
 */
@Getter
public class CustomException extends RuntimeException {

    private final String code;

    public CustomException(String msg) {
        this(msg, null);
    }

    public CustomException(String msg, String code) {
        super(msg);
        this.code = code;
    }
}
