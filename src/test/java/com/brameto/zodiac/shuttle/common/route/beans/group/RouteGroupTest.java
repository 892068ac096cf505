package com.brameto.zodiac.shuttle.common.route.beans.group;

import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.database.entity.NodeInfoEntity;
import com.brameto.zodiac.shuttle.database.entity.PathInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class RouteGroupTest {

    /**
     * A square A(0,0) B(0,1) C(0,2) D(1,1): A-B-C is short, A-D-C long. E(5,5), when asked for, has
     * no path.
     */
    private RouteGroup square() {
        return square(false);
    }

    private RouteGroup square(boolean withUnreachableNode) {
        RouteGroup group = new RouteGroup(1, "G");
        List<NodeInfoEntity> nodes = new ArrayList<>();
        String[][] coords = {{"A", "0", "0"}, {"B", "0", "1"}, {"C", "0", "2"}, {"D", "1", "1"}, {"E", "5", "5"}};
        for (String[] c : coords) {
            if (c[0].equals("E") && !withUnreachableNode) continue;
            nodes.add(NodeInfoEntity.builder().groupNo(1).nodeName(c[0]).nodeCox(Integer.parseInt(c[1]))
                    .nodeCoy(Integer.parseInt(c[2])).nodeCoz(1).nodeType(0).nodeStatus(0).build());
        }
        List<PathInfoEntity> paths = new ArrayList<>();
        String[][] edges = {{"A", "B", "100"}, {"B", "C", "100"}, {"A", "D", "300"}, {"D", "C", "300"}};
        for (String[] e : edges) {
            paths.add(PathInfoEntity.builder().groupNo(1).pathName(e[0] + "-" + e[1]).startNodeName(e[0])
                    .endNodeName(e[1]).pathType(0).dist(Long.parseLong(e[2])).build());
        }
        group.getProxy().init(nodes, paths, new ArrayList<>());
        return group;
    }

    private List<String> route(RouteGroup group, boolean hasPacked) {
        return group.getProxy().calculateRoute("A", "C", hasPacked).stream().map(NodeInfo::getNodeName).toList();
    }

    @Test
    void takesTheShortestPathAndAvoidsALockedNode() {
        RouteGroup group = square();
        assertEquals(List.of("A", "B", "C"), route(group, false));

        group.getProxy().getNode("B").getProxy().lock(true);
        assertEquals(List.of("A", "D", "C"), route(group, false));
    }

    @Test
    void findsRoutesWhileANodeIsUnreachable() {
        RouteGroup group = square(true);
        assertEquals(List.of("A", "B", "C"), route(group, false));
        assertNull(group.getProxy().calculateRoute("A", "E", false));
    }

    @Test
    void loadedRobotsAvoidABlockedNode() {
        RouteGroup group = square();
        group.getProxy().getNode("B").getProxy().block(true);
        assertEquals(List.of("A", "B", "C"), route(group, false));
        assertEquals(List.of("A", "D", "C"), route(group, true));
    }
}
