/*
 * Contract for a named slot that records, returns and clears one task error.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.error;

public interface AutomaticErrInfo {
    String getName();
    String taskNo();
    int errorCode();
    String errorMsg();

    void clearError();
    void recordError(String taskNo, int errorCode, String errorMsg);
}
