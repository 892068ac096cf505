/*
 * Spring calls setApplicationContext once at start-up, and the context is kept in a static field.
 * Static getBean calls from code outside Spring then reach the running context.
 */
package com.brameto.zodiac.core.utils;

import java.lang.annotation.Annotation;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有 ApplicationContext，供非 Spring 管理的对象取 Bean
 */
@Component
public class SpringContextUtils implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        SpringContextUtils.applicationContext = context;
    }

    public static <T> T getBean(Class<T> clazz) {
        // Works only once Spring has created this bean; until then the field is null.
        return applicationContext.getBean(clazz);
    }

    public static Map<String, Object> getBeansWithAnnotation(Class<? extends Annotation> annotationType) {
        return applicationContext.getBeansWithAnnotation(annotationType);
    }
}
