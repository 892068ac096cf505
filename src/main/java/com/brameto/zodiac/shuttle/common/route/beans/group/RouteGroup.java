/*
 * Holds one route group's tunable scheduling and distance settings together with the concurrent
 * registries of nodes, paths, areas and congestion entries that belong to it. The constructor
 * creates every registry as an empty map, builds a RouteGroupProxy over the group, applies default
 * settings and then creates the default avoidance strategy, A* navigator and random segmenter. The
 * strategy and navigator receive the group itself, so they can read its settings and maps. Each
 * setting has a setter, so callers can replace the defaults after construction, including swapping
 * the three strategy objects.
 */
package com.brameto.zodiac.shuttle.common.route.beans.group;

import com.brameto.zodiac.shuttle.common.route.avoidance.IAvoidStrategy;
import com.brameto.zodiac.shuttle.common.route.avoidance.impl.NearestAvoidStrategy;
import com.brameto.zodiac.shuttle.common.route.beans.area.NodeAreaInfo;
import com.brameto.zodiac.shuttle.common.route.beans.node.NodeInfo;
import com.brameto.zodiac.shuttle.common.route.beans.path.PathInfo;
import com.brameto.zodiac.shuttle.common.route.beans.traffic.TrafficCongestion;
import com.brameto.zodiac.shuttle.common.route.navigation.INavigator;
import com.brameto.zodiac.shuttle.common.route.navigation.impl.NavigatorAStar;
import com.brameto.zodiac.shuttle.common.route.segment.IRouteSegment;
import com.brameto.zodiac.shuttle.common.route.segment.impl.RandomSegment;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Lombok generates getters for every field, and equals, hashCode and toString over all instance
 * fields. Two groups are therefore equal only when their settings, strategy objects, proxy and map
 * contents all compare equal, and the hash changes whenever a setting or map entry changes, so a
 * group stored as a hash key must not be changed while stored.
 */
@Getter
@EqualsAndHashCode
@ToString
public class RouteGroup {


    private final int groupNo;

    private final String groupName;

    public long maxTryRetainTimes;



    private boolean segmentSchedule;

    private int segmentNodeNum;

    private long httpRequestTimeOut;

    private long scheduleWaitTimeOut;

    private boolean needAvoidSchedule;

    private long normalRetainDist;


    private long normalStaticDist;

    private long storeNodeDist;

    private long directDiffDist;


    private long manhattanCost;

    private long congestionCost;

    //---三种距离计算方式-----
    private boolean needCongestionDist;

    private boolean needManhattanDist;

    private boolean needHeuristicDist;


    private IAvoidStrategy avoidStrategy;

    private INavigator navigator;

    private IRouteSegment routeSegment;

    /**
     * The maps are final and created once, so every caller shares and mutates the same instances
     * through the getters; ConcurrentHashMap allows concurrent reads and writes but rejects null
     * keys and values.
     */
    private final ConcurrentHashMap<String, NodeInfo> avoidNodeDict;

    private final ConcurrentHashMap<String, NodeInfo> normalNodeDict;

    private final ConcurrentHashMap<String, NodeInfo> chargeNodeDict;

    private final ConcurrentHashMap<String, NodeInfo> keyNodeDict;

    private final ConcurrentHashMap<String, NodeInfo> nodeDict;

    private final ConcurrentHashMap<String, PathInfo> pathDict;

    private final ConcurrentHashMap<String, NodeAreaInfo> nodeAreaDict;

    private final ConcurrentHashMap<String, NodeAreaInfo> areaDict;

    private final ConcurrentHashMap<String, TrafficCongestion> congestionDict;


    private final RouteGroupProxy proxy;


