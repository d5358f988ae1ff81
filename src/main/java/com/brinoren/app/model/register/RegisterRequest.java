/*
 * Request body of a registration, filled through its setters; Gson writes the user name and the
 * repeated password under user_name and confirm_password.
 */
package com.brinoren.app.model.register;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("user_name")
    private String userName;

    private String password;

    @SerializedName("confirm_password")
    private String confirmPassword;

    private String email;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
