/*
 * Starts the Spring Boot application with transactions, async methods and scheduling enabled. It
 * also registers feign plus clients from the device and wms API packages, and MyBatis mappers from
 * both the table manager and the shuttle database packages. After the context is up, main fetches
 * the table manager's StartUpHandler bean and runs its startHandler, so that step runs only after
 * every bean exists.
 */
package com.brameto.zodiac;

import com.gitee.sunchenbin.mybatis.actable.manager.handler.StartUpHandler;

import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

import top.crossoverjie.feign.plus.register.EnableFeignPlusClients;

/**
 * Scanning starts at com.brameto; the ComponentScan below adds the table manager and feign plus
 * packages.
 */
@SpringBootApplication(scanBasePackages = {"com.brameto"})
@EnableTransactionManagement
@EnableAsync
@EnableScheduling
@EnableFeignPlusClients(basePackages = {"com.brameto.zodiac.device.api","com.brameto.zodiac.wms.api"})
@MapperScan({"com.gitee.sunchenbin.mybatis.actable.dao.*",
		"com.brameto.zodiac.shuttle.database.mapper"})
@ComponentScan(basePackages = {"com.gitee.sunchenbin.mybatis.actable.manager.*", "com.brameto",
		"top.crossoverjie"})
public class ZodiacServiceApplication {

	private static final Logger log = LoggerFactory.getLogger(ZodiacServiceApplication.class);

	public static void main(String[] args) {
		ConfigurableApplicationContext run = SpringApplication.run(ZodiacServiceApplication.class, args);
		// Runs only after SpringApplication.run has returned a started context.
		StartUpHandler bean = run.getBean(StartUpHandler.class, args);
		bean.startHandler();
	}
}
