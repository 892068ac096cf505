/*
 * Defines the String-to-Object RedisTemplate that RedisUtil and the tests inject. Keys are written
 * as plain strings and values as JSON that records their class.
 */
package com.brameto.zodiac.core.redis;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * redis 模板：键为字符串，值为带类型信息的 JSON，读回时仍是原类型
 */
@Configuration
public class RedisConfig {

    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory factory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(factory);
        template.setKeySerializer(new StringRedisSerializer());
        // Hash keys and hash values are not set here, so they keep the template's default
        // serializer.
        template.setValueSerializer(new GenericJackson2JsonRedisSerializer());
        return template;
    }
}
