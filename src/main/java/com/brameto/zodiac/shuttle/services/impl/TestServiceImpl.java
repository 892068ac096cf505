/*
 * Builds a test route description for a named route group. The group's proxy calculates the node
 * path between two nodes, and each pair of consecutive nodes is compared by coordinates to pick a
 * movement action for the node being left. The first step's action depends on reserveStatus. Later
 * steps switch between the X and Y move actions only when the axis of travel changes, and the
 * destination always gets action 0.
 */
package com.brameto.zodiac.shuttle.services.impl;

import com.brameto.zodiac.shuttle.common.robot.core.RdsCoreDefines;
import com.brameto.zodiac.shuttle.common.route.beans.group.RouteGroup;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.services.IRouteService;
import com.brameto.zodiac.shuttle.services.ITestService;
import com.brameto.zodiac.shuttle.services.beans.TestRouteInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @ClassName TestServiceImpl
 * @Description Test service impl
 */
@Service
public class TestServiceImpl implements ITestService {

    private final static Logger log = LoggerFactory.getLogger(TestServiceImpl.class);

    /**
     * Route service.
     */
    private final IRouteService routeService;

    public TestServiceImpl(final IRouteService routeService) {
        this.routeService = routeService;
    }

    @Override
    public TestRouteInfo getRouteInfo(String groupName, String startNode, String destNode, int reserveStatus) {
        RouteGroup group = routeService.getRouteGroup(groupName);
        List<NodeInfo> nodes = group.getProxy().calculateRoute(startNode, destNode, false);
        int nodeNum = nodes.size();
        List<TestRouteInfo.RouteNodeInfo> modesArray = new ArrayList<>();
        // operation starts at -1 so the first segment takes the reserveStatus branch; after that
        // it holds 0 or an action constant. currDirection keeps the last non-zero action, so a run
        // of 0 segments does not erase the remembered direction.
        int operation = -1;
        int currDirection = 0;
        for (int index = 0; index < nodeNum - 1; index++) {
            int curr = index;
            int next = index + 1;
            String currNode = nodes.get(curr).getNodeName();
            NodeInfo currNodeInfo = group.getProxy().getNode(currNode);
            String nextNode = nodes.get(next).getNodeName();
            NodeInfo nextNodeInfo = group.getProxy().getNode(nextNode);
            // The absolute coordinate differences give the axis of the segment; for example (0,0)
            // to (0,5) gives deltaX 0, which is a Y-axis move.
            int deltaX = Math.abs(currNodeInfo.getNodeCox() - nextNodeInfo.getNodeCox());
            int deltaY = Math.abs(currNodeInfo.getNodeCoy() - nextNodeInfo.getNodeCoy());
            // 首个节点按预留状态决定初始方向，之后在方向改变时切换 5/6
            if (operation < 0) {
                if (deltaX == 0 && reserveStatus == 1) {
                    operation = RdsCoreDefines.ROUTE_ACTION_TOWARDS_Y_MOVE;
                } else if (deltaY == 0 && reserveStatus == 2) {
                    operation = RdsCoreDefines.ROUTE_ACTION_TOWARDS_X_MOVE;
                } else {
                    operation = 0;
                }
            } else {
                // Worked example: for A(0,0), B(0,5), C(3,5) with reserveStatus 1, segment A-B has
                // deltaX 0, so A gets TOWARDS_Y_MOVE. Segment B-C has deltaX 3 while the direction
                // is Y, so B gets TOWARDS_X_MOVE, and C gets 0.
                if (currDirection == RdsCoreDefines.ROUTE_ACTION_TOWARDS_Y_MOVE && deltaX != 0) {
                    operation = RdsCoreDefines.ROUTE_ACTION_TOWARDS_X_MOVE;
                } else if (currDirection == RdsCoreDefines.ROUTE_ACTION_TOWARDS_X_MOVE && deltaY != 0) {
                    operation = RdsCoreDefines.ROUTE_ACTION_TOWARDS_Y_MOVE;
                } else {
                    operation = 0;
                }
            }
            // 如果有调头条件的要扩展记录行动方向
            if (operation != 0) {
                currDirection = operation;
            }
            // Each entry pairs the current node's coordinates with the action for the segment
            // leaving it, so entries line up one to one with the route nodes.
            TestRouteInfo.RouteNodeInfo modeObj = new TestRouteInfo.RouteNodeInfo();
            modeObj.setNodeX(currNodeInfo.getNodeCox());
            modeObj.setNodeY(currNodeInfo.getNodeCoy());
            modeObj.setNodeZ(currNodeInfo.getNodeCoz());
            modeObj.setOper(operation);
            modesArray.add(modeObj);
        }
        // 目标节点
        String lastNode = nodes.get(nodeNum - 1).getNodeName();
        NodeInfo lastNodeInfo = group.getProxy().getNode(lastNode);
        int lastOps = 0;
        // 目标点统一行走即可
        TestRouteInfo.RouteNodeInfo modeObj = new TestRouteInfo.RouteNodeInfo();
        modeObj.setNodeX(lastNodeInfo.getNodeCox());
        modeObj.setNodeY(lastNodeInfo.getNodeCoy());
        modeObj.setNodeZ(lastNodeInfo.getNodeCoz());
        modeObj.setOper(lastOps);
        modesArray.add(modeObj);

        // 构建数据传输对象
        TestRouteInfo requestObj = new TestRouteInfo();
        requestObj.setWarehouseCode("RDS");
        // nodeNum equals the size of modesArray, since the loop adds nodeNum - 1 entries and the
        // destination adds one more.
        requestObj.setNodeNum(nodeNum);
        requestObj.setModes(modesArray);
        return requestObj;
    }

}
