package com.brameto.zodiac.core.redis;

/**
 * redis配置
 */
public class RedisConstants {
    /**
     *  回调方法名称
     */
    public static final String HANDLER_NAME = "handlerName";
    /**
     * Redis主题名称
     */
    public static final String REDIS_TOPIC_NAME = "redis_topic";
}
