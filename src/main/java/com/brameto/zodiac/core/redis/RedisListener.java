/*
 * Callback contract that takes a message's parameter map.
 */
package com.brameto.zodiac.core.redis;

/**
 * redis监听器
 */
public interface RedisListener {
    void onMessage(RedisMap params);
}
