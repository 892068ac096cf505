/*
 * Registers a global feign plus error decoder that wraps the response value in a RuntimeException,
 * ignoring the method name and the body.
 */
package com.brameto.zodiac.core.feign;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import top.crossoverjie.feign.plus.decoder.FeignErrorDecoder;

/**
 * feign全局配置类
 */
@Configuration
public class FeignConfig {

	/**
	 * 全局异常解码器
	 * @return /
	 */
	@Bean
	public FeignErrorDecoder feignExceptionDecoder(){
		return (methodName, response, body) -> {
			return new RuntimeException(response);
		};
	}
}
