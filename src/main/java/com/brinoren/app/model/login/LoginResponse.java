/*
 * Reply to a login: messageId 1 comes with the token that later calls send as their
 * Authorization header; -1 means a wrong username or password, and then token is null.
 */
package com.brinoren.app.model.login;

import com.brinoren.app.model.MessageResponse;

public class LoginResponse extends MessageResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
