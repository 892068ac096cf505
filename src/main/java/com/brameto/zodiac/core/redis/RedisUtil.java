/*
 * Reads and writes single cache values with an expiry through the shared RedisTemplate.
 */
package com.brameto.zodiac.core.redis;

import jakarta.annotation.Resource;

import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * redis 缓存工具
 */
@Component
public class RedisUtil {
    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    public Object get(String key) {
        // A null key returns null without calling Redis; a key that is absent also yields null.
        return key == null ? null : redisTemplate.opsForValue().get(key);
    }

    /**
     * @param time 过期时间（秒）
     */
    public void set(String key, Object value, long time) {
        set(key, value, time, TimeUnit.SECONDS);
    }

    public void set(String key, Object value, long time, TimeUnit timeUnit) {
        // The value expires after time in timeUnit; for example, 60 with SECONDS keeps it for one
        // minute.
        redisTemplate.opsForValue().set(key, value, time, timeUnit);
    }
}
