/*
 * Kinds of node, each with the fixed integer that getValue returns for storage.
 */
package com.brameto.zodiac.shuttle.common.route.beans.node;

/**
 * 节点类型，数值存于 node_info.node_type（默认 0）
 */
public enum NodeType {
    NORMAL(0),
    STORE(1),
    ENTRY(2),
    CHARGE(3);

    private final int value;

    NodeType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
