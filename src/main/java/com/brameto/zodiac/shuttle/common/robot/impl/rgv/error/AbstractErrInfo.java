/*
 * Each instance holds one error record. recordError overwrites the task number, code and message
 * together, and the three getters return the latest values.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.error;

public abstract class AbstractErrInfo implements AutomaticErrInfo {
    private String currTaskNo;
    private int errorCode;
    private String errorMsg;

    @Override
    public String taskNo() {
        return currTaskNo;
    }

    @Override
    public int errorCode() {
        return errorCode;
    }

    @Override
    public String errorMsg() {
        return errorMsg;
    }

    @Override
    public void clearError() {
        // The task number is kept, so taskNo() still returns the last task after clearing.
        this.errorCode = 0;
        this.errorMsg = null;
    }

    @Override
    public void recordError(String taskNo, int errorCode, String errorMsg) {
        this.currTaskNo = taskNo;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
