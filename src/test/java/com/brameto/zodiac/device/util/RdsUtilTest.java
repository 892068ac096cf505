/*
 * Checks RdsUtil's conversions between an RDS location and a node name. Spaces in " (10, 14, 2) "
 * are dropped on the way in, and the location comes back as "(10,14,2)". Two-part input on either
 * side gives null.
 */
package com.brameto.zodiac.device.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class RdsUtilTest {

    @Test
    void convertsBetweenRdsLocationsAndNodeNames() {
        assertEquals("X10Y14Z2", RdsUtil.getNodeNoFromRdsLocation(" (10, 14, 2) "));
        assertNull(RdsUtil.getNodeNoFromRdsLocation("(10,14)"));
        assertEquals("(10,14,2)", RdsUtil.getRdsLocationFromNodeNo("X10Y14Z2"));
        assertNull(RdsUtil.getRdsLocationFromNodeNo("X10Y14"));
        assertArrayEquals(new int[] {10, 14, 2}, RdsUtil.getRdsCoordinateFromNodeNo("X10Y14Z2"));
    }
}
