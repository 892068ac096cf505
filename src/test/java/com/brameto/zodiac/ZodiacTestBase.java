package com.brameto.zodiac;

import com.fasterxml.jackson.databind.JsonNode;
import com.gitee.sunchenbin.mybatis.actable.manager.handler.StartUpHandler;

import java.util.function.Supplier;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Runs the whole service, with its RDS and WMS simulators, on the zodiac_test database and Redis
 * database 1. The first test creates the tables and loads the example layout as main does.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=18089",
        "spring.datasource.url=jdbc:mariadb://localhost:3306/zodiac_test",
        "spring.data.redis.database=1"})
public abstract class ZodiacTestBase {

    private static boolean layoutLoaded;

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    private StartUpHandler startUpHandler;

    @Autowired
    private ServerInitRunner serverInitRunner;

    @Autowired
    private DataSource dataSource;

    @Autowired
    protected void loadLayout() {
        if (layoutLoaded) {
            return;
        }
        startUpHandler.startHandler();
        new ResourceDatabasePopulator(new ClassPathResource("example-layout.sql")).execute(dataSource);
        serverInitRunner.run(null);
        layoutLoaded = true;
        await(() -> robotStatus("R1") != null && robotStatus("R2") != null, "robots polled");
    }

    protected JsonNode post(String path, Object body) {
        return rest.postForObject(path, body, JsonNode.class);
    }

    protected JsonNode get(String path) {
        return rest.getForObject(path, JsonNode.class);
    }

    /**
     * The robot's entry in robotStatus, or null before its first poll.
     */
    protected JsonNode robotStatus(String robotName) {
        for (JsonNode robot : post("/shuttle/robot/robotStatus", null).get("data")) {
            if (robot.get("robotName").asText().equals(robotName) && !robot.get("currNode").isNull()) {
                return robot;
            }
        }
        return null;
    }

    protected static void await(Supplier<Boolean> condition, String what) {
        long end = System.currentTimeMillis() + 90_000;
        while (System.currentTimeMillis() < end) {
            if (condition.get()) {
                return;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
