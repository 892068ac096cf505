package com.brameto.zodiac.core.redis;

import java.util.HashMap;

/**
 * redis 消息参数，RedisClient 发布、RedisListener 接收
 */
public class RedisMap extends HashMap<String, Object> {
}
