/*
 * Error record named ActionError; all storage and clearing comes from AbstractErrInfo.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.error;

public class ActionErrInfo extends AbstractErrInfo {
    @Override
    public String getName() {
        return "ActionError";
    }
}
