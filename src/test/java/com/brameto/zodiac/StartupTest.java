package com.brameto.zodiac;

import com.brameto.zodiac.device.util.TokenUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StartupTest extends ZodiacTestBase {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void startsCreatesTablesAndLogsInToRds() {
        assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM tb_robot_info", Integer.class));
        assertEquals("Bearer 1232345346354746245134", TokenUtil.getToken());
    }
}