    /**
     * Group number and name are fixed for the group's lifetime; every other field starts from the
     * defaults assigned below.
     */
    public RouteGroup(int groupNo, String groupName) {

        this.avoidNodeDict = new ConcurrentHashMap<>();
        this.normalNodeDict = new ConcurrentHashMap<>();
        this.chargeNodeDict = new ConcurrentHashMap<>();
        this.keyNodeDict = new ConcurrentHashMap<>();
        this.nodeDict = new ConcurrentHashMap<>();
        this.pathDict = new ConcurrentHashMap<>();
        this.nodeAreaDict = new ConcurrentHashMap<>();
        this.areaDict = new ConcurrentHashMap<>();
        this.congestionDict = new ConcurrentHashMap<>();

        // The proxy is built before groupNo and groupName are assigned, so anything its
        // constructor reads from the group sees 0 and null for them, while the maps above already
        // exist.
        this.proxy = new RouteGroupProxy(this);


        this.groupNo = groupNo;
        this.groupName = groupName;

        //----以下为初始化默认值-----
        this.needAvoidSchedule = true;
        this.segmentSchedule = true;
        this.segmentNodeNum = 30;

        this.normalRetainDist = 5;

        this.normalStaticDist = 100;

        this.maxTryRetainTimes = 25;

        this.httpRequestTimeOut = 10000;

        this.scheduleWaitTimeOut = 2500;

        this.storeNodeDist = 1000;

        this.directDiffDist = 100;


        // Of the three distance flags, heuristic and Manhattan start enabled and congestion starts
        // disabled.
        this.needHeuristicDist = true;
        this.needManhattanDist = true;
        this.needCongestionDist = false;


        this.congestionCost = 500;


        this.manhattanCost = 5;


        // These three are created last, after every setting is assigned, so the strategy and
        // navigator constructors see the defaults rather than zero or false values.
        this.avoidStrategy = new NearestAvoidStrategy(this);

        this.navigator = new NavigatorAStar(this);

        this.routeSegment = new RandomSegment();

    }

    /**
     * Each setter stores its value as given, with no range or null check.
     */
    public void setMaxTryRetainTimes(final long maxTryRetainTimes) {
        this.maxTryRetainTimes = maxTryRetainTimes;
    }

    public void setSegmentSchedule(final boolean segmentSchedule) {
        this.segmentSchedule = segmentSchedule;
    }

    public void setSegmentNodeNum(final int segmentNodeNum) {
        this.segmentNodeNum = segmentNodeNum;
    }

    public void setHttpRequestTimeOut(final long httpRequestTimeOut) {
        this.httpRequestTimeOut = httpRequestTimeOut;
    }

    public void setScheduleWaitTimeOut(final long scheduleWaitTimeOut) {
        this.scheduleWaitTimeOut = scheduleWaitTimeOut;
    }

    public void setNeedAvoidSchedule(final boolean needAvoidSchedule) {
        this.needAvoidSchedule = needAvoidSchedule;
    }

    public void setNormalRetainDist(final long normalRetainDist) {
        this.normalRetainDist = normalRetainDist;
    }

    public void setNormalStaticDist(final long normalStaticDist) {
        this.normalStaticDist = normalStaticDist;
    }

    public void setStoreNodeDist(final long storeNodeDist) {
        this.storeNodeDist = storeNodeDist;
    }

    public void setDirectDiffDist(final long directDiffDist) {
        this.directDiffDist = directDiffDist;
    }

    public void setManhattanCost(final long manhattanCost) {
        this.manhattanCost = manhattanCost;
    }

    public void setCongestionCost(final long congestionCost) {
        this.congestionCost = congestionCost;
    }

    public void setNeedCongestionDist(final boolean needCongestionDist) {
        this.needCongestionDist = needCongestionDist;
    }

    public void setNeedManhattanDist(final boolean needManhattanDist) {
        this.needManhattanDist = needManhattanDist;
    }

    public void setNeedHeuristicDist(final boolean needHeuristicDist) {
        this.needHeuristicDist = needHeuristicDist;
    }

    /**
     * A replacement strategy, navigator or segmenter is stored as given; unlike the defaults it is
     * not constructed here with this group, so the caller supplies any link back to the group.
     */
    public void setAvoidStrategy(final IAvoidStrategy avoidStrategy) {
        this.avoidStrategy = avoidStrategy;
    }

    public void setNavigator(final INavigator navigator) {
        this.navigator = navigator;
    }

    public void setRouteSegment(final IRouteSegment routeSegment) {
        this.routeSegment = routeSegment;
    }
}
