/*
 * Creates and resets 127 task records on one LifterInfo. It expects ids 1, 2 and 125 from the 1st,
 * 2nd and 125th calls, then 2 and 3, so after 125 the id wraps to 2 rather than 1.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.lifter;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LifterInfoTest {

    @Test
    void taskIdsRestartAtTwoAfter125WithoutRepeating() {
        LifterInfo lifterInfo = new LifterInfo();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 127; i++) {
            ids.add(lifterInfo.createCurrTaskRds("X10Y14Z1").getTaskId());
            lifterInfo.resetCurrTaskRds();
        }
        assertEquals(List.of(1, 2, 125, 2, 3), List.of(ids.get(0), ids.get(1), ids.get(124), ids.get(125), ids.get(126)));
    }
}
