/*
 * Error record named InitError; all storage and clearing comes from AbstractErrInfo.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.error;

public class InitializeErrInfo extends AbstractErrInfo {

    @Override
    public String getName() {
        return "InitError";
    }
}
