/*
 * Error record named PalletError; all storage and clearing comes from AbstractErrInfo.
 */
package com.brameto.zodiac.shuttle.common.robot.impl.rgv.error;

public class PalletErrInfo extends AbstractErrInfo {
    @Override
    public String getName() {
        return "PalletError";
    }
}
