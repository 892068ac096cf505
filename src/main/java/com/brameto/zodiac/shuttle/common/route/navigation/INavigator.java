/*
 * Route finder contract: a name, and the ordered node list from startNode to endNode for a
 * distance tag.
 */
package com.brameto.zodiac.shuttle.common.route.navigation;

import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathDist;

import java.util.List;

public interface INavigator {

    String getName();
    List<NodeInfo> calculateRoute(String startNode, String endNode, PathDist distTag);
}
