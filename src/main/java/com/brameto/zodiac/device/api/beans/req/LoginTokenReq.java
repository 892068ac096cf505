/*
 * Login request with credentials, message time and warehouse.
 */
package com.brameto.zodiac.device.api.beans.req;

import lombok.Data;

@Data
public class LoginTokenReq {
    private String username;
    private String password;
    private String msgTime;
    private String warehouse;
}
