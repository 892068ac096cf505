/*
 * Exercises the order list, retry and clear endpoints for R2. One task is retried to completion
 * and a second is cleared while current, after which retry has no task left and is refused.
 */
package com.brameto.zodiac;

import java.util.Map;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@Order(6)
class OrderTest extends ZodiacTestBase {

    @Test
    void listRetryAndClearTheCurrentTask() {
        // An empty robotName gives 500.
        assertCode(500, get("/shuttle/order/list?robotName="));

        // Puts R2 at X10Y13Z1, so that ORDER-1 has to move it to X10Y11Z1.
        placeRobot("R2", 2, "X10Y13Z1");
        // Repeats takenMain until it is accepted, since R2's cache may still hold an earlier task.
        await(() -> takenMain("R2", "ORDER-1", 200, "X10Y11Z1").get("code").asInt() == 200, "ORDER-1 taken");
        await(() -> !get("/shuttle/order/list?robotName=R2").get("data").isNull(), "ORDER-1 current");
        assertEquals("ORDER-1", get("/shuttle/order/list?robotName=R2").get("data").get("wmsTaskNo").asText());
        assertCode(200, post("/shuttle/order/retryTask", Map.of("robotName", "R2")));
        awaitTaskFinished("ORDER-1");
        awaitRobot("R2", "X10Y11Z1", "ROBOT_STAND_BY");

        await(() -> takenMain("R2", "ORDER-2", 200, "X10Y13Z1").get("code").asInt() == 200, "ORDER-2 taken");
        await(() -> !get("/shuttle/order/list?robotName=R2").get("data").isNull(), "ORDER-2 current");
        // Clears the task by robot and task number; the data field reports whether the task was
        // cleared.
        assertTrue(post("/shuttle/order/clearTask", Map.of("robotName", "R2", "taskNo", "ORDER-2")).get("data").asBoolean());
        await(() -> get("/shuttle/order/list?robotName=R2").get("data").isNull()
                && "ROBOT_STAND_BY".equals(robotStatus("R2").get("currStatus").asText()), "ORDER-2 cleared");
        // With no current task left, retry returns 501.
        assertCode(501, post("/shuttle/order/retryTask", Map.of("robotName", "R2")));
    }
}
