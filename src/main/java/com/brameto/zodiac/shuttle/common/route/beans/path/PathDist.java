/*
 * Three kinds of path distance, looked up by exact enum name.
 */
package com.brameto.zodiac.shuttle.common.route.beans.path;

/**
 * 路径距离类型：静态、预留、占用
 */
public enum PathDist {
    STATIC,
    RETAIN,
    OCCUPIED;

    /**
     * Returns null for an unknown name.
     */
    public static PathDist fromValue(String name) {
        // Matching is case-sensitive: "STATIC" gives STATIC, while "static" gives null.
        for (PathDist c : PathDist.values()) {
            if (c.name().equals(name)) {
                return c;
            }
        }
        return null;
    }
}
