package com.brameto.zodiac.shuttle.services;

import com.brameto.zodiac.shuttle.services.beans.TestRouteInfo;

/**
 * Test entry for computing the route between two nodes within one group and floor.
 */
public interface ITestService {

    /**
     * calculate route info between start & dest node
     *
     * @param start start node
     * @param dest  dest node
     * @param group route group
     * @param floor floor number
     * @return route info
     */
    TestRouteInfo getRouteInfo(String start, String dest, String group, int floor);
}
