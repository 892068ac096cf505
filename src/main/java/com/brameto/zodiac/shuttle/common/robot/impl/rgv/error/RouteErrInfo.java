/*
 * Error record named RouteError; all storage and clearing comes from AbstractErrInfo.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.error;

public class RouteErrInfo extends AbstractErrInfo {
    @Override
    public String getName() {
        return "RouteError";
    }
}
