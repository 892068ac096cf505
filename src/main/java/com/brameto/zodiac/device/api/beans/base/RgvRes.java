/*
 * Generic RDS reply holding a code, a message, and data as a list of T.
 */
package com.brameto.zodiac.device.api.beans.base;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * RDS 通用响应对象
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RgvRes<T> {
    private int code;
    private String msg;
    private List<T> data;
}
