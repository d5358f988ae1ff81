/*
 * Request body of a login; Gson writes the user name under user_name.
 */
package com.brinoren.app.model.login;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("user_name")
    private String userName;

    private String password;

    public LoginRequest(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
