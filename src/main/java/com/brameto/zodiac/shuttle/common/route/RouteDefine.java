/*
 * Shared route constants: distance values ordered infinite above blocked above empty, an
 * avoid-count ceiling, node tag keys, and a suffix for cloned node names.
 */
package com.brameto.zodiac.shuttle.common.route;

public class RouteDefine {
    public static final long MAX_AVOID_TIMES = Long.MAX_VALUE;
    public static final long DIST_INFINITE_DEF = 9999999999L;
    public static final long DIST_BLOCKED_DEF = 99999999L;
    public static final long DIST_EMPTY_DEF = 1L;

    public static final String NODE_TAG_KEY_AVOID = "avoid";
    public static final String NODE_TAG_KEY_IMPORTANT = "important";
    public static final String NODE_CLONE_TAG = "-clone";
}
