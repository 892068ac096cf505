/*
 * Runs first and checks start-up: the tables exist with the layout's two robots, and the token
 * obtained from the RDS simulator is the expected one. It also checks that the token check logs in
 * again once the token is cleared, and that a robot with no URL does not stop the others from
 * loading.
 */
package com.brameto.zodiac;

import com.brameto.zodiac.device.task.TokenUpdateTask;
import com.brameto.zodiac.device.util.TokenUtil;
import com.brameto.zodiac.shuttle.services.IRgvService;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

@Order(1)
class StartupTest extends ZodiacTestBase {

    private static final String TOKEN = "Bearer 1232345346354746245134";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private TokenUpdateTask tokenUpdateTask;

    @Autowired
    private IRgvService rgvService;

    @Test
    void startsCreatesTablesAndLogsInToRds() {
        assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM tb_robot_info", Integer.class));
        assertEquals(TOKEN, TokenUtil.getToken());
    }

    @Test
    void minuteCheckLogsInWhileNoTokenIsHeld() {
        // With no token held, initToken has to log in again to set it.
        TokenUtil.setToken(null);
        tokenUpdateTask.initToken();
        assertEquals(TOKEN, TokenUtil.getToken());
    }

    @Test
    void aRobotWithoutUrlStillLoadsWithTheOthers() {
        // Clears R1's URL; init must still load both robots.
        jdbcTemplate.update("UPDATE tb_robot_info SET robot_url = NULL WHERE robot_name = 'R1'");
        try {
            rgvService.init();
            assertEquals(2, rgvService.findRgv().size());
        } finally {
            // Restores R1's URL and reruns device init, so later classes start from the example
            // positions.
            jdbcTemplate.update("UPDATE tb_robot_info SET robot_url = 'X10Y10Z1' WHERE robot_name = 'R1'");
            initDevices();
        }
    }
}
