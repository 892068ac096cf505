/*
 * Result of a command: a success flag, a numeric code and an optional payload. The ok factories
 * always set success to true and the error factories set it to false. ok() uses code 0, and the
 * payload stays null unless one is passed.
 */
package com.brameto.zodiac.core.command;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 命令结果
 *
 * <li> 基本的命令结果，以及工厂接口
 */
@Setter
@Getter
@ToString
@Accessors(chain = true)
@AllArgsConstructor
@Builder
public class RC implements Serializable {

    public boolean success;
    public int code;
    public Object result;


    /**
     * A successful result with code 0 and the given payload; new RC(list) carries the same values
     * as ok(0, list).
     */
    public RC(Object result) {
        this(true, 0, result);
    }

    public static RC ok() {
        return RC.builder().success(true).code(0).build();
    }

    public static RC ok(int code) {
        return RC.builder().success(true).code(code).build();
    }

    public static RC ok(int code, Object data) {
        return RC.builder().success(true).code(code).result(data).build();
    }

    public static RC error(int code) {
        return RC.builder().success(false).code(code).build();
    }

    public static RC error(int code, Object data) {
        return RC.builder().success(false).code(code).result(data).build();
    }
}
