/*
 * Initializes the rgv, lifter and route services once the Spring context has started, in that
 * order and inside one try block. If an init call throws, the later ones are skipped and only the
 * message is logged, so the application keeps running. Order value 1 places this runner ahead of
 * runners that have higher order values.
 */
package com.brameto.zodiac;

import com.brameto.zodiac.shuttle.services.ILifterService;
import com.brameto.zodiac.shuttle.services.IRgvService;
import com.brameto.zodiac.shuttle.services.IRouteService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * ServerInitRunner
 *
 * <li> 启动时初始化 rgv、lifter、route 服务
 */
@Component
@Order(value = 1)
public class ServerInitRunner implements ApplicationRunner {

	private static final Logger log = LoggerFactory.getLogger(ServerInitRunner.class);

	private final IRgvService rgvService;
	private final ILifterService lifterService;
	private final IRouteService routeService;

	@Override
	public void run(ApplicationArguments args) {

		try {
			// 1. rgv 初始化
			this.rgvService.init();

			// 2.lifter 初始化
			this.lifterService.init();

			// 3. route 初始化
			this.routeService.init();

			// Reached only when all three init calls return without throwing.
			log.info("[Init Runner] Init Components Successfully");
		} catch (Exception ex) {
			// The exception is swallowed here and logged without its stack trace, so startup
			// carries on with some services possibly uninitialized.
			log.error("[Init Runner] catch error :" + ex.getMessage());
		}
	}

	public ServerInitRunner(IRgvService rgvService,ILifterService lifterService,IRouteService routeService){
		this.rgvService = rgvService;
		this.lifterService = lifterService;
		this.routeService = routeService;
	}
}
