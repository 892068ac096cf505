/*
 * Generic WMS reply holding a status code and typed data.
 */
package com.brameto.zodiac.wms.api.beans.base;

import lombok.Data;

/**
 * WMS 通用响应对象
 */
@Data
public class WmsRes<T> {
    private int code;
    private T data;
}
