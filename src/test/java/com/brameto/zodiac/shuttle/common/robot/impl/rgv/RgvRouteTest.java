/*
 * Builds a five-node group in memory and lets robot A retain F. It then asks a new RgvRoute to
 * retain S for robot B, and expects a refusal that leaves no robot recorded as arrived at T.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv;

import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.database.entity.NodeInfoEntity;
import com.brameto.zodiac.shuttle.database.entity.PathInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

class RgvRouteTest {

    /**
     * Each call makes a new RgvInfo, so the A and B passed later are separate objects. The current
     * node is looked up by name in the group, which is why every call here comes after init.
     */
    private static RgvInfo robot(RouteGroup group, String robotName, String currNode) {
        RgvInfo rgvInfo = new RgvInfo();
        rgvInfo.setRobotName(robotName);
        rgvInfo.setCurrNode(group.getProxy().getNode(currNode));
        return rgvInfo;
    }

    /**
     * F -> S -> T with S a status-12 node; A stands at Y and holds F, B stands at X.
     */
    @Test
    void aRefusedFromNodeGivesTheToNodesBack() {
        RouteGroup group = new RouteGroup(1, "G");
        List<NodeInfoEntity> nodes = new ArrayList<>();
        String[] names = {"F", "S", "T", "X", "Y"};
        for (int i = 0; i < names.length; i++) {
            // The nodes lie on one line at x 0 to 4 in the order of names, with y 0 and z 1; only
            // S gets status 12.
            nodes.add(NodeInfoEntity.builder().groupNo(1).nodeName(names[i]).nodeCox(i).nodeCoy(0).nodeCoz(1)
                    .nodeType(0).nodeStatus(names[i].equals("S") ? 12 : 0).build());
        }
        List<PathInfoEntity> paths = new ArrayList<>();
        // Two paths of distance 100 named "F-S" and "S-T"; X and Y have no paths at all.
        for (String[] e : new String[][]{{"F", "S"}, {"S", "T"}}) {
            paths.add(PathInfoEntity.builder().groupNo(1).pathName(e[0] + "-" + e[1]).startNodeName(e[0])
                    .endNodeName(e[1]).pathType(0).dist(100L).build());
        }
        group.getProxy().init(nodes, paths, new ArrayList<>());
        group.getProxy().getNode("F").getProxy().retain(robot(group, "A", "Y"), false);

        assertFalse(new RgvRoute().retainNode(group.getProxy().getNode("S"), robot(group, "B", "X")));
        assertNull(group.getProxy().getNode("T").getArrivedRobotName());
    }
}
