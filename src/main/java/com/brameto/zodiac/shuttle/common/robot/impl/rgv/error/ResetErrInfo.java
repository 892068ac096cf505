/*
 * Error record named ResetError; all storage and clearing comes from AbstractErrInfo.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.error;

public class ResetErrInfo extends AbstractErrInfo {
    @Override
    public String getName() {
        return "ResetError";
    }
}
