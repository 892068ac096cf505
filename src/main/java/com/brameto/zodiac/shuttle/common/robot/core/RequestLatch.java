/*
 * Holds a boolean flag tied to the UUID of the request that set it true, and records when it was
 * last set true and last cleared. Setting true again replaces the held UUID, and only a caller
 * passing that same UUID can clear it.
 */
package com.brameto.zodiac.shuttle.common.robot.core;

/**
 * 用于一些请求锁控制
 */
public class RequestLatch {
    private boolean currValue;
    private String requestUUID;
    private long setTrueTime;
    private long setFalseTime;

    public boolean getBoolean() {
        return currValue;
    }

    public void setBoolean(boolean value, String uuid) {
        long nowTime = System.currentTimeMillis();
        if (value) {
            this.requestUUID = uuid;
            this.setTrueTime = nowTime;
        } else {
            // A clear with no UUID held (before any set, or a second clear) throws before any
            // field changes, so the flag keeps its value.
            if (this.requestUUID == null) {
                throw new RuntimeException("uuid is not set");
            }
            if (!this.requestUUID.equals(uuid)) {
                throw new RuntimeException("uuid is not right");
            }
            this.requestUUID = null;
            this.setFalseTime = nowTime;
        }
        this.currValue = value;
    }

    public String getRequestUUID() {
        return requestUUID;
    }

    public long getSetTrueTime() {
        return setTrueTime;
    }

    public long getSetFalseTime() {
        return setFalseTime;
    }
}
