package com.brameto.zodiac.core.api;

/**
 * 异步回调接口
 *
 * @param <T>
 */
public interface Callback<T> {

    /**
     * 执行回调动作
     *
     * @param value
     */
    void onComplete(T value);
}
