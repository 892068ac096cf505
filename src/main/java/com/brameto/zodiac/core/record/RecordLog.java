package com.brameto.zodiac.core.record;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义注解
 */
@Target(ElementType.METHOD) // 作用范围，此处指方法
@Retention(RetentionPolicy.RUNTIME) // 生命周期，此处指运行时
@Documented
public @interface RecordLog {
    /**
     * 记录日志描述
     */
    String value() default "";
}
