/*
 * Checks route planning on the example layout. It covers routes on one floor and across floors
 * through the lifter, a locked node that is listed and avoided, node release by the robot standing
 * on the node, and cloning floor 1 to floor 3 before reloading routes and params. Database rows
 * are read through JdbcTemplate, and each change is undone in a finally block.
 */
package com.brameto.zodiac;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

@Order(8)
class RouteTest extends ZodiacTestBase {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Sends one task for R1 in G1 with no pallet and returns the nodeNo of each step of its route
     * in order, start and destination included.
     */
    private List<String> calcRoute(String start, String dest) {
        JsonNode task = post("/shuttle/route/calcRoutes", Map.of("taskList", List.of(Map.of(
                "robotName", "R1", "groupName", "G1", "startNode", start, "destNode", dest, "hasPacket", false))))
                .get("data").get("taskList").get(0);
        List<String> nodes = new ArrayList<>();
        task.get("routes").forEach(node -> nodes.add(node.get("nodeNo").asText()));
        return nodes;
    }

    @Test
    void calculatesRoutesOnOneFloorAndAcrossFloors() {
        // On floor 1 the route climbs Y from X10Y10 to X10Y12 and then steps X to X11Y12.
        assertEquals(List.of("X10Y10Z1", "X10Y11Z1", "X10Y12Z1", "X11Y12Z1"), calcRoute("X10Y10Z1", "X11Y12Z1"));
        // Crosses floors at X10Y14, going from Z1 to Z2 at that node, then comes back down Y on
        // floor 2 to X11Y13.
        assertEquals(List.of("X10Y12Z1", "X10Y13Z1", "X10Y14Z1", "X10Y14Z2", "X10Y13Z2", "X11Y13Z2"),
                calcRoute("X10Y12Z1", "X11Y13Z2"));
    }

    @Test
    void lockedNodeIsListedAndAvoided() {
        // Sets only the lock flag; the block state is left as it is.
        assertCode(200, post("/shuttle/route/blockOrLockNode", Map.of("groupName", "G1", "nodeName", "X10Y12Z1", "lock", true)));
        try {
            JsonNode node = get("/shuttle/route/unavailableNodeList?groupName=G1&nodeName=X10Y12Z1").get("data").get(0);
            assertTrue(node.get("locked").asBoolean());
            // With X10Y12Z1 locked, the direct path X10Y11 to X10Y12 to X10Y13 is replaced by a
            // detour through X9Y12Z1.
            assertEquals(List.of("X10Y11Z1", "X9Y12Z1", "X10Y13Z1"), calcRoute("X10Y11Z1", "X10Y13Z1"));
        } finally {
            // Unlocks the node even when an assertion fails, so later route tests see it free.
            post("/shuttle/route/blockOrLockNode", Map.of("groupName", "G1", "nodeName", "X10Y12Z1", "lock", false));
        }
        // The unknown group G9 gives false in data rather than an error code.
        assertFalse(post("/shuttle/route/blockOrLockNode", Map.of("groupName", "G9", "nodeName", "X10Y12Z1", "lock", true))
                .get("data").asBoolean());
    }

    @Test
    void releasesOnlyTheArrivedRobotsNode() {
        // Only R2, the robot standing on this node, can release it; the same call with R1 is
        // refused.
        String node = robotStatus("R2").get("currNode").asText();
        assertFalse(post("/shuttle/route/releaseNode", Map.of("groupName", "G1", "nodeName", node, "robotName", "R1"))
                .get("data").asBoolean());
        assertTrue(post("/shuttle/route/releaseNode", Map.of("groupName", "G1", "nodeName", node, "robotName", "R2"))
                .get("data").asBoolean());
    }

    @Test
    void clonesReloadsAndReportsTheLayout() {
        // Captures the expected path names before cloning: every path with both ends on floor 1,
        // with each Z1 turned into Z3, so X10Y10Z1-X10Y11Z1 becomes X10Y10Z3-X10Y11Z3. Paths
        // between floors are left out.
        List<String> floorOnePaths = jdbcTemplate.queryForList("SELECT REPLACE(path_name, 'Z1', 'Z3') FROM tb_path_info "
                + "WHERE start_node_name LIKE '%Z1' AND end_node_name LIKE '%Z1' ORDER BY 1", String.class);
        assertTrue(post("/shuttle/route/cloneRoute", Map.of("groupName", "G1", "sourceFloorNo", 1, "targetFloorNo", 3))
                .get("data").asBoolean());
        try {
            // The cloned nodes must be exactly floor 1's names with Z1 turned into Z3, sorted the
            // same way.
            assertEquals(jdbcTemplate.queryForList("SELECT REPLACE(node_name, 'Z1', 'Z3') FROM tb_node_info "
                    + "WHERE node_coz = 1 ORDER BY 1", String.class), jdbcTemplate.queryForList(
                    "SELECT node_name FROM tb_node_info WHERE node_coz = 3 ORDER BY 1", String.class));
            assertEquals(floorOnePaths, jdbcTemplate.queryForList(
                    "SELECT path_name FROM tb_path_info WHERE path_name LIKE '%Z3' ORDER BY 1", String.class));
            // No cloned path may start and end at the same node, or end at a node that is absent
            // from tb_node_info.
            assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM tb_path_info p WHERE p.path_name LIKE '%Z3' "
                    + "AND (p.start_node_name = p.end_node_name OR NOT EXISTS (SELECT 1 FROM tb_node_info n "
                    + "WHERE n.node_name = p.end_node_name))", Integer.class));
        } finally {
            // Removes the floor 3 rows whether or not the assertions passed, so reloadRoute below
            // loads only the example layout.
            jdbcTemplate.update("DELETE FROM tb_node_info WHERE node_coz = 3");
            jdbcTemplate.update("DELETE FROM tb_path_info WHERE path_name LIKE '%Z3'");
        }

        assertTrue(post("/shuttle/route/reloadRoute", null).get("data").asBoolean());
        assertCode(200, post("/shuttle/route/reloadParams", null));
        // nodeStatus data is keyed by group name, and G1 must be among the keys.
        assertTrue(post("/shuttle/route/nodeStatus", null).get("data").has("G1"));
    }
}
