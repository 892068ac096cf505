/*
 * Publishes a parameter map to one fixed Redis topic after stamping it with a handler name, so a
 * single channel carries messages for many handlers.
 */
package com.brameto.zodiac.core.redis;

import jakarta.annotation.Resource;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * redis客户端
 */
@Configuration
public class RedisClient {
    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    public void sendMessage(String handlerName, RedisMap params) {
        // Writes into the caller's map, replacing any handlerName entry it already held.
        params.put(RedisConstants.HANDLER_NAME, handlerName);
        redisTemplate.convertAndSend(RedisConstants.REDIS_TOPIC_NAME, params);
    }
}
