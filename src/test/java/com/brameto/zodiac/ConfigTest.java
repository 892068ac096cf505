/*
 * Checks the run-mode endpoints against the database. Each mode change is read back through
 * getMode, and the disabled rows of tb_path_info show which path a mode closes. Every test returns
 * G1 to normal, so later classes see all paths enabled.
 */
package com.brameto.zodiac;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

@Order(9)
class ConfigTest extends ZodiacTestBase {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Sorted, so the comparison does not depend on row order; the list is empty when every path is
     * enabled.
     */
    private List<String> disabledPaths() {
        return jdbcTemplate.queryForList("SELECT path_name FROM tb_path_info WHERE enable = 0 ORDER BY path_name", String.class);
    }

    /**
     * Asserts that the change is accepted and that getMode then reports the new mode.
     */
    private void changeMode(String runMode) {
        assertCode(200, post("/shuttle/config/changeMode", Map.of("groupName", "G1", "runMode", runMode)));
        assertEquals(runMode, post("/shuttle/config/getMode", Map.of("groupName", "G1")).get("data").asText());
    }

    @Test
    void runModesCloseTheirPaths() {
        assertEquals("normal", post("/shuttle/config/getMode", Map.of("groupName", "G1")).get("data").asText());
        // The unknown group G9 and the unknown mode "fast" both give 500, and the refused change
        // leaves G1 in normal.
        assertCode(500, post("/shuttle/config/getMode", Map.of("groupName", "G9")));
        assertCode(500, post("/shuttle/config/changeMode", Map.of("groupName", "G1", "runMode", "fast")));
        assertEquals("normal", post("/shuttle/config/getMode", Map.of("groupName", "G1")).get("data").asText());

        changeMode("wait");
        assertEquals(List.of("X10Y14Z1-X12Y14Z1"), disabledPaths());

        changeMode("normal");
        assertEquals(List.of(), disabledPaths());
    }

    @Test
    void outModeSendsTheIdleLifterBackToFloorOne() {
        // Moves the lifter to floor 2 first, so its later return to floor 1 can only come from the
        // out mode.
        if (lifterFloor() != 2) {
            post("/shuttle/robot/lifterDrive", Map.of("lifterName", "L1", "currFloor", 1, "destFloor", 2));
            await(() -> lifterFloor() == 2, "lifter on floor 2");
        }
        changeMode("out");
        try {
            assertEquals(List.of("X10Y14Z2-X10Y14Z1"), disabledPaths());
            await(() -> lifterFloor() == 1, "lifter back on floor 1");
        } finally {
            // Runs even when an assertion fails, so the path closed by out is enabled again for
            // later tests.
            changeMode("normal");
        }
    }
}
