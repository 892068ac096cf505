/*
 * Provides the shared harness for the end-to-end tests. It calls the running service over HTTP
 * through TestRestTemplate, reads task state from Redis, and waits on polled device state. The
 * layout is loaded once, guarded by a static flag checked before each test. The helpers go through
 * post or get and the await loop, which polls every 500 ms for up to 90 seconds and fails the test
 * when time runs out.
 */
package com.brameto.zodiac;

import com.brameto.zodiac.core.redis.RedisUtil;
import com.brameto.zodiac.device.util.RdsUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.gitee.sunchenbin.mybatis.actable.manager.handler.StartUpHandler;

import java.util.Map;
import java.util.function.Supplier;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * Runs the whole service, with its RDS and WMS simulators, on the zodiac_test database and Redis
 * database 1. The first test creates the tables and loads the example layout as main does, then
 * puts R1 at X10Y11Z1 and R2 at X10Y10Z1. Test classes run in their @Order and share that state.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=18089",
        "spring.datasource.url=jdbc:mariadb://localhost:3306/zodiac_test",
        "spring.data.redis.database=1"})
public abstract class ZodiacTestBase {

    // Static, because JUnit creates a new test instance for each test method, while the loaded
    // database and Redis state outlive them.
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
    private RedisTemplate<String, Object> redisTemplate;

    @Autowired
    protected RedisUtil redisUtil;

    @BeforeEach
    protected void loadLayout() {
        if (layoutLoaded) {
            return;
        }
        // Creates the tables first, then loads the SQL, then deletes route and task-status keys
        // already in Redis database 1, so that no cached route or task state is kept from before
        // this layout load.
        startUpHandler.startHandler();
        new ResourceDatabasePopulator(new ClassPathResource("example-layout.sql")).execute(dataSource);
        redisTemplate.delete(redisTemplate.keys("RouteCache:*"));
        redisTemplate.delete(redisTemplate.keys("ScheduleTaskStatus:*"));
        // Set before initDevices, so a failing device init does not cause the layout to be
        // reloaded by the next test.
        layoutLoaded = true;
        initDevices();
    }

    /**
     * Runs the start-up init again and puts the robots back on their example nodes.
     */
    protected void initDevices() {
        // Runs the start-up runner again, then waits until both robots have a polled node and the
        // lifter reports a floor above 0.
        serverInitRunner.run(null);
        await(() -> robotStatus("R1") != null && robotStatus("R2") != null && lifterFloor() > 0, "devices polled");
        placeRobot("R1", 1, "X10Y11Z1");
        placeRobot("R2", 2, "X10Y10Z1");
    }

    protected void placeRobot(String robotName, int robotNo, String nodeNo) {
        // Relocation is asynchronous, so the helper waits until the robot reports that node while
        // standing by.
        post("/shuttle/robot/relocateRobot", Map.of("robotName", robotName, "robotNo", robotNo, "nodeNo", nodeNo));
        awaitRobot(robotName, nodeNo, "ROBOT_STAND_BY");
    }

    protected void awaitRobot(String robotName, String nodeNo, String state) {
        await(() -> {
            JsonNode robot = robotStatus(robotName);
            return nodeNo.equals(robot.get("currNode").asText()) && state.equals(robot.get("currStatus").asText());
        }, robotName + " " + state + " at " + nodeNo);
    }

    protected int lifterFloor() {
        // Reads the first lifter entry in the status list.
        return post("/shuttle/robot/lifterStatus", null).get("data").get(0).get("currFloor").asInt();
    }

    /**
     * The node at which the RDS simulator reports the robot.
     */
    protected String simulatedNode(int robotNo) {
        JsonNode res = post("/RDS/deviceRgvStatus", Map.of("deviceNo", robotNo));
        // Asks the simulator for the robot and converts its location string to a node name with
        // RdsUtil.
        return RdsUtil.getNodeNoFromRdsLocation(res.get("data").get(0).get("deviceLocation").asText());
    }

    protected JsonNode takenMain(String robotName, String taskNo, int taskType, String node) {
        return post("/shuttle/order/takenMain",
                Map.of("robotName", robotName, "taskNo", taskNo, "taskType", taskType, "actionNodeName", node));
    }

    protected void awaitTaskFinished(String taskNo) {
        // Polls the Redis key ScheduleTaskStatus:<taskNo>, for example ScheduleTaskStatus:LOAD-1,
        // until it holds TASK_STATUS_FINISH.
        await(() -> "TASK_STATUS_FINISH".equals(redisUtil.get("ScheduleTaskStatus:" + taskNo)), taskNo + " finished");
    }

    protected static void assertCode(int code, JsonNode res) {
        // The message supplier renders the whole reply only when the assertion fails.
        assertEquals(code, res.get("code").asInt(), res::toString);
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
            // Entries whose currNode is null are skipped, so a robot is returned only once it has
            // a polled node.
            if (robot.get("robotName").asText().equals(robotName) && !robot.get("currNode").isNull()) {
                return robot;
            }
        }
        return null;
    }

    protected static void await(Supplier<Boolean> condition, String what) {
        // The condition is checked before each sleep, so one that is already true returns at once.
        long end = System.currentTimeMillis() + 90_000;
        while (System.currentTimeMillis() < end) {
            if (condition.get()) {
                return;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that Thread.sleep cleared.
                Thread.currentThread().interrupt();
            }
        }
        // Names what was awaited, so a time-out shows which condition never held.
        fail("timed out waiting for " + what);
    }
}
