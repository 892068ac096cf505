package com.brameto.zodiac.core.feign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Feign日志注解
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FeignLog {

	/**
	 * 请求日志
	 *
	 * @return
	 */
	boolean request() default true;

	/**
	 * 响应日志
	 *
	 * @return
	 */
	boolean response() default true;

	/**
	 *
	 * 异常日志
	 *
	 * @return
	 */
	boolean exception() default true;
}
