/*
 * Error record named MotionError; all storage and clearing comes from AbstractErrInfo.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.error;

public class MotionErrInfo extends AbstractErrInfo {
    @Override
    public String getName() {
        return "MotionError";
    }
}
