/*
 * Unit tests of RouteGroup's route search and bookkeeping, each on a fresh group built in memory
 * from node and path entity builders. Most of them initialise the group through its proxy and
 * compare the node names of the A-to-C route. Further tests cover a locked or blocked B, an extra
 * node with no path, paths naming a missing node, hashing and equality of nodes and paths, and a
 * reload that drops D.
 */
package com.brameto.zodiac.shuttle.common.route.beans.group;

import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathDist;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathInfo;
import com.brameto.zodiac.shuttle.database.entity.NodeInfoEntity;
import com.brameto.zodiac.shuttle.database.entity.PathInfoEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RouteGroupTest {

    /**
     * Each row is start, end and distance. A-B-C totals 100+100=200 against 300+300=600 for A-D-C,
     * so the plain shortest route goes through B.
     */
    private static final String[][] SQUARE_PATHS = {{"A", "B", "100"}, {"B", "C", "100"}, {"A", "D", "300"}, {"D", "C", "300"}};

    /**
     * A square A(0,0) B(0,1) C(0,2) D(1,1): A-B-C is short, A-D-C long. E(5,5), when asked for, has
     * no path.
     */
    private RouteGroup square() {
        return square(false);
    }

    private RouteGroup square(boolean withUnreachableNode) {
        RouteGroup group = new RouteGroup(1, "G");
        group.getProxy().init(nodes(withUnreachableNode ? "ABCDE" : "ABCD"), paths(SQUARE_PATHS), new ArrayList<>());
        return group;
    }

    /**
     * Only the letters present in names are built, so "ABC" leaves D out. Every node sits at z 1
     * with type 0 and status 0.
     */
    private static List<NodeInfoEntity> nodes(String names) {
        List<NodeInfoEntity> nodes = new ArrayList<>();
        String[][] coords = {{"A", "0", "0"}, {"B", "0", "1"}, {"C", "0", "2"}, {"D", "1", "1"}, {"E", "5", "5"}};
        for (String[] c : coords) {
            if (!names.contains(c[0])) continue;
            nodes.add(NodeInfoEntity.builder().groupNo(1).nodeName(c[0]).nodeCox(Integer.parseInt(c[1]))
                    .nodeCoy(Integer.parseInt(c[2])).nodeCoz(1).nodeType(0).nodeStatus(0).build());
        }
        return nodes;
    }

    /**
     * The path name is start + "-" + end, which getPath("A-B") relies on; the distance is parsed
     * from the third string.
     */
    private static List<PathInfoEntity> paths(String[]... edges) {
        List<PathInfoEntity> paths = new ArrayList<>();
        for (String[] e : edges) {
            paths.add(PathInfoEntity.builder().groupNo(1).pathName(e[0] + "-" + e[1]).startNodeName(e[0])
                    .endNodeName(e[1]).pathType(0).dist(Long.parseLong(e[2])).build());
        }
        return paths;
    }

    /**
     * Calls that expect a null route use calculateRoute directly, because stream() on a null
     * result here would throw a NullPointerException.
     */
    private List<String> route(RouteGroup group, boolean hasPacked) {
        return group.getProxy().calculateRoute("A", "C", hasPacked).stream().map(NodeInfo::getNodeName).toList();
    }

    @Test
    void takesTheShortestPathAndAvoidsALockedNode() {
        RouteGroup group = square();
        assertEquals(List.of("A", "B", "C"), route(group, false));

        group.getProxy().getNode("B").getProxy().lock(true);
        // With B locked, the test expects the 600-long A-D-C route instead of failing.
        assertEquals(List.of("A", "D", "C"), route(group, false));
    }

    @Test
    void findsRoutesWhileANodeIsUnreachable() {
        RouteGroup group = square(true);
        assertEquals(List.of("A", "B", "C"), route(group, false));
        // E has coordinates but no path, so the expected result is null, not an empty list.
        assertNull(group.getProxy().calculateRoute("A", "E", false));
    }

    @Test
    void loadedRobotsAvoidABlockedNode() {
        RouteGroup group = square();
        group.getProxy().getNode("B").getProxy().block(true);
        assertEquals(List.of("A", "B", "C"), route(group, false));
        // Blocking B changes only the hasPacked=true route; an empty robot still goes through B.
        assertEquals(List.of("A", "D", "C"), route(group, true));
    }

    @Test
    void aPathToAMissingNodeLeavesTheOtherPathsLinked() {
        RouteGroup group = new RouteGroup(1, "G");
        List<PathInfoEntity> paths = paths(SQUARE_PATHS);
        // A-Z and Z-C name a node Z that is never built. The expected route shows that the four
        // square paths are still linked.
        paths.addAll(paths(new String[]{"A", "Z", "100"}, new String[]{"Z", "C", "100"}));
        group.getProxy().init(nodes("ABCD"), paths, new ArrayList<>());
        assertEquals(List.of("A", "B", "C"), route(group, false));
    }

    @Test
    void nodesAndPathsHashAndCompareByTheirData() {
        RouteGroup group = square();
        Set<NodeInfo> nodes = new HashSet<>(group.getNodeDict().values());
        assertTrue(nodes.contains(group.getProxy().getNode("B")));

        PathInfo path = group.getProxy().getPath("A-B");
        Set<PathInfo> paths = new HashSet<>(group.getPathDict().values());
        path.getProxy().setDist(PathDist.RETAIN, 500);
        // The RETAIN distance changes after the set is built, so a path's hash must not depend on
        // it.
        assertTrue(paths.contains(path));
        assertEquals(new PathInfo(group, paths(SQUARE_PATHS).get(0)), new PathInfo(group, paths(SQUARE_PATHS).get(0)));
    }

    @Test
    void congestionRefreshAfterAReloadThatDropsANode() {
        RouteGroup group = square();
        group.getProxy().onReloadRoute(nodes("ABC"), paths(SQUARE_PATHS[0], SQUARE_PATHS[1]));
        group.getProxy().getNode("B").getProxy().getOccupied().set(true);
        group.getProxy().onRefreshCongestionMap();
        // After the reload D no longer exists. With B occupied, C must carry a positive congestion
        // weight.
        assertNull(group.getProxy().getCongestion("D"));
        assertTrue(group.getProxy().getCongestion("C").getCongestionWeight() > 0);
    }
}
